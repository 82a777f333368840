// Stand-in for the map web services the app calls (place autocomplete, geocode, time zone,
// nearby places; see Server), answered from a small table of places in the JSON shapes the app
// parses.
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Places {

    public static class Place {
        public final String name, description, kind, timeZoneId;
        public final double lat, lng;

        Place(String name, String description, String kind, double lat, double lng, String timeZoneId) {
            this.name = name;
            this.description = description;
            this.kind = kind;
            this.lat = lat;
            this.lng = lng;
            this.timeZoneId = timeZoneId;
        }
    }

    private static final Place[] TABLE = {
            new Place("Mecca", "Mecca, Saudi Arabia", "city", 21.4225, 39.8262, "Asia/Riyadh"),
            new Place("Medina", "Medina, Saudi Arabia", "city", 24.4672, 39.6112, "Asia/Riyadh"),
            new Place("Cairo", "Cairo, Egypt", "city", 30.0444, 31.2357, "Africa/Cairo"),
            new Place("Istanbul", "Istanbul, Turkey", "city", 41.0082, 28.9784, "Europe/Istanbul"),
            new Place("Karachi", "Karachi, Pakistan", "city", 24.8607, 67.0011, "Asia/Karachi"),
            new Place("Jakarta", "Jakarta, Indonesia", "city", -6.2088, 106.8456, "Asia/Jakarta"),
            new Place("Kuala Lumpur", "Kuala Lumpur, Malaysia", "city", 3.1390, 101.6869, "Asia/Kuala_Lumpur"),
            new Place("Dubai", "Dubai, United Arab Emirates", "city", 25.2048, 55.2708, "Asia/Dubai"),
            new Place("Paris", "Paris, France", "city", 48.8566, 2.3522, "Europe/Paris"),
            new Place("London", "London, United Kingdom", "city", 51.5074, -0.1278, "Europe/London"),
            new Place("New York", "New York, United States", "city", 40.7128, -74.0060, "America/New_York"),
            new Place("Toronto", "Toronto, Canada", "city", 43.6532, -79.3832, "America/Toronto"),
            new Place("Masjid al-Haram", "Al Haram, Mecca", "mosque", 21.4225, 39.8262, "Asia/Riyadh"),
            new Place("Grand Mosque of Paris", "2bis Place du Puits de l'Ermite, Paris", "mosque", 48.8420, 2.3550, "Europe/Paris"),
            new Place("Mosque of Paris 19th", "Rue de Tanger, Paris", "mosque", 48.8869, 2.3728, "Europe/Paris"),
            new Place("East London Mosque", "Whitechapel Road, London", "mosque", 51.5176, -0.0652, "Europe/London"),
            new Place("Al-Azhar Mosque", "Al Azhar, Cairo", "mosque", 30.0457, 31.2627, "Africa/Cairo"),
            new Place("Blue Mosque", "Sultanahmet, Istanbul", "mosque", 41.0054, 28.9768, "Europe/Istanbul"),
    };

    private final Gson gson = new Gson();

    /** The table's city of that name (the start command's); one it lacks is refused with the names it has. */
    public static Place city(String name) {
        List<String> names = new ArrayList<>();
        for (Place p : TABLE) {
            if (p.kind.equals("city") && p.name.equalsIgnoreCase(name)) return p;
            if (p.kind.equals("city")) names.add(p.name);
        }
        throw new IllegalArgumentException("No city " + name + " in the stand-in's place table; it has "
                + String.join(", ", names));
    }

    String answer(String path, Map<String, Object> in) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (path.endsWith("/place/autocomplete/json")) {
            List<Map<String, String>> predictions = new ArrayList<>();
            String input = Api.text(in, "input").toLowerCase();
            for (Place p : TABLE) {
                // Only table cities whose description starts with the input match, and each
                // prediction carries only a description; Google's Place Autocomplete also returns
                // fields such as place_id.
                if (p.kind.equals("city") && !input.isEmpty() && p.description.toLowerCase().startsWith(input)) {
                    Map<String, String> prediction = new LinkedHashMap<>();
                    prediction.put("description", p.description);
                    predictions.add(prediction);
                }
            }
            out.put("predictions", predictions);
        } else if (path.endsWith("/geocode/json")) {
            List<Object> results = new ArrayList<>();
            for (Place p : TABLE) {
                // Only an exact, case-insensitive match of a table description is found, whereas
                // Google's Geocoding API also resolves partial or free-form addresses.
                if (p.description.equalsIgnoreCase(Api.text(in, "address"))) {
                    results.add(result(p));
                }
            }
            out.put("results", results);
        } else if (path.endsWith("/timezone/json")) {
            String[] at = Api.text(in, "location").split(",");
            // Only timeZoneId is returned, taken from the nearest table place however far away it
            // is; Google's Time Zone API also returns rawOffset and dstOffset.
            out.put("timeZoneId", nearest(Double.parseDouble(at[0]), Double.parseDouble(at[1])).timeZoneId);
        } else if (path.endsWith("/place/nearbysearch/json")) {
            String[] at = Api.text(in, "location").split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            double radius = Double.parseDouble(Api.text(in, "radius"));
            List<Object> results = new ArrayList<>();
            for (Place p : TABLE) {
                if (p.kind.equals(Api.text(in, "type")) && distance(lat, lng, p.lat, p.lng) <= radius) {
                    results.add(result(p));
                }
            }
            out.put("results", results);
        } else {
            throw new IllegalArgumentException("no service " + path);
        }
        // The status is "OK" even when a results or predictions list is empty, unlike Google's web
        // services, which answer "ZERO_RESULTS" then.
        out.put("status", "OK");
        return gson.toJson(out);
    }

    private static Map<String, Object> result(Place p) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", p.lat);
        location.put("lng", p.lng);
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("location", location);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", Integer.toHexString(p.name.hashCode()));
        result.put("name", p.name);
        result.put("vicinity", p.description);
        result.put("formatted_address", p.description);
        result.put("geometry", geometry);
        return result;
    }

    private static Place nearest(double lat, double lng) {
        Place best = TABLE[0];
        for (Place p : TABLE) {
            if (distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) best = p;
        }
        return best;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
