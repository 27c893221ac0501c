/*
 * Backend replacement (see Backend), Google web API part: the geocode, directions and oauth2
 * userinfo paths that the app calls itself. Geocoding answers from places.txt beside this file
 * (forward by city and country, reverse to the nearest place); directions are a straight line with
 * its great-circle distance; userinfo answers for the account named by the Google sign-in
 * stand-in's token.
 */
package backend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the geocode, directions and userinfo handlers that register attaches to a Backend,
 * answering from the PLACES list loaded when the class initialises rather than from Google's
 * services.
 */
public final class GoogleApis {
    /** One place of places.txt. */
    public static final class Place {
        public final String city, country, countryCode;
        public final double lat, lng;

        Place(String[] f) {
            city = f[0];
            country = f[1];
            countryCode = f[2];
            lat = Double.parseDouble(f[3]);
            lng = Double.parseDouble(f[4]);
        }
    }

    public static final List<Place> PLACES = new ArrayList<Place>();

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                GoogleApis.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                if (!line.isEmpty()) {
                    PLACES.add(new Place(line.split("\t")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("places.txt", e);
        }
    }

    private GoogleApis() {
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static Place nearest(double lat, double lng) {
        Place best = PLACES.get(0);
        for (Place p : PLACES) {
            if (distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = p;
            }
        }
        return best;
    }

    static Place find(String city, String country) {
        for (Place p : PLACES) {
            if (p.city.equalsIgnoreCase(city.trim())
                    && (p.country.equalsIgnoreCase(country.trim()) || p.countryCode.equalsIgnoreCase(country.trim()))) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject component(String name, String shortName, String type) throws Exception {
        return new JSONObject().put("long_name", name).put("short_name", shortName)
                .put("types", new JSONArray().put(type).put("political"));
    }

    /** The route's line in the encoded polyline form (deltas of 1e-5 degrees, 5-bit chunks). */
    static String polyline(String[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (String[] point : points) {
            for (int i = 0; i < 2; i++) {
                long value = Math.round(Double.parseDouble(point[i]) * 1e5);
                long delta = value - last[i];
                last[i] = value;
                delta = delta < 0 ? ~(delta << 1) : delta << 1;
                for (; delta >= 0x20; delta >>= 5) {
                    out.append((char) ((0x20 | (delta & 0x1f)) + 63));
                }
                out.append((char) (delta + 63));
            }
        }
        return out.toString();
    }

    static void register(Backend b) {
        b.on("/maps/api/geocode/json", r -> {
            Place place;
            String street = "";
            if (!r.get("address").isEmpty()) {
                String[] parts = r.get("address").split(",", 2);
                place = find(parts[0], parts.length > 1 ? parts[1] : "");
                // A street address (the share forms' "12 MG Road, Bangalore"): the city it names.
                String[] words = r.get("address").split(",");
                for (int i = 0; place == null && i < words.length; i++) {
                    for (Place p : PLACES) {
                        place = place == null && p.city.equalsIgnoreCase(words[i].trim()) ? p : place;
                    }
                    street = place == null ? "" : String.join(",", java.util.Arrays.copyOf(words, i)).trim();
                }
            } else {
                String[] parts = r.get("latlng").split(",");
                // Reverse geocoding always yields exactly one result, the nearest listed place
                // however far away it is, whereas Google's service can return several results or
                // ZERO_RESULTS.
                place = nearest(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            }
            if (place == null) {
                return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray());
            }
            JSONObject result = new JSONObject()
                    .put("formatted_address", (street.isEmpty() ? "" : street + ", ") + place.city + ", " + place.country)
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", place.lat).put("lng", place.lng)))
                    .put("address_components", new JSONArray().put(component(place.city, place.city, "locality"))
                            .put(component(place.country, place.countryCode, "country")));
            return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
        });
        b.on("/maps/api/directions/json", r -> {
            String[] from = r.get("origin").split(","), to = r.get("destination").split(",");
            long metres = Math.round(distance(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                    Double.parseDouble(to[0]), Double.parseDouble(to[1])));
            // Google's leg also carries a duration and writes the distance text in kilometres or
            // miles; this leg has only a distance, and its text is always whole metres, such as
            // "12345 m".
            JSONObject leg = new JSONObject().put("distance", new JSONObject().put("value", metres).put("text", metres + " m"));
            JSONObject line = new JSONObject().put("points", polyline(from, to));
            return new JSONObject().put("status", "OK").put("routes", new JSONArray()
                    .put(new JSONObject().put("legs", new JSONArray().put(leg)).put("overview_polyline", line)));
        });
        b.on("/oauth2/v1/userinfo", r -> {
            String token = r.header("Authorization").replaceFirst("^Bearer ", "");
            String email = token.startsWith("stand-in-token:") ? token.substring("stand-in-token:".length()) : "";
            if (!email.contains("@")) {
                return new JSONObject().put("error", "invalid_token");
            }
            String name = email.substring(0, email.indexOf('@'));
            // The id comes from the absolute value of the email's hash rather than from a Google
            // account, and family_name and picture are always empty, unlike Google, which fills
            // them from the profile.
            return new JSONObject().put("id", String.valueOf(Math.abs((long) email.hashCode()))).put("email", email)
                    .put("name", name).put("given_name", name).put("family_name", "").put("gender", "")
                    .put("picture", "");
        });
    }
}
