/*
 * The set of marker shapes; MarkerColorMap gives each a colour, and KeywordSearchTask assigns one
 * to each keyword that has results.
 */
package com.valdarel.localsearch;

public enum MarkerShape {
	SQAURE_RE,
	ROUND_BL,
	ROUND_MA,
	TRIANGLE_BW,
	TRIANGLE_PP,
	AIM_DG,
}
