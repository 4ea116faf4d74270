/*
 * Builds small, partly transparent marker bitmaps for six MarkerShape values from hard-coded ARGB
 * pixel tables. createBitmap looks up the shape's enum ordinal in a lazily built table from
 * getOrdinalMap to get a case number from 1 to 6. It then picks the matching square pixel array
 * and its side length and creates an ARGB_8888 Bitmap from it. A static density value, changed
 * through setDensity, decides whether that bitmap is doubled in size before it is returned. The
 * shared static state is the pixel arrays, filled once when the class loads, the cached ordinal
 * table and the density, so setDensity must run before createBitmap for the new value to affect a
 * bitmap.
 */
package com.valdarel.localsearch;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Map;

/**
 * Declared abstract and holds only static members, so callers use it through the class name and
 * never need an instance.
 */
public abstract class ShapeBitmaps {

	/**
	 * Lists the six shapes that createBitmap has a pixel table for, each of which getOrdinalMap
	 * maps to a non-zero case. The order here does not affect which table a shape gets; that comes
	 * only from getOrdinalMap.
	 */
	public static final MarkerShape[] shapes = {
            MarkerShape.SQAURE_RE,
            MarkerShape.ROUND_BL,
            MarkerShape.TRIANGLE_PP,
            MarkerShape.ROUND_MA,
            MarkerShape.TRIANGLE_BW,
            MarkerShape.AIM_DG
    };

    /**
     * Wraps a new MarkerColorMap in an unmodifiable view, so put, remove or clear called through
     * shapeMap throws UnsupportedOperationException. No other reference to the wrapped map is kept
     * here. The Map is raw, so callers get Object values and must cast them.
     */
    public static final Map shapeMap =
            Collections.unmodifiableMap(new MarkerColorMap());

    /**
     * Null until the first getOrdinalMap call, then shared by all later calls. It is indexed by
     * MarkerShape ordinal and holds a case number from 1 to 6, or 0 for a shape with no table.
     */
    private static int[] ordinalMap;

	/**
	 * 144 entries, 12 by 12, used by case 1 (SQAURE_RE). Every pixel has the same ARGB value with
	 * alpha byte 0xa0, so the result is a filled, partly transparent square with no clear corners.
	 * The length must stay 144 because createBitmap passes 12 and 12 for this table.
	 */
	private static final int[] squarePixels = {
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000,
		0xa0ff0000, 0xa0ff0000, 0xa0ff0000, 0xa0ff0000};
	
	/**
	 * A 14 by 14 image (196 = 14 * 14) used by case 2 (ROUND_BL), with pixel (row, col) at row *
	 * 14 + col. A new int array starts at zero, and zero is a fully transparent ARGB pixel, so the
	 * block below sets only the pixels inside the disc and everything else stays clear.
	 */
	private static final int[] roundBlPixels = new int[196];
	static {
		// Row 0 covers indices 0 to 13, and only columns 4 to 9 are set. Rows 1 to 3 then widen to
		// columns 3–10 (17–24), 2–11 (30–39) and 1–12 (43–54).
		roundBlPixels[4] = 0xa00000ff;
		roundBlPixels[5] = 0xa00000ff;
		roundBlPixels[6] = 0xa00000ff;
		roundBlPixels[7] = 0xa00000ff;
		roundBlPixels[8] = 0xa00000ff;
		roundBlPixels[9] = 0xa00000ff;
		roundBlPixels[17] = 0xa00000ff;
		roundBlPixels[18] = 0xa00000ff;
		roundBlPixels[19] = 0xa00000ff;
		roundBlPixels[20] = 0xa00000ff;
		roundBlPixels[21] = 0xa00000ff;
		roundBlPixels[22] = 0xa00000ff;
		roundBlPixels[23] = 0xa00000ff;
		roundBlPixels[24] = 0xa00000ff;
		roundBlPixels[30] = 0xa00000ff;
		roundBlPixels[31] = 0xa00000ff;
		roundBlPixels[32] = 0xa00000ff;
		roundBlPixels[33] = 0xa00000ff;
		roundBlPixels[34] = 0xa00000ff;
		roundBlPixels[35] = 0xa00000ff;
		roundBlPixels[36] = 0xa00000ff;
		roundBlPixels[37] = 0xa00000ff;
		roundBlPixels[38] = 0xa00000ff;
		roundBlPixels[39] = 0xa00000ff;
		roundBlPixels[43] = 0xa00000ff;
		roundBlPixels[44] = 0xa00000ff;
		roundBlPixels[45] = 0xa00000ff;
		roundBlPixels[46] = 0xa00000ff;
		roundBlPixels[47] = 0xa00000ff;
		roundBlPixels[48] = 0xa00000ff;
		roundBlPixels[49] = 0xa00000ff;
		roundBlPixels[50] = 0xa00000ff;
		roundBlPixels[51] = 0xa00000ff;
		roundBlPixels[52] = 0xa00000ff;
		roundBlPixels[53] = 0xa00000ff;
		roundBlPixels[54] = 0xa00000ff;
		// Rows 4 to 9 (indices 56 to 139) are set across the full width of 14 and form the widest
		// band of the disc.
		roundBlPixels[56] = 0xa00000ff;
		roundBlPixels[57] = 0xa00000ff;
		roundBlPixels[58] = 0xa00000ff;
		roundBlPixels[59] = 0xa00000ff;
		roundBlPixels[60] = 0xa00000ff;
		roundBlPixels[61] = 0xa00000ff;
		roundBlPixels[62] = 0xa00000ff;
		roundBlPixels[63] = 0xa00000ff;
		roundBlPixels[64] = 0xa00000ff;
		roundBlPixels[65] = 0xa00000ff;
		roundBlPixels[66] = 0xa00000ff;
		roundBlPixels[67] = 0xa00000ff;
		roundBlPixels[68] = 0xa00000ff;
		roundBlPixels[69] = 0xa00000ff;
		roundBlPixels[70] = 0xa00000ff;
		roundBlPixels[71] = 0xa00000ff;
		roundBlPixels[72] = 0xa00000ff;
		roundBlPixels[73] = 0xa00000ff;
		roundBlPixels[74] = 0xa00000ff;
		roundBlPixels[75] = 0xa00000ff;
		roundBlPixels[76] = 0xa00000ff;
		roundBlPixels[77] = 0xa00000ff;
		roundBlPixels[78] = 0xa00000ff;
		roundBlPixels[79] = 0xa00000ff;
		roundBlPixels[80] = 0xa00000ff;
		roundBlPixels[81] = 0xa00000ff;
		roundBlPixels[82] = 0xa00000ff;
		roundBlPixels[83] = 0xa00000ff;
		roundBlPixels[84] = 0xa00000ff;
		roundBlPixels[85] = 0xa00000ff;
		roundBlPixels[86] = 0xa00000ff;
		roundBlPixels[87] = 0xa00000ff;
		roundBlPixels[88] = 0xa00000ff;
		roundBlPixels[89] = 0xa00000ff;
		roundBlPixels[90] = 0xa00000ff;
		roundBlPixels[91] = 0xa00000ff;
		roundBlPixels[92] = 0xa00000ff;
		roundBlPixels[93] = 0xa00000ff;
		roundBlPixels[94] = 0xa00000ff;
		roundBlPixels[95] = 0xa00000ff;
		roundBlPixels[96] = 0xa00000ff;
		roundBlPixels[97] = 0xa00000ff;
		roundBlPixels[98] = 0xa00000ff;
		roundBlPixels[99] = 0xa00000ff;
		roundBlPixels[100] = 0xa00000ff;
		roundBlPixels[101] = 0xa00000ff;
		roundBlPixels[102] = 0xa00000ff;
		roundBlPixels[103] = 0xa00000ff;
		roundBlPixels[104] = 0xa00000ff;
		roundBlPixels[105] = 0xa00000ff;
		roundBlPixels[106] = 0xa00000ff;
		roundBlPixels[107] = 0xa00000ff;
		roundBlPixels[108] = 0xa00000ff;
		roundBlPixels[109] = 0xa00000ff;
		roundBlPixels[110] = 0xa00000ff;
		roundBlPixels[111] = 0xa00000ff;
		roundBlPixels[112] = 0xa00000ff;
		roundBlPixels[113] = 0xa00000ff;
		roundBlPixels[114] = 0xa00000ff;
		roundBlPixels[115] = 0xa00000ff;
		roundBlPixels[116] = 0xa00000ff;
		roundBlPixels[117] = 0xa00000ff;
		roundBlPixels[118] = 0xa00000ff;
		roundBlPixels[119] = 0xa00000ff;
		roundBlPixels[120] = 0xa00000ff;
		roundBlPixels[121] = 0xa00000ff;
		roundBlPixels[122] = 0xa00000ff;
		roundBlPixels[123] = 0xa00000ff;
		roundBlPixels[124] = 0xa00000ff;
		roundBlPixels[125] = 0xa00000ff;
		roundBlPixels[126] = 0xa00000ff;
		roundBlPixels[127] = 0xa00000ff;
		roundBlPixels[128] = 0xa00000ff;
		roundBlPixels[129] = 0xa00000ff;
		roundBlPixels[130] = 0xa00000ff;
		roundBlPixels[131] = 0xa00000ff;
		roundBlPixels[132] = 0xa00000ff;
		roundBlPixels[133] = 0xa00000ff;
		roundBlPixels[134] = 0xa00000ff;
		roundBlPixels[135] = 0xa00000ff;
		roundBlPixels[136] = 0xa00000ff;
		roundBlPixels[137] = 0xa00000ff;
		roundBlPixels[138] = 0xa00000ff;
		roundBlPixels[139] = 0xa00000ff;
		// Index 140 is row 10, column 0 and stays transparent, so row 10 fills columns 1 to 12
		// (141–152). This mirrors row 3, and rows 11 to 13 likewise mirror rows 2 to 0, which
		// makes the disc symmetric top to bottom.
		roundBlPixels[141] = 0xa00000ff;
		roundBlPixels[142] = 0xa00000ff;
		roundBlPixels[143] = 0xa00000ff;
		roundBlPixels[144] = 0xa00000ff;
		roundBlPixels[145] = 0xa00000ff;
		roundBlPixels[146] = 0xa00000ff;
		roundBlPixels[147] = 0xa00000ff;
		roundBlPixels[148] = 0xa00000ff;
		roundBlPixels[149] = 0xa00000ff;
		roundBlPixels[150] = 0xa00000ff;
		roundBlPixels[151] = 0xa00000ff;
		roundBlPixels[152] = 0xa00000ff;
		roundBlPixels[156] = 0xa00000ff;
		roundBlPixels[157] = 0xa00000ff;
		roundBlPixels[158] = 0xa00000ff;
		roundBlPixels[159] = 0xa00000ff;
		roundBlPixels[160] = 0xa00000ff;
		roundBlPixels[161] = 0xa00000ff;
		roundBlPixels[162] = 0xa00000ff;
		roundBlPixels[163] = 0xa00000ff;
		roundBlPixels[164] = 0xa00000ff;
		roundBlPixels[165] = 0xa00000ff;
		roundBlPixels[171] = 0xa00000ff;
		roundBlPixels[172] = 0xa00000ff;
		roundBlPixels[173] = 0xa00000ff;
		roundBlPixels[174] = 0xa00000ff;
		roundBlPixels[175] = 0xa00000ff;
		roundBlPixels[176] = 0xa00000ff;
		roundBlPixels[177] = 0xa00000ff;
		roundBlPixels[178] = 0xa00000ff;
		roundBlPixels[186] = 0xa00000ff;
		roundBlPixels[187] = 0xa00000ff;
		roundBlPixels[188] = 0xa00000ff;
		roundBlPixels[189] = 0xa00000ff;
		roundBlPixels[190] = 0xa00000ff;
		// Indices 186 to 191 are row 13 (13 * 14 = 182) at columns 4 to 9, matching row 0.
		roundBlPixels[191] = 0xa00000ff;		
	}
	
	/**
	 * Same 14x14 layout and the same set of indices as roundBlPixels; only the color value
	 * differs. Editing one shape's outline does not change the other.
	 * Despite its name it draws ROUND_MA, the orange circle (case 3 in createBitmap).
	 */
	private static final int[] trianglePpPixels = new int[196];
	static {
		// Each pixel is 0xa0ff8000, with the same alpha byte 0xa0 as the other tables. Changing
		// this shape's color means replacing every assignment below, because the value is written
		// out on each line and not held in a shared constant.
		trianglePpPixels[4] = 0xa0ff8000;
		trianglePpPixels[5] = 0xa0ff8000;
		trianglePpPixels[6] = 0xa0ff8000;
		trianglePpPixels[7] = 0xa0ff8000;
		trianglePpPixels[8] = 0xa0ff8000;
		trianglePpPixels[9] = 0xa0ff8000;
		trianglePpPixels[17] = 0xa0ff8000;
		trianglePpPixels[18] = 0xa0ff8000;
		trianglePpPixels[19] = 0xa0ff8000;
		trianglePpPixels[20] = 0xa0ff8000;
		trianglePpPixels[21] = 0xa0ff8000;
		trianglePpPixels[22] = 0xa0ff8000;
		trianglePpPixels[23] = 0xa0ff8000;
		trianglePpPixels[24] = 0xa0ff8000;
		trianglePpPixels[30] = 0xa0ff8000;
		trianglePpPixels[31] = 0xa0ff8000;
		trianglePpPixels[32] = 0xa0ff8000;
		trianglePpPixels[33] = 0xa0ff8000;
		trianglePpPixels[34] = 0xa0ff8000;
		trianglePpPixels[35] = 0xa0ff8000;
		trianglePpPixels[36] = 0xa0ff8000;
		trianglePpPixels[37] = 0xa0ff8000;
		trianglePpPixels[38] = 0xa0ff8000;
		trianglePpPixels[39] = 0xa0ff8000;
		trianglePpPixels[43] = 0xa0ff8000;
		trianglePpPixels[44] = 0xa0ff8000;
		trianglePpPixels[45] = 0xa0ff8000;
		trianglePpPixels[46] = 0xa0ff8000;
		trianglePpPixels[47] = 0xa0ff8000;
		trianglePpPixels[48] = 0xa0ff8000;
		trianglePpPixels[49] = 0xa0ff8000;
		trianglePpPixels[50] = 0xa0ff8000;
		trianglePpPixels[51] = 0xa0ff8000;
		trianglePpPixels[52] = 0xa0ff8000;
		trianglePpPixels[53] = 0xa0ff8000;
		trianglePpPixels[54] = 0xa0ff8000;
		trianglePpPixels[56] = 0xa0ff8000;
		trianglePpPixels[57] = 0xa0ff8000;
		trianglePpPixels[58] = 0xa0ff8000;
		trianglePpPixels[59] = 0xa0ff8000;
		trianglePpPixels[60] = 0xa0ff8000;
		trianglePpPixels[61] = 0xa0ff8000;
		trianglePpPixels[62] = 0xa0ff8000;
		trianglePpPixels[63] = 0xa0ff8000;
		trianglePpPixels[64] = 0xa0ff8000;
		trianglePpPixels[65] = 0xa0ff8000;
		trianglePpPixels[66] = 0xa0ff8000;
		trianglePpPixels[67] = 0xa0ff8000;
		trianglePpPixels[68] = 0xa0ff8000;
		trianglePpPixels[69] = 0xa0ff8000;
		trianglePpPixels[70] = 0xa0ff8000;
		trianglePpPixels[71] = 0xa0ff8000;
		trianglePpPixels[72] = 0xa0ff8000;
		trianglePpPixels[73] = 0xa0ff8000;
		trianglePpPixels[74] = 0xa0ff8000;
		trianglePpPixels[75] = 0xa0ff8000;
		trianglePpPixels[76] = 0xa0ff8000;
		trianglePpPixels[77] = 0xa0ff8000;
		trianglePpPixels[78] = 0xa0ff8000;
		trianglePpPixels[79] = 0xa0ff8000;
		trianglePpPixels[80] = 0xa0ff8000;
		trianglePpPixels[81] = 0xa0ff8000;
		trianglePpPixels[82] = 0xa0ff8000;
		trianglePpPixels[83] = 0xa0ff8000;
		trianglePpPixels[84] = 0xa0ff8000;
		trianglePpPixels[85] = 0xa0ff8000;
		trianglePpPixels[86] = 0xa0ff8000;
		trianglePpPixels[87] = 0xa0ff8000;
		trianglePpPixels[88] = 0xa0ff8000;
		trianglePpPixels[89] = 0xa0ff8000;
		trianglePpPixels[90] = 0xa0ff8000;
		trianglePpPixels[91] = 0xa0ff8000;
		trianglePpPixels[92] = 0xa0ff8000;
		trianglePpPixels[93] = 0xa0ff8000;
		trianglePpPixels[94] = 0xa0ff8000;
		trianglePpPixels[95] = 0xa0ff8000;
		trianglePpPixels[96] = 0xa0ff8000;
		trianglePpPixels[97] = 0xa0ff8000;
		trianglePpPixels[98] = 0xa0ff8000;
		trianglePpPixels[99] = 0xa0ff8000;
		trianglePpPixels[100] = 0xa0ff8000;
		trianglePpPixels[101] = 0xa0ff8000;
		trianglePpPixels[102] = 0xa0ff8000;
		trianglePpPixels[103] = 0xa0ff8000;
		trianglePpPixels[104] = 0xa0ff8000;
		trianglePpPixels[105] = 0xa0ff8000;
		trianglePpPixels[106] = 0xa0ff8000;
		trianglePpPixels[107] = 0xa0ff8000;
		trianglePpPixels[108] = 0xa0ff8000;
		trianglePpPixels[109] = 0xa0ff8000;
		trianglePpPixels[110] = 0xa0ff8000;
		trianglePpPixels[111] = 0xa0ff8000;
		trianglePpPixels[112] = 0xa0ff8000;
		trianglePpPixels[113] = 0xa0ff8000;
		trianglePpPixels[114] = 0xa0ff8000;
		trianglePpPixels[115] = 0xa0ff8000;
		trianglePpPixels[116] = 0xa0ff8000;
		trianglePpPixels[117] = 0xa0ff8000;
		trianglePpPixels[118] = 0xa0ff8000;
		trianglePpPixels[119] = 0xa0ff8000;
		trianglePpPixels[120] = 0xa0ff8000;
		trianglePpPixels[121] = 0xa0ff8000;
		trianglePpPixels[122] = 0xa0ff8000;
		trianglePpPixels[123] = 0xa0ff8000;
		trianglePpPixels[124] = 0xa0ff8000;
		trianglePpPixels[125] = 0xa0ff8000;
		trianglePpPixels[126] = 0xa0ff8000;
		trianglePpPixels[127] = 0xa0ff8000;
		trianglePpPixels[128] = 0xa0ff8000;
		trianglePpPixels[129] = 0xa0ff8000;
		trianglePpPixels[130] = 0xa0ff8000;
		trianglePpPixels[131] = 0xa0ff8000;
		trianglePpPixels[132] = 0xa0ff8000;
		trianglePpPixels[133] = 0xa0ff8000;
		trianglePpPixels[134] = 0xa0ff8000;
		trianglePpPixels[135] = 0xa0ff8000;
		trianglePpPixels[136] = 0xa0ff8000;
		trianglePpPixels[137] = 0xa0ff8000;
		trianglePpPixels[138] = 0xa0ff8000;
		trianglePpPixels[139] = 0xa0ff8000;
		trianglePpPixels[141] = 0xa0ff8000;
		trianglePpPixels[142] = 0xa0ff8000;
		trianglePpPixels[143] = 0xa0ff8000;
		trianglePpPixels[144] = 0xa0ff8000;
		trianglePpPixels[145] = 0xa0ff8000;
		trianglePpPixels[146] = 0xa0ff8000;
		trianglePpPixels[147] = 0xa0ff8000;
		trianglePpPixels[148] = 0xa0ff8000;
		trianglePpPixels[149] = 0xa0ff8000;
		trianglePpPixels[150] = 0xa0ff8000;
		trianglePpPixels[151] = 0xa0ff8000;
		trianglePpPixels[152] = 0xa0ff8000;
		trianglePpPixels[156] = 0xa0ff8000;
		trianglePpPixels[157] = 0xa0ff8000;
		trianglePpPixels[158] = 0xa0ff8000;
		trianglePpPixels[159] = 0xa0ff8000;
		trianglePpPixels[160] = 0xa0ff8000;
		trianglePpPixels[161] = 0xa0ff8000;
		trianglePpPixels[162] = 0xa0ff8000;
		trianglePpPixels[163] = 0xa0ff8000;
		trianglePpPixels[164] = 0xa0ff8000;
		trianglePpPixels[165] = 0xa0ff8000;
		trianglePpPixels[171] = 0xa0ff8000;
		trianglePpPixels[172] = 0xa0ff8000;
		trianglePpPixels[173] = 0xa0ff8000;
		trianglePpPixels[174] = 0xa0ff8000;
		trianglePpPixels[175] = 0xa0ff8000;
		trianglePpPixels[176] = 0xa0ff8000;
		trianglePpPixels[177] = 0xa0ff8000;
		trianglePpPixels[178] = 0xa0ff8000;
		trianglePpPixels[186] = 0xa0ff8000;
		trianglePpPixels[187] = 0xa0ff8000;
		trianglePpPixels[188] = 0xa0ff8000;
		trianglePpPixels[189] = 0xa0ff8000;
		trianglePpPixels[190] = 0xa0ff8000;
		trianglePpPixels[191] = 0xa0ff8000;
		
	}
	
	/**
	 * A 15x15 image (225 = 15 * 15), so pixel (row, col) is at row * 15 + col. The array length
	 * must stay equal to the width times height passed in createBitmap.
	 * Despite its name it draws TRIANGLE_BW, the brown triangle (case 4 in createBitmap).
	 */
	private static final int[] roundMaPixels = new int[225];
	static {
		// Rows 0 and 1 set columns 6 to 8 (indices 6–8 and 21–23). Each following pair of rows
		// adds one column on each side: 5–9, 4–10, 3–11, 2–12 and 1–13.
		roundMaPixels[6] = 0xa0804000;
		roundMaPixels[7] = 0xa0804000;
		roundMaPixels[8] = 0xa0804000;
		roundMaPixels[21] = 0xa0804000;
		roundMaPixels[22] = 0xa0804000;
		roundMaPixels[23] = 0xa0804000;
		roundMaPixels[35] = 0xa0804000;
		roundMaPixels[36] = 0xa0804000;
		roundMaPixels[37] = 0xa0804000;
		roundMaPixels[38] = 0xa0804000;
		roundMaPixels[39] = 0xa0804000;
		roundMaPixels[50] = 0xa0804000;
		roundMaPixels[51] = 0xa0804000;
		roundMaPixels[52] = 0xa0804000;
		roundMaPixels[53] = 0xa0804000;
		roundMaPixels[54] = 0xa0804000;
		roundMaPixels[64] = 0xa0804000;
		roundMaPixels[65] = 0xa0804000;
		roundMaPixels[66] = 0xa0804000;
		roundMaPixels[67] = 0xa0804000;
		roundMaPixels[68] = 0xa0804000;
		roundMaPixels[69] = 0xa0804000;
		roundMaPixels[70] = 0xa0804000;
		// Index 79 is row 5 (5 * 15 = 75), column 4, so row 5 spans columns 4 to 10 just as row 4
		// (64–70) does.
		roundMaPixels[79] = 0xa0804000;
		roundMaPixels[80] = 0xa0804000;
		roundMaPixels[81] = 0xa0804000;
		roundMaPixels[82] = 0xa0804000;
		roundMaPixels[83] = 0xa0804000;
		roundMaPixels[84] = 0xa0804000;
		roundMaPixels[85] = 0xa0804000;
		roundMaPixels[93] = 0xa0804000;
		roundMaPixels[94] = 0xa0804000;
		roundMaPixels[95] = 0xa0804000;
		roundMaPixels[96] = 0xa0804000;
		roundMaPixels[97] = 0xa0804000;
		roundMaPixels[98] = 0xa0804000;
		roundMaPixels[99] = 0xa0804000;
		roundMaPixels[100] = 0xa0804000;
		roundMaPixels[101] = 0xa0804000;
		roundMaPixels[108] = 0xa0804000;
		roundMaPixels[109] = 0xa0804000;
		roundMaPixels[110] = 0xa0804000;
		roundMaPixels[111] = 0xa0804000;
		roundMaPixels[112] = 0xa0804000;
		roundMaPixels[113] = 0xa0804000;
		roundMaPixels[114] = 0xa0804000;
		roundMaPixels[115] = 0xa0804000;
		roundMaPixels[116] = 0xa0804000;
		roundMaPixels[122] = 0xa0804000;
		roundMaPixels[123] = 0xa0804000;
		roundMaPixels[124] = 0xa0804000;
		roundMaPixels[125] = 0xa0804000;
		roundMaPixels[126] = 0xa0804000;
		roundMaPixels[127] = 0xa0804000;
		roundMaPixels[128] = 0xa0804000;
		roundMaPixels[129] = 0xa0804000;
		roundMaPixels[130] = 0xa0804000;
		roundMaPixels[131] = 0xa0804000;
		roundMaPixels[132] = 0xa0804000;
		roundMaPixels[137] = 0xa0804000;
		roundMaPixels[138] = 0xa0804000;
		roundMaPixels[139] = 0xa0804000;
		roundMaPixels[140] = 0xa0804000;
		roundMaPixels[141] = 0xa0804000;
		roundMaPixels[142] = 0xa0804000;
		roundMaPixels[143] = 0xa0804000;
		roundMaPixels[144] = 0xa0804000;
		roundMaPixels[145] = 0xa0804000;
		roundMaPixels[146] = 0xa0804000;
		roundMaPixels[147] = 0xa0804000;
		roundMaPixels[151] = 0xa0804000;
		roundMaPixels[152] = 0xa0804000;
		roundMaPixels[153] = 0xa0804000;
		roundMaPixels[154] = 0xa0804000;
		roundMaPixels[155] = 0xa0804000;
		roundMaPixels[156] = 0xa0804000;
		roundMaPixels[157] = 0xa0804000;
		roundMaPixels[158] = 0xa0804000;
		roundMaPixels[159] = 0xa0804000;
		roundMaPixels[160] = 0xa0804000;
		roundMaPixels[161] = 0xa0804000;
		roundMaPixels[162] = 0xa0804000;
		roundMaPixels[163] = 0xa0804000;
		// Index 166 is row 11, column 1. Rows 10 and 11 span columns 1 to 13, leaving only the
		// outermost column clear on each side.
		roundMaPixels[166] = 0xa0804000;
		roundMaPixels[167] = 0xa0804000;
		roundMaPixels[168] = 0xa0804000;
		roundMaPixels[169] = 0xa0804000;
		roundMaPixels[170] = 0xa0804000;
		roundMaPixels[171] = 0xa0804000;
		roundMaPixels[172] = 0xa0804000;
		roundMaPixels[173] = 0xa0804000;
		roundMaPixels[174] = 0xa0804000;
		roundMaPixels[175] = 0xa0804000;
		roundMaPixels[176] = 0xa0804000;
		roundMaPixels[177] = 0xa0804000;
		roundMaPixels[178] = 0xa0804000;
		// From index 180 (row 12, column 0) up to 224, every pixel is set, so the bottom three
		// rows are full width and form the triangle's base.
		roundMaPixels[180] = 0xa0804000;
		roundMaPixels[181] = 0xa0804000;
		roundMaPixels[182] = 0xa0804000;
		roundMaPixels[183] = 0xa0804000;
		roundMaPixels[184] = 0xa0804000;
		roundMaPixels[185] = 0xa0804000;
		roundMaPixels[186] = 0xa0804000;
		roundMaPixels[187] = 0xa0804000;
		roundMaPixels[188] = 0xa0804000;
		roundMaPixels[189] = 0xa0804000;
		roundMaPixels[190] = 0xa0804000;
		roundMaPixels[191] = 0xa0804000;
		roundMaPixels[192] = 0xa0804000;
		roundMaPixels[193] = 0xa0804000;
		roundMaPixels[194] = 0xa0804000;
		roundMaPixels[195] = 0xa0804000;
		roundMaPixels[196] = 0xa0804000;
		roundMaPixels[197] = 0xa0804000;
		roundMaPixels[198] = 0xa0804000;
		roundMaPixels[199] = 0xa0804000;
		roundMaPixels[200] = 0xa0804000;
		roundMaPixels[201] = 0xa0804000;
		roundMaPixels[202] = 0xa0804000;
		roundMaPixels[203] = 0xa0804000;
		roundMaPixels[204] = 0xa0804000;
		roundMaPixels[205] = 0xa0804000;
		roundMaPixels[206] = 0xa0804000;
		roundMaPixels[207] = 0xa0804000;
		roundMaPixels[208] = 0xa0804000;
		roundMaPixels[209] = 0xa0804000;
		roundMaPixels[210] = 0xa0804000;
		roundMaPixels[211] = 0xa0804000;
		roundMaPixels[212] = 0xa0804000;
		roundMaPixels[213] = 0xa0804000;
		roundMaPixels[214] = 0xa0804000;
		roundMaPixels[215] = 0xa0804000;
		roundMaPixels[216] = 0xa0804000;
		roundMaPixels[217] = 0xa0804000;
		roundMaPixels[218] = 0xa0804000;
		roundMaPixels[219] = 0xa0804000;
		roundMaPixels[220] = 0xa0804000;
		roundMaPixels[221] = 0xa0804000;
		roundMaPixels[222] = 0xa0804000;
		roundMaPixels[223] = 0xa0804000;
		roundMaPixels[224] = 0xa0804000;
	}	
	
	/**
	 * A 15x15 image, pixel (row, col) at row * 15 + col. It is wide at the top and narrows
	 * downward.
	 * Despite its name it draws TRIANGLE_PP, the purple triangle (case 5 in createBitmap).
	 */
	private static final int[] triangleBwPixels = new int[225];
	static {
		// Indices 0 to 44 fill rows 0 to 2 completely. In this table, row r sets the same columns
		// as row 14 - r of roundMaPixels, so this shape is that triangle flipped top to bottom.
		triangleBwPixels[0] = 0xa0a000a0;
		triangleBwPixels[1] = 0xa0a000a0;
		triangleBwPixels[2] = 0xa0a000a0;
		triangleBwPixels[3] = 0xa0a000a0;
		triangleBwPixels[4] = 0xa0a000a0;
		triangleBwPixels[5] = 0xa0a000a0;
		triangleBwPixels[6] = 0xa0a000a0;
		triangleBwPixels[7] = 0xa0a000a0;
		triangleBwPixels[8] = 0xa0a000a0;
		triangleBwPixels[9] = 0xa0a000a0;
		triangleBwPixels[10] = 0xa0a000a0;
		triangleBwPixels[11] = 0xa0a000a0;
		triangleBwPixels[12] = 0xa0a000a0;
		triangleBwPixels[13] = 0xa0a000a0;
		triangleBwPixels[14] = 0xa0a000a0;
		triangleBwPixels[15] = 0xa0a000a0;
		triangleBwPixels[16] = 0xa0a000a0;
		triangleBwPixels[17] = 0xa0a000a0;
		triangleBwPixels[18] = 0xa0a000a0;
		triangleBwPixels[19] = 0xa0a000a0;
		triangleBwPixels[20] = 0xa0a000a0;
		triangleBwPixels[21] = 0xa0a000a0;
		triangleBwPixels[22] = 0xa0a000a0;
		triangleBwPixels[23] = 0xa0a000a0;
		triangleBwPixels[24] = 0xa0a000a0;
		triangleBwPixels[25] = 0xa0a000a0;
		triangleBwPixels[26] = 0xa0a000a0;
		triangleBwPixels[27] = 0xa0a000a0;
		triangleBwPixels[28] = 0xa0a000a0;
		triangleBwPixels[29] = 0xa0a000a0;
		triangleBwPixels[30] = 0xa0a000a0;
		triangleBwPixels[31] = 0xa0a000a0;
		triangleBwPixels[32] = 0xa0a000a0;
		triangleBwPixels[33] = 0xa0a000a0;
		triangleBwPixels[34] = 0xa0a000a0;
		triangleBwPixels[35] = 0xa0a000a0;
		triangleBwPixels[36] = 0xa0a000a0;
		triangleBwPixels[37] = 0xa0a000a0;
		triangleBwPixels[38] = 0xa0a000a0;
		triangleBwPixels[39] = 0xa0a000a0;
		triangleBwPixels[40] = 0xa0a000a0;
		triangleBwPixels[41] = 0xa0a000a0;
		triangleBwPixels[42] = 0xa0a000a0;
		triangleBwPixels[43] = 0xa0a000a0;
		triangleBwPixels[44] = 0xa0a000a0;
		// Index 45 is row 3, column 0 and stays transparent, so rows 3 and 4 span columns 1 to 13.
		// This matches rows 11 and 10 of roundMaPixels.
		triangleBwPixels[46] = 0xa0a000a0;
		triangleBwPixels[47] = 0xa0a000a0;
		triangleBwPixels[48] = 0xa0a000a0;
		triangleBwPixels[49] = 0xa0a000a0;
		triangleBwPixels[50] = 0xa0a000a0;
		triangleBwPixels[51] = 0xa0a000a0;
		triangleBwPixels[52] = 0xa0a000a0;
		triangleBwPixels[53] = 0xa0a000a0;
		triangleBwPixels[54] = 0xa0a000a0;
		triangleBwPixels[55] = 0xa0a000a0;
		triangleBwPixels[56] = 0xa0a000a0;
		triangleBwPixels[57] = 0xa0a000a0;
		triangleBwPixels[58] = 0xa0a000a0;
		triangleBwPixels[61] = 0xa0a000a0;
		triangleBwPixels[62] = 0xa0a000a0;
		triangleBwPixels[63] = 0xa0a000a0;
		triangleBwPixels[64] = 0xa0a000a0;
		triangleBwPixels[65] = 0xa0a000a0;
		triangleBwPixels[66] = 0xa0a000a0;
		triangleBwPixels[67] = 0xa0a000a0;
		triangleBwPixels[68] = 0xa0a000a0;
		triangleBwPixels[69] = 0xa0a000a0;
		triangleBwPixels[70] = 0xa0a000a0;
		triangleBwPixels[71] = 0xa0a000a0;
		triangleBwPixels[72] = 0xa0a000a0;
		triangleBwPixels[73] = 0xa0a000a0;
		triangleBwPixels[77] = 0xa0a000a0;
		triangleBwPixels[78] = 0xa0a000a0;
		triangleBwPixels[79] = 0xa0a000a0;
		triangleBwPixels[80] = 0xa0a000a0;
		triangleBwPixels[81] = 0xa0a000a0;
		triangleBwPixels[82] = 0xa0a000a0;
		triangleBwPixels[83] = 0xa0a000a0;
		triangleBwPixels[84] = 0xa0a000a0;
		triangleBwPixels[85] = 0xa0a000a0;
		triangleBwPixels[86] = 0xa0a000a0;
		triangleBwPixels[87] = 0xa0a000a0;
		triangleBwPixels[92] = 0xa0a000a0;
		triangleBwPixels[93] = 0xa0a000a0;
		triangleBwPixels[94] = 0xa0a000a0;
		triangleBwPixels[95] = 0xa0a000a0;
		triangleBwPixels[96] = 0xa0a000a0;
		triangleBwPixels[97] = 0xa0a000a0;
		triangleBwPixels[98] = 0xa0a000a0;
		triangleBwPixels[99] = 0xa0a000a0;
		triangleBwPixels[100] = 0xa0a000a0;
		triangleBwPixels[101] = 0xa0a000a0;
		triangleBwPixels[102] = 0xa0a000a0;
		triangleBwPixels[108] = 0xa0a000a0;
		triangleBwPixels[109] = 0xa0a000a0;
		triangleBwPixels[110] = 0xa0a000a0;
		triangleBwPixels[111] = 0xa0a000a0;
		triangleBwPixels[112] = 0xa0a000a0;
		triangleBwPixels[113] = 0xa0a000a0;
		triangleBwPixels[114] = 0xa0a000a0;
		triangleBwPixels[115] = 0xa0a000a0;
		triangleBwPixels[116] = 0xa0a000a0;
		// Index 123 is row 8 (8 * 15 = 120), column 3, so rows 7 and 8 span columns 3 to 11.
		triangleBwPixels[123] = 0xa0a000a0;
		triangleBwPixels[124] = 0xa0a000a0;
		triangleBwPixels[125] = 0xa0a000a0;
		triangleBwPixels[126] = 0xa0a000a0;
		triangleBwPixels[127] = 0xa0a000a0;
		triangleBwPixels[128] = 0xa0a000a0;
		triangleBwPixels[129] = 0xa0a000a0;
		triangleBwPixels[130] = 0xa0a000a0;
		triangleBwPixels[131] = 0xa0a000a0;
		triangleBwPixels[139] = 0xa0a000a0;
		triangleBwPixels[140] = 0xa0a000a0;
		triangleBwPixels[141] = 0xa0a000a0;
		triangleBwPixels[142] = 0xa0a000a0;
		triangleBwPixels[143] = 0xa0a000a0;
		triangleBwPixels[144] = 0xa0a000a0;
		triangleBwPixels[145] = 0xa0a000a0;
		triangleBwPixels[154] = 0xa0a000a0;
		triangleBwPixels[155] = 0xa0a000a0;
		triangleBwPixels[156] = 0xa0a000a0;
		triangleBwPixels[157] = 0xa0a000a0;
		triangleBwPixels[158] = 0xa0a000a0;
		triangleBwPixels[159] = 0xa0a000a0;
		triangleBwPixels[160] = 0xa0a000a0;
		triangleBwPixels[170] = 0xa0a000a0;
		triangleBwPixels[171] = 0xa0a000a0;
		triangleBwPixels[172] = 0xa0a000a0;
		triangleBwPixels[173] = 0xa0a000a0;
		triangleBwPixels[174] = 0xa0a000a0;
		triangleBwPixels[185] = 0xa0a000a0;
		triangleBwPixels[186] = 0xa0a000a0;
		triangleBwPixels[187] = 0xa0a000a0;
		triangleBwPixels[188] = 0xa0a000a0;
		triangleBwPixels[189] = 0xa0a000a0;
		triangleBwPixels[201] = 0xa0a000a0;
		triangleBwPixels[202] = 0xa0a000a0;
		triangleBwPixels[203] = 0xa0a000a0;
		// Indices 216 to 218 are row 14 (14 * 15 = 210) at columns 6 to 8, the three-pixel tip at
		// the bottom.
		triangleBwPixels[216] = 0xa0a000a0;
		triangleBwPixels[217] = 0xa0a000a0;
		triangleBwPixels[218] = 0xa0a000a0;
	}	
	
	/**
	 * A 13 by 13 image (169 = 13 * 13) used by case 6 (AIM_DG), with pixel (row, col) at row * 13
	 * + col. The filled area is symmetric about the center pixel (6, 6) at index 84. It comes to a
	 * single-pixel point at the top (index 6) and at the bottom (index 162), and is widest on row
	 * 6.
	 */
	private static final int[] aimDgPixels = new int[169];
	static {
		// Index 6 is row 0, column 6, the only set pixel on the top row. Row 1 then sets columns 5
		// to 7 (18–20) and row 2 sets columns 3 to 9 (29–35).
		aimDgPixels[6] = 0xa0008000;
		aimDgPixels[18] = 0xa0008000;
		aimDgPixels[19] = 0xa0008000;
		aimDgPixels[20] = 0xa0008000;
		aimDgPixels[29] = 0xa0008000;
		aimDgPixels[30] = 0xa0008000;
		aimDgPixels[31] = 0xa0008000;
		aimDgPixels[32] = 0xa0008000;
		aimDgPixels[33] = 0xa0008000;
		aimDgPixels[34] = 0xa0008000;
		aimDgPixels[35] = 0xa0008000;
		aimDgPixels[41] = 0xa0008000;
		aimDgPixels[42] = 0xa0008000;
		aimDgPixels[43] = 0xa0008000;
		aimDgPixels[44] = 0xa0008000;
		aimDgPixels[45] = 0xa0008000;
		aimDgPixels[46] = 0xa0008000;
		aimDgPixels[47] = 0xa0008000;
		aimDgPixels[48] = 0xa0008000;
		aimDgPixels[49] = 0xa0008000;
		aimDgPixels[54] = 0xa0008000;
		aimDgPixels[55] = 0xa0008000;
		aimDgPixels[56] = 0xa0008000;
		aimDgPixels[57] = 0xa0008000;
		aimDgPixels[58] = 0xa0008000;
		aimDgPixels[59] = 0xa0008000;
		aimDgPixels[60] = 0xa0008000;
		aimDgPixels[61] = 0xa0008000;
		aimDgPixels[62] = 0xa0008000;
		aimDgPixels[66] = 0xa0008000;
		aimDgPixels[67] = 0xa0008000;
		aimDgPixels[68] = 0xa0008000;
		aimDgPixels[69] = 0xa0008000;
		aimDgPixels[70] = 0xa0008000;
		aimDgPixels[71] = 0xa0008000;
		aimDgPixels[72] = 0xa0008000;
		aimDgPixels[73] = 0xa0008000;
		aimDgPixels[74] = 0xa0008000;
		aimDgPixels[75] = 0xa0008000;
		aimDgPixels[76] = 0xa0008000;
		// Indices 78 to 90 are row 6 (6 * 13 = 78), set across all 13 columns. These are the only
		// pixels that reach column 0 and column 12.
		aimDgPixels[78] = 0xa0008000;
		aimDgPixels[79] = 0xa0008000;
		aimDgPixels[80] = 0xa0008000;
		aimDgPixels[81] = 0xa0008000;
		aimDgPixels[82] = 0xa0008000;
		aimDgPixels[83] = 0xa0008000;
		aimDgPixels[84] = 0xa0008000;
		aimDgPixels[85] = 0xa0008000;
		aimDgPixels[86] = 0xa0008000;
		aimDgPixels[87] = 0xa0008000;
		aimDgPixels[88] = 0xa0008000;
		aimDgPixels[89] = 0xa0008000;
		aimDgPixels[90] = 0xa0008000;
		aimDgPixels[92] = 0xa0008000;
		aimDgPixels[93] = 0xa0008000;
		aimDgPixels[94] = 0xa0008000;
		aimDgPixels[95] = 0xa0008000;
		aimDgPixels[96] = 0xa0008000;
		aimDgPixels[97] = 0xa0008000;
		aimDgPixels[98] = 0xa0008000;
		aimDgPixels[99] = 0xa0008000;
		aimDgPixels[100] = 0xa0008000;
		aimDgPixels[101] = 0xa0008000;
		aimDgPixels[102] = 0xa0008000;
		aimDgPixels[106] = 0xa0008000;
		aimDgPixels[107] = 0xa0008000;
		aimDgPixels[108] = 0xa0008000;
		aimDgPixels[109] = 0xa0008000;
		aimDgPixels[110] = 0xa0008000;
		aimDgPixels[111] = 0xa0008000;
		aimDgPixels[112] = 0xa0008000;
		aimDgPixels[113] = 0xa0008000;
		aimDgPixels[114] = 0xa0008000;
		aimDgPixels[119] = 0xa0008000;
		aimDgPixels[120] = 0xa0008000;
		aimDgPixels[121] = 0xa0008000;
		aimDgPixels[122] = 0xa0008000;
		aimDgPixels[123] = 0xa0008000;
		aimDgPixels[124] = 0xa0008000;
		aimDgPixels[125] = 0xa0008000;
		aimDgPixels[126] = 0xa0008000;
		aimDgPixels[127] = 0xa0008000;
		aimDgPixels[133] = 0xa0008000;
		aimDgPixels[134] = 0xa0008000;
		aimDgPixels[135] = 0xa0008000;
		aimDgPixels[136] = 0xa0008000;
		aimDgPixels[137] = 0xa0008000;
		aimDgPixels[138] = 0xa0008000;
		aimDgPixels[139] = 0xa0008000;
		aimDgPixels[148] = 0xa0008000;
		aimDgPixels[149] = 0xa0008000;
		aimDgPixels[150] = 0xa0008000;
		// Index 162 is 12 * 13 + 6, the single bottom pixel, which mirrors index 6 on row 0.
		aimDgPixels[162] = 0xa0008000;
	}	
	
	
	/**
	 * Read on every createBitmap call and changed only through setDensity. The starting value of
	 * 120 is at or below the 160 threshold, so until setDensity raises it, every returned bitmap
	 * is doubled.
	 */
	private static int density = 120;

    /**
     * Returns a new Bitmap on each call, with nothing cached. A shape whose table entry is 0
     * matches no case and yields null, and a null shape throws NullPointerException at
     * shape.ordinal(). The result's size is the table's side length, doubled when density is 160
     * or below.
     */
    @SuppressWarnings({"SuspiciousNameCombination", "ConstantConditions"})
	public static Bitmap createBitmap(final MarkerShape shape) {
		// Starting at null lets an unmatched ordinal skip every case and fall through to return
		// null without being scaled.
		Bitmap bitmap = null;
		// For example, if ROUND_BL's slot holds 2, case 2 runs and builds a 14 by 14 bitmap from
		// roundBlPixels.
		switch(getOrdinalMap()[shape.ordinal()]) {
			// In each case, width times height must equal the array's length (12 * 12 = 144 here).
			// Bitmap.createBitmap throws if the array holds fewer colors than width times height.
			case 1: bitmap = Bitmap.createBitmap(squarePixels, 12, 12, Bitmap.Config.ARGB_8888);
			break;
			case 2: bitmap = Bitmap.createBitmap(roundBlPixels, 14, 14,  Bitmap.Config.ARGB_8888);
			break;
			case 3: bitmap = Bitmap.createBitmap(trianglePpPixels, 14, 14,  Bitmap.Config.ARGB_8888);
			break;
			case 4: bitmap = Bitmap.createBitmap(roundMaPixels, 15, 15,  Bitmap.Config.ARGB_8888);
			break;
			case 5: bitmap = Bitmap.createBitmap(triangleBwPixels, 15, 15,  Bitmap.Config.ARGB_8888);
			break;
			case 6: bitmap = Bitmap.createBitmap(aimDgPixels, 13, 13,  Bitmap.Config.ARGB_8888);
			break;
		}
		// Skips scaling when no case matched, so calling getWidth on null is avoided.
		if (bitmap != null) {
			// The check is 160 or below, not strictly below. With density 120, case 4 gives a 15
			// by 15 bitmap that becomes 30 by 30. With density 240, it is returned at 15 by 15.
			if (density <= 160) {
                // Both target sides come from getWidth. Since every table is square, that equals
                // the height doubled. Passing false for filtering copies pixels without smoothing,
                // so each source pixel becomes a hard-edged 2 by 2 block.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*2, bitmap.getWidth()*2, false );
            }
		}
		// This is either the scaled bitmap, the unscaled one when density is above 160, or null
		// for an unmapped shape.
		return bitmap;
	}

	/**
	 * Stores the value without a range check. It affects only bitmaps made by later createBitmap
	 * calls, where 160 or below means doubling and anything higher means native size.
	 */
	public static void setDensity(final int d) {
		density = d;
	}

	/**
	 * Builds the ordinal-to-case table on the first call and returns the cached array after that.
	 * The case numbers written here must match the case labels in createBitmap's switch; for
	 * example, TRIANGLE_BW gets 4 and so uses roundMaPixels.
	 */
	private static int[] getOrdinalMap() {
		// Reads the field once into a local, so the null check and the returned value refer to the
		// same array.
		int[] os = ordinalMap;
		if(os == null) {
			// The length comes from MarkerShape.values(), so every ordinal is a valid index.
			// Entries not assigned below stay 0, which createBitmap treats as having no bitmap.
			os = new int[ MarkerShape.values().length ];
			// Each assignment has its own try block, so a NoSuchFieldError when resolving one
			// constant leaves only that slot at 0 while the rest are still filled.
			try { os[ MarkerShape.AIM_DG.ordinal() ] = 6; }
			catch( final NoSuchFieldError e ) { }
			try { os[ MarkerShape.ROUND_BL.ordinal() ] = 2; }
			catch( final NoSuchFieldError e ) { }
			try { os[ MarkerShape.ROUND_MA.ordinal() ] = 3; }
			catch( final NoSuchFieldError e ) { }
			try { os[ MarkerShape.SQAURE_RE.ordinal() ] = 1; }
			catch( final NoSuchFieldError e ) { }
			try { os[ MarkerShape.TRIANGLE_BW.ordinal() ] = 4; }
			catch( final NoSuchFieldError e ) { }
			try { os[ MarkerShape.TRIANGLE_PP.ordinal() ] = 5; }
			catch( final NoSuchFieldError e ) { }
			// Published only after all six slots are written, so later calls always reuse a
			// complete table.
			ordinalMap = os;
		}
		// This is the local reference, which is either the cached table or the one just built.
		return os;
	}
}
