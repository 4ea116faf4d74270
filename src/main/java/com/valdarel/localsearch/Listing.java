/*
 * Serializable record of one search hit, filled in two passes. LocalSearchApi.searchListings sets
 * the name, reference, coordinates and keyword. fillListingDetails later adds the address parts,
 * phone, rating, website and types. The transient rendering fields are set when markers are drawn
 * and are not serialized, so they come back as 0 or null after deserialization.
 */
package com.valdarel.localsearch;

import java.io.Serializable;

public final class Listing implements Serializable {
    private String name;
    private String reference;
    private String number;
    private String address;
    private String city;
    private String state;
    private String phone;
    private double lat;
    private double lon;
    /**
     * Set to -1 when the details response has no numeric rating, and 0 until details are fetched.
     */
    private double rating;
    private String website;
    /**
     * The search keyword whose results included this listing.
     */
    private String keyword;
    /**
     * An empty array, not null, once details have been filled.
     */
    private String types[];

	// for rendering
    private transient int width;
    private transient int height;
    /**
     * Integer code of the marker shape, taken from ShapeBitmaps.shapeMap.
     */
    private transient int markerType;
    private transient String markerId;

	// key fields of listing:
	// name, lat, lon
	public final String getKey() {
		// For example, name "Cafe", lat 1.5 and lon 2.25 give "Cafe|1.5|2.25". A null name appears
		// as "null", and listings that differ only in reference share a key, matching the poi
		// table's primary key.
		return name + '|' + lat + '|' + lon;
	}

    public final void setName(String name) {
    	this.name = name;
    }
    
    public final String getName() {
    	return name;
    }
    
    public final void setReference(String reference) {
    	this.reference = reference;
    }

    public final void setNumber(String no) {
    	number = no;
    }

    public final String getNumber() {
    	return number;
    }
    
    public final void setAddress(String addr) {
    	address = addr;
    }

    public final String getAddress() {
    	return address;
    }

    public final void setCity(String city) {
		this.city = city;
	}
    
    public final String getCity() {
		return city;
	}
    
    public final void setState(String state) {
		this.state = state;
	}
    
    public final String getState() {
		return state;
	}
    
    /**
     * Server-side identifier used to fetch details and as the ListingDetailTask cache key.
     */
    public final String getReference() {
    	return reference;
    }
    
    public final void setPhone(String phone) {
    	this.phone = phone;
    }

    public final String getPhone() {
    	return phone;
    }

    public final void setLat(double lat) {
    	this.lat = lat;
    }

    public final double getLat() {
    	return lat;
    }

    public final void setLon(double lon) {
    	this.lon = lon;
    }

    public final double getLon() {
    	return lon;
    }

    public final void setRating(double rating) {
    	this.rating = rating;
    }

    public final double getRating() {
    	return rating;
    }

    public final void setWebsite(String website) {
    	this.website = website;
    }

    public final String getWebsite() {
    	return website;
    }
    
    public final void setTypes(String[] types) {
    	this.types = types;
    }
    
    /**
     * Returns the stored array itself, so changes made by a caller show up in this listing.
     */
    public final String[] getTypes() {
    	return types;
    }
    
    public final void setWidth(int width) {
    	this.width = width;
    }

    public final int getWidth() {
    	return width;
    }
    
    public final void setHeight(int height) {
    	this.height = height;
    }

    public final int getHeight() {
    	return height;
    }

    public final void setMarkerType(int markerType) {
		this.markerType = markerType;
	}
    
    public final int getMarkerType() {
		return markerType;
	}
    
    public final void setKeyword(String keyword ) {
		this.keyword = keyword;
	}
    
    public final void setMarkerId(String markerId) {
		this.markerId = markerId;
	}
    
    public final String getMarkerId() {
		return markerId;
	}
}
