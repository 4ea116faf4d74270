/*
 * Stand-in for the two servers LocalSearchApi calls at fixed addresses, the listings server and
 * the Directions web service: a local HTTP server (test code, not part of the app). The JVM's
 * http.proxyHost / http.proxyPort point the app's requests at it while it runs. Places come from
 * places.json beside this file; routes are straight lines between the two points.
 */
package com.valdarel.localsearch.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class StubServer {
    /** Metres per second: 5 km/h on foot, 50 km/h by car. */
    public static final double WALK_SPEED = 5 / 3.6;
    public static final double DRIVE_SPEED = 50 / 3.6;

    private final HttpServer server;
    private final JSONArray places;
    private final String proxyHost = System.getProperty("http.proxyHost");
    private final String proxyPort = System.getProperty("http.proxyPort");

    public StubServer() throws IOException, JSONException {
        InputStream in = StubServer.class.getResourceAsStream("/places.json");
        places = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Stops the server and gives the proxy settings back their earlier values. */
    public void stop() {
        server.stop(0);
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, List<String>> query = parseQuery(uri.getRawQuery());
        JSONObject body = null;
        try {
            if (path.equals("/picheresvr/rest/listing")) {
                body = search(query);
            } else if (path.startsWith("/picheresvr/rest/listing/")) {
                body = detail(path.substring("/picheresvr/rest/listing/".length()));
            } else if (path.equals("/maps/api/directions/json")) {
                body = directions(query);
            }
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        if (body == null) {
            // Unknown paths and unreadable queries give 404; the Directions web service answers a
            // bad request with 200 and a status such as INVALID_REQUEST.
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) throws IOException {
        Map<String, List<String>> query = new HashMap<String, List<String>>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            if (!query.containsKey(key)) {
                query.put(key, new ArrayList<String>());
            }
            query.get(key).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** Each place within radius metres of lat/lon, once per keyword in its name or types. */
    private JSONObject search(Map<String, List<String>> query) throws JSONException {
        double lat = Double.parseDouble(query.get("lat").get(0));
        double lon = Double.parseDouble(query.get("lon").get(0));
        double radius = Double.parseDouble(query.get("radius").get(0));
        JSONArray result = new JSONArray();
        for (String keyword : query.get("kwds")) {
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String text = (place.getString("name") + " " + place.getJSONArray("types").join(" ")).toLowerCase();
                if (text.contains(keyword.toLowerCase())
                        && distance(lat, lon, place.getDouble("lat"), place.getDouble("lon")) <= radius) {
                    result.put(new JSONObject().put("name", place.getString("name"))
                            .put("reference", place.getString("reference"))
                            .put("lat", place.getDouble("lat")).put("lon", place.getDouble("lon"))
                            .put("kwd", keyword));
                }
            }
        }
        return new JSONObject().put("result", result);
    }

    /** The place with that reference; its missing fields stay missing, which the app reads as null. */
    private JSONObject detail(String reference) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            if (places.getJSONObject(i).getString("reference").equals(reference)) {
                return new JSONObject().put("result", places.getJSONObject(i));
            }
        }
        return null;
    }

    /** A straight route: great-circle distance, and the time at walking or driving speed. */
    private JSONObject directions(Map<String, List<String>> query) throws JSONException {
        String[] origin = query.get("origin").get(0).split(",");
        // Origin and destination must be "lat,lng" pairs here; the Directions service also takes
        // addresses.
        String[] destination = query.get("destination").get(0).split(",");
        double[] from = {Double.parseDouble(origin[0]), Double.parseDouble(origin[1])};
        double[] to = {Double.parseDouble(destination[0]), Double.parseDouble(destination[1])};
        double metres = distance(from[0], from[1], to[0], to[1]);
        // Any mode other than walking is timed as driving; the Directions service also has
        // bicycling and transit routes.
        boolean walking = query.containsKey("mode") && query.get("mode").get(0).equals("walking");
        long seconds = Math.round(metres / (walking ? WALK_SPEED : DRIVE_SPEED));
        JSONObject step = new JSONObject().put("polyline", new JSONObject().put("points", encode(from, to)));
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("value", Math.round(metres)))
                .put("duration", new JSONObject().put("value", seconds))
                .put("steps", new JSONArray().put(step));
        // The reply holds only these fields; the Directions service also sends a status, text
        // forms of distance and duration, and an overview polyline.
        return new JSONObject().put("routes",
                new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg))));
    }

    /** Haversine distance in metres on a sphere of radius 6,371 km. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The encoded polyline format: each coordinate in 1e-5 degrees, as a delta, 5 bits a char. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = {0, 0};
        for (double[] point : points) {
            for (int i = 0; i < 2; i++) {
                long value = Math.round(point[i] * 1e5);
                long delta = value - last[i];
                last[i] = value;
                long bits = delta < 0 ? ~(delta << 1) : delta << 1;
                while (bits >= 0x20) {
                    out.append((char) ((0x20 | (bits & 0x1f)) + 63));
                    bits >>= 5;
                }
                out.append((char) (bits + 63));
            }
        }
        return out.toString();
    }
}
