package com.pelralia.coldchain.hiron.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions reply into routes: each route is the list of its points, every point a
 * map of "lat" and "lng" to decimal strings. The points are decoded from the encoded polyline of
 * each step (routes[].legs[].steps[].polyline.points).
 */
public class DirectionsGoogleRoutesJsonParser {

    /**
     * Never null; a reply that cannot be read gives the routes read so far.
     */
    public static List<List<HashMap<String, String>>> parse(JSONObject json) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = json.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        decodePoly(polyline, path);
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Google's encoded polyline format: each coordinate is a delta from the previous one in units
     * of 1e-5 degrees, zigzag-encoded, in 5-bit chunks offset by 63.
     */
    private static void decodePoly(String encoded, List<HashMap<String, String>> path) {
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] result = new int[1];
            index = decodeValue(encoded, index, result);
            lat += result[0];
            index = decodeValue(encoded, index, result);
            lng += result[0];
            HashMap<String, String> point = new HashMap<>();
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            path.add(point);
        }
    }

    private static int decodeValue(String encoded, int index, int[] result) {
        int shift = 0;
        int value = 0;
        int b;
        do {
            b = encoded.charAt(index++) - 63;
            value |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        result[0] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
        return index;
    }
}
