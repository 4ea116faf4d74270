/*
 * Shared static helpers for the map screen and its popups: great-circle distance, a zoom-dependent
 * search radius, counting listings in view, and locale-aware distance and duration text.
 * showListingPopup and showCurrentLocation build dialogs from layouts and wire each button to one
 * of the click listener classes, passing the dialog so the listener can close it. showMessage and
 * showConfirm provide the simple alert dialogs those listeners fall back on. The metric flag,
 * fixed when the class loads, decides the unit that formatDistance uses.
 */
package com.valdarel.localsearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.net.ConnectivityManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class PoiUtils {
    /**
     * Miles are used only when the default locale equals en_US or en_GB exactly; every other
     * locale, including other English variants, gets kilometres.
     */
    public static final boolean metric = !Locale.US.equals(Locale.getDefault())
            && !Locale.UK.equals(Locale.getDefault());
    /**
     * Place types left out of the popup's type line when a listing also has other types.
     */
    public static final Set ignoredTypes = 
            Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[] {"establishment"})));   
    
    /**
     * The pattern gives one decimal place and at least one integer digit, such as 0.9 or 12.5.
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat("###0.0");

    /**
     * Haversine formula on a sphere of radius 6,371 km, with degrees converted to radians; one
     * degree of latitude at a fixed longitude comes out near 111,195 m.
     */
    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double slat1 = lat1 * 0.017453292519943295;
        double slat2 = lat2 * 0.017453292519943295;  
        double dlat = (lat2 - lat1) * 0.017453292519943295;
        double dlon = (lon2 - lon1) * 0.017453292519943295;
        double sin0 = Math.sin(dlat/2.0);
        double sin1 = Math.sin(dlon/2.0);
        double c0 = sin0*sin0;
        double coslat = Math.cos(slat1)*Math.cos(slat2);
        double a = c0 + coslat*sin1*sin1;
        double b = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0-a));
        return 6.371E06*b;
    }

    public static int searchRadius(GoogleMap map) {
        int r = 50000;
        // determine radius based on zoom (less zoomed out = smaller radius)
        CameraPosition cam = map.getCameraPosition();
        // Adding 0.5 before truncating rounds the zoom to the nearest level when the zoom is not
        // negative.
        int zoom = (int) (cam.zoom + 0.5);
        // Above level 11, the radius halves per level: zoom 13.6 rounds to 14, shifts by 3 and
        // gives 50000 / 8 = 6250 m; at 11 or below it stays 50000 m.
        if (zoom > 11) {
            int div = zoom - 11;
            r = r >> div;
        }
        return r;
    }

    /**
     * Count the number of POIs in view
     *
     * @param region the current map view region
     * @param listings the list of all POIs
     * @return the number of POIs in view
     */
    public static int countInRegion(VisibleRegion region, Collection<Listing> listings) {
        int numInView = 0;
        for (Listing listing : listings) {
            LatLng position = new LatLng(listing.getLat(), listing.getLon());
            if (region.latLngBounds.contains(position)) {
                ++numInView;
            }
        }
        return numInView;
    }

    /**
     * Takes meters: 1500 becomes "1.5km" in metric locales, and otherwise 1500 * 0.000621371192 =
     * 0.93, shown as "0.9mi".
     */
    public static String formatDistance(int d) {
        String strDistance = "";
        if (metric) {
            strDistance = distanceFormat.format(d / 1000.0) + "km";
        } else {
            strDistance = distanceFormat.format(d * 0.000621371192) + "mi";
        }
        return strDistance;
    }
    
    /**
     * Keeps only characters that Character.isDigit accepts, so "(555) 123-4567" becomes
     * "5551234567"; an empty or digit-free string yields an empty string.
     */
    public static String digitsOnly(String str) {
        char[] chars = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chars.length; ++i) {
            if (Character.isDigit(chars[i])) {
                sb.append(chars[i]);
            }
        }
        return sb.toString();
    }
    
    private static void bindSmsButton(Context context, Button b, Dialog d, String msg) {
        b.setOnClickListener(new SmsClickListener(d, msg, context));
    }
    
    private static void bindEmailButton(Context context, Button b, Dialog d, String subject, String body) {
        b.setOnClickListener(new EmailClickListener(d, subject, body, context));
    }
    
    /**
     * Builds and shows the popup for one listing; optional parts such as street, city, phone,
     * website, types and rating are skipped or hidden when missing, and the same text is reused
     * for sharing.
     */
    public static void showListingPopup(Context context,
            DirectionsHandler directionsHandler, LocationClient locationApiClient,
            Listing listing) {
        final Dialog bizpopup = new Dialog(context);
        bizpopup.setCanceledOnTouchOutside(true);
        bizpopup.setCancelable(true);
        bizpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bizpopup.setContentView(R.layout.bizpopup);

        // sharedInfo collects the name, ", street", ", city state" and ". phone" in that order,
        // and becomes both the email body and the SMS text.
        StringBuilder sharedInfo = new StringBuilder(listing.getName());
        
        TextView tv = (TextView) bizpopup.findViewById(R.id.biz_name);
        tv.setText(listing.getName());
        // The street and city lines are written only when both of their parts are present;
        // otherwise their views are left untouched.
        if (listing.getAddress() != null && listing.getNumber() != null) {
            tv = (TextView) bizpopup.findViewById(R.id.biz_street);
            String street = listing.getNumber() + " " + listing.getAddress();
            tv.setText(street);
            sharedInfo.append(", " + street);
        }
        if (listing.getCity() != null && listing.getState() != null) {
            tv = (TextView) bizpopup.findViewById(R.id.biz_city_state);
            String cityState = listing.getCity() + " " + listing.getState();
            tv.setText(cityState);
            sharedInfo.append(", " + cityState);
        }
        String phone = listing.getPhone();
        if (phone != null) {
            Button b = (Button) bizpopup.findViewById(R.id.biz_phone);
            b.setText(phone);
            b.setOnClickListener(new CallClickListener(phone, context, bizpopup));
            sharedInfo.append(". " + phone);
        }
        tv = (TextView) bizpopup.findViewById(R.id.biz_website);
        String website = listing.getWebsite();
        if (website != null && website.length() > 0) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // The website is HTML-escaped before going into the href, and LinkMovementMethod makes
            // the link respond to taps.
            tv.setText(Html.fromHtml("<a href='" + TextUtils.htmlEncode(website) + "'>"
                    + context.getString(R.string.biz_website) + "</a>"));
        } else {
            tv.setVisibility(View.GONE);
        }
        tv = (TextView) bizpopup.findViewById(R.id.biz_types);
        String[] types = listing.getTypes();
        StringBuffer textTypes = new StringBuffer();
        if (types != null && types.length > 0) {
            for (int i = 0; i < types.length; ++i) {
                // An ignored type is skipped only if the listing has more than one type, so a lone
                // "establishment" still shows; {"establishment", "cafe", "food"} gives "cafe
                // food".
                if (ignoredTypes.contains(types[i]) && types.length > 1) {
                    continue;
                }
                // Appending stops once the text reaches 35 characters; the check runs before each
                // append, so the last type added can push it past 35.
                if (textTypes.length() >= 35) {
                    break;
                }
                if (textTypes.length() > 0) {
                    textTypes.append("  ");
                }
                textTypes.append(types[i]);
            }
        }
        // With nothing to show, both the types title and the value are hidden.
        if (textTypes.length() > 0) {
            tv.setText(textTypes.toString());
        } else {
            tv = (TextView) bizpopup.findViewById(R.id.biz_types_title);
            tv.setVisibility(View.GONE);
            tv = (TextView) bizpopup.findViewById(R.id.biz_types);
            tv.setVisibility(View.GONE);
        }
        RatingBar rb = (RatingBar) bizpopup.findViewById(R.id.biz_rating_bar);
        double rating = listing.getRating();
        // A negative rating hides the bar and its title; zero and above are shown as stars.
        if (rating >= 0) {
            rb.setRating((float) rating);
        } else {
            rb.setVisibility(View.GONE);
            tv = (TextView) bizpopup.findViewById(R.id.biz_rating_title);
            tv.setVisibility(View.GONE);
        }
        Button walkroute = (Button) bizpopup.findViewById(R.id.biz_walkroute);
        Button driveroute = (Button) bizpopup.findViewById(R.id.biz_driveroute);
        walkroute.setOnClickListener(new WalkRouteListener(bizpopup, locationApiClient, directionsHandler, listing, context));
        driveroute.setOnClickListener(new DriveRouteListener(bizpopup, locationApiClient, directionsHandler, listing, context));
        
        //fill in email body
        String subject = listing.getName();
        String body = sharedInfo.toString();
        bindEmailButton(context, (Button) bizpopup.findViewById(R.id.send_listing_email), bizpopup, subject, body); 
        bindSmsButton(context, (Button) bizpopup.findViewById(R.id.send_listing_sms), bizpopup, body);
        Button poiAdd = (Button) bizpopup.findViewById(R.id.biz_poi_add);
        TableRow poiAddRow = (TableRow)bizpopup.findViewById(R.id.biz_poi_add_row);
        TableRow poiCheckRow = (TableRow)bizpopup.findViewById(R.id.biz_poi_check_row);
        // A listing that is already stored shows the check row and hides the add row; otherwise,
        // the add row is shown and its button saves the listing.
        if (PoiStore.getInstance(context).containsListing(listing)) {
            poiAddRow.setVisibility(View.GONE);
        } else {
            poiCheckRow.setVisibility(View.GONE);
            poiAdd.setOnClickListener(new AddPoiClickListener(bizpopup, context, listing));
        }
        bizpopup.show();
    }

    public static void showMessage(Context context, String message) {
        String ok = context.getString(R.string.ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // A null listener on the neutral button means the button only closes the dialog.
        builder.setNeutralButton(ok, null);
        builder.show();
    }
    
    /**
     * okListener runs only on the OK button; Cancel just closes the dialog.
     */
    public static void showConfirm(Context context, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), okListener);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }
    
    /* Pop-up displaying the current location */
    public static void showCurrentLocation(Context context, List<Address> addresses) {
        final Dialog locpopup = new Dialog(context);
        locpopup.setCanceledOnTouchOutside(true);
        locpopup.setCancelable(true);
        locpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locpopup.setContentView(R.layout.curr_loc_popup);

        TextView tv = (TextView) locpopup.findViewById(R.id.curr_loc);
        StringBuilder sb = new StringBuilder();
        // Reads address lines of the first address until one is null or two lines have been taken;
        // addresses must hold at least one entry.
        for (int i = 0; ; ++i) {
            String addressPart = addresses.get(0).getAddressLine(i);
            if (addressPart == null || i >= 2) {
                break;
            }
            sb.append(addressPart).append("\n");
        }
        String currLocText = sb.toString();
        tv.setText(currLocText);
        // Newlines become spaces for sharing, so "1 Main St\nTown\n" is sent as "1 Main St Town "
        // with a trailing space; the SMS text also gets the title and ": " in front.
        currLocText = currLocText.replaceAll("\n", " ");
        String title = context.getString(R.string.email_myloc);
        bindEmailButton(context, (Button) locpopup.findViewById(R.id.send_loc_email), locpopup, title, currLocText);
        bindSmsButton(context, (Button) locpopup.findViewById(R.id.send_loc_sms), locpopup, new StringBuilder(title).append(": ").append(currLocText).toString());
        locpopup.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm 
          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    
    /**
     * Returns hours and zero-padded minutes, dropping leftover seconds: 3725 becomes 1 h 2 min,
     * shown as "1:02"; hours are neither padded nor capped at 24.
     */
    public static String formatDuration(int seconds) {
        int hr = seconds / 3600;
        int min = (seconds % 3600) / 60;
        String minStr = (min < 10 ? "0" : "") + String.valueOf(min);
        String duration = String.valueOf(hr) + ":" + minStr;
        return duration;
    }
}
