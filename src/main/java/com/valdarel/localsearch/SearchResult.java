/*
 * Read-only result of a keyword search: the listings keyed by map marker id, and the marker shape
 * chosen for each keyword that had hits.
 */
package com.valdarel.localsearch;

import java.util.Collections;
import java.util.Map;

public final class SearchResult {
        public final Map listingsByMarker;
		public final Map shapesByKeyword;
        
        public SearchResult(Map listingsByMarker, Map shapesByKeyword) {
            // The maps are wrapped, not copied: writes through these views fail, but they still
            // reflect later changes to the maps passed in.
            this.listingsByMarker = Collections.unmodifiableMap(listingsByMarker);
            this.shapesByKeyword = Collections.unmodifiableMap(shapesByKeyword);
        }
}
