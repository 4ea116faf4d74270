/*
 * Tells a Callback which task produced a result: KWD_SEARCH carries a SearchResult and
 * LISTING_DETAIL carries a Listing.
 */
package com.valdarel.localsearch;

public enum ResultType {
	KWD_SEARCH,
	LISTING_DETAIL
}
