/*
 * Blocking network calls behind the map features: a route lookup from the Google Maps Directions
 * web service, a multi-keyword listing search and a per-listing details fetch. Each one builds a
 * GET URL and parses the reply through JsonFetcher. All three block, so they are called from
 * DirectionsThread or from AsyncTask background methods. They fail differently: getDirections
 * throws, searchListings returns null and fillListingDetails returns false.
 */
package com.valdarel.localsearch;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalSearchApi {
	/**
	 * Prints coordinates with at least one and at most six fractional digits; for example,
	 * 12.3456789 becomes "12.345679" and 5 becomes "5.0".
	 */
	private static final DecimalFormat decimalFormat = new DecimalFormat("##0.0#####");
	
    public static Directions getDirections(String name, double startLatitude, double startLongitude, double endLatitude, double endLongitude, TravelMode travelMode) throws IOException, JSONException {
		String startPoint = decimalFormat.format(startLatitude) + "," + decimalFormat.format(startLongitude);
		String endPoint = decimalFormat.format(endLatitude) + "," + decimalFormat.format(endLongitude);
		String mode = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://maps.googleapis.com/maps/api/directions/json?sensor=false");
		stringBuilder.append("&origin=").append(startPoint);
		stringBuilder.append("&destination=").append(endPoint);
		// Driving is the service default, so only walking adds a mode parameter.
		if (travelMode == TravelMode.DRIVE) {
			mode = "";
		} else {
			mode = "&mode=walking";
		}
		stringBuilder.append(mode);
        String jsonUrl = stringBuilder.toString();
        List geoPoints = new ArrayList();
        Directions directions = null;
        
        JSONObject jsonObject = JsonFetcher.fetchJson(jsonUrl);
		if(jsonObject != null) {
	        JSONArray jsonRoutes = jsonObject.getJSONArray("routes");
	        // Only the first route and its first leg are used. A reply with no routes throws
	        // JSONException here, which DirectionsThread reports as a communication error.
	        JSONObject jsonLeg = jsonRoutes.getJSONObject(0).getJSONArray("legs").getJSONObject(0);
	        JSONArray jsonSteps = jsonLeg.getJSONArray("steps");
	        // The totals come from the leg, in meters and seconds.
	        int distanceMeters = jsonLeg.getJSONObject("distance").getInt("value");
	        int durationSeconds = jsonLeg.getJSONObject("duration").getInt("value");
	        int stepsLength = jsonSteps.length();
	        // Each step carries its own encoded polyline. Decoded points are appended in order, so
	        // the combined list traces the whole leg.
	        for(int stepIndex = 0; stepIndex < stepsLength; stepIndex++) {
	            JSONObject jsonStep = jsonSteps.getJSONObject(stepIndex);
	            JSONObject jsonPolyline = jsonStep.getJSONObject("polyline");
	            String encodedPoints = jsonPolyline.getString("points");
	            List polylinePoints = decodePolyline(encodedPoints);
	            geoPoints.addAll(polylinePoints);
	        }

	        directions = new Directions(travelMode, name, distanceMeters, durationSeconds, geoPoints);
		}
        return directions;
    }

    /**
     * Decodes the encoded polyline format: a sequence of variable-length signed deltas,
     * alternating latitude and longitude, each added to a running total in units of 1e-5 degrees.
     * A truncated string throws StringIndexOutOfBoundsException, which DirectionsThread catches as
     * a failure.
     */
    private static List decodePolyline(String encoded) {
        List poly = new ArrayList();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        for(; index < len; ) {
	        int shift = 0;
	        int result = 0;
	        for(;;) {
        		// Each character minus 63 gives a 6-bit group. The low 5 bits are data, filled
        		// from the least significant end, and bit 0x20 means another group follows. For
        		// example, '?' is 63, so b = 0 and the value ends at 0.
        		int b = encoded.charAt(index++) - 0x3f;
        		result |= (b & 0x1f) << shift;
        		shift += 5;
        		if(b < 0x20) break;
	        }
	        // Undoes the zigzag sign coding, where an odd value is negative: result 3 gives ~1 =
	        // -2, and result 4 gives 2.
	        int dlat = (((result & 0x1) != 0) ? ~(result >> 1) : (result >> 1));
	        lat += dlat;

	        shift = 0;
	        result = 0;
	        for(;;) {
        		int b = encoded.charAt(index++) - 0x3f;
        		result |= (b & 0x1f) << shift;
        		shift += 5;
        		if(b < 0x20) break;
	        }
	        int dlng = (((result & 0x1) != 0) ? ~(result >> 1) : (result >> 1));
	        lng += dlng;

	        // The running totals are scaled by 1e5; for example, a latitude total of 3850000
	        // becomes 38.5.
	        LatLng latlong = new LatLng(lat / 100000D, lng / 100000D);
	        poly.add(latlong);
        }

        return poly;
    }
    
	/**
	 * Returns a map from each requested keyword, in request order, to its listings. Every keyword
	 * is present even with no hits. The map is empty, with no request made, when keywords is
	 * empty, and null on any network, parsing or lookup failure.
	 */
	@SuppressWarnings("unchecked")
	public static Map searchListings(String[] keywords, double lat, double lon, int radius) {
    	Map mapResult = new LinkedHashMap();
    	if (keywords.length == 0) return mapResult;

    	List listings = null;
    	try {
    		StringBuffer stringBuffer = new StringBuffer("http://listings.example:8080/picheresvr/rest/listing?");

    		for(int keywordIndex = 0; keywordIndex < keywords.length; keywordIndex++) {
	        	if (keywordIndex > 0) {
	        		stringBuffer.append("&");
	        	}
                    // Keywords are UTF-8 form-encoded and sent as repeated kwds parameters; for
                    // example, "a" and "b c" give "kwds=a&kwds=b+c".
                    stringBuffer.append("kwds=").append(URLEncoder.encode(keywords[keywordIndex], "UTF-8"));
                // Seeding each keyword keeps its position in the LinkedHashMap and gives it an
                // empty list. A duplicate keyword is sent twice but shares one entry.
                mapResult.put(keywords[keywordIndex], new ArrayList());
    		}
            // lat and lon are printed with Double.toString here, not with the six-digit format
            // used for directions.
            stringBuffer.append("&lat=").append(lat).append("&lon=").append(lon);
            stringBuffer.append("&radius=").append(radius);
    		String requestUrl = stringBuffer.toString();
            JSONObject jsonResponse = JsonFetcher.fetchJson(requestUrl);
            JSONArray jsonResult = jsonResponse.getJSONArray("result");
            int resultCount = jsonResult != null ? jsonResult.length() : 0;
			for(int i = 0; i < resultCount; i++) {
                JSONObject jsonListing = jsonResult.getJSONObject(i);
				Listing listing = new Listing();
                listing.setName(jsonListing.getString("name"));
				listing.setReference(jsonListing.getString("reference"));
                listing.setLat(jsonListing.getDouble("lat"));
                listing.setLon(jsonListing.getDouble("lon"));
                // Each result names the keyword it matched. A kwd that is not among the requested
                // keys gives a null list, and the exception that follows turns the whole result
                // into null.
                String keyword = jsonListing.getString("kwd");
				listing.setKeyword(keyword);
				listings = (List) mapResult.get(keyword);
				listings.add(listing);
			}
		} catch (Exception e) {
            // Partial results are discarded; KeywordSearchTask treats null as a communication
            // error.
            mapResult = null;
		}
        
        return mapResult;
    }

	/**
	 * Fills the listing in place from the details endpoint and returns whether the whole parse
	 * succeeded. On failure, some fields may already have been set.
	 */
	public static boolean fillListingDetails(Listing listing) {
        boolean succeeded;
        try {
            // URLEncoder turns spaces into '+', which in a path segment does not mean a space, so
            // they are rewritten as %20; for example, "a b" becomes "a%20b".
            String encodedReference = URLEncoder.encode(listing.getReference(), "UTF-8").replace("+", "%20");
            JSONObject jsonResponse = JsonFetcher.fetchJson("http://listings.example:8080/picheresvr/rest/listing/" + encodedReference);
            JSONObject jsonResult;
            jsonResult = jsonResponse.getJSONObject("result");
            // Fields that are absent or JSON null are left as they were rather than cleared.
            if(!jsonResult.isNull("no")) {
                String no = jsonResult.getString("no");
                listing.setNumber(no);
            }
            if(!jsonResult.isNull("addr")) {
                String addr = jsonResult.getString("addr");
                listing.setAddress(addr);
            }
			if(!jsonResult.isNull("city")) {
				String city = jsonResult.getString("city");
				listing.setCity(city);
			}
			if(!jsonResult.isNull("state")) {
				String state = jsonResult.getString("state");
				listing.setState(state);
			}
            if(!jsonResult.isNull("ph")) {
                String ph = jsonResult.getString("ph");
                listing.setPhone(ph);
            }
            if(!jsonResult.isNull("website")) {
                String website = jsonResult.getString("website");
                listing.setWebsite(website);
            }

            // A missing or non-numeric rating becomes -1.
            listing.setRating(jsonResult.optDouble("rating", -1));

            JSONArray jsonTypes = jsonResult.optJSONArray("types");
            int numOfTypes = jsonTypes != null ? jsonTypes.length() : 0;
            List types = new ArrayList();
            for(int typeIndex = 0; typeIndex < numOfTypes; typeIndex++) {
                String type = jsonTypes.getString(typeIndex);
                types.add(type);
            }
            // A missing types array gives an empty array.
            listing.setTypes((String[])types.toArray(new String[0]));
            succeeded = true;
        } catch(Exception ex) {
			succeeded = false;
        }

		return succeeded;
	}
}
