// Stand-in for the places web service: nearby search and place details over stubs/places.json.
// Run from the project root: java stubs/PlacesServer.java [port]   (default 8091)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlacesServer {

    static final List<Map<String, String>> PLACES = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        // places.json: an array of flat objects with string or number values.
        String data = Files.readString(Path.of("stubs/places.json"));
        Matcher object = Pattern.compile("\\{[^}]*\\}").matcher(data);
        while (object.find()) {
            Map<String, String> place = new HashMap<>();
            Matcher field = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"([^\"]*)\"|([-0-9.]+))").matcher(object.group());
            while (field.find()) {
                place.put(field.group(1), field.group(2) != null ? field.group(2) : field.group(3));
            }
            PLACES.add(place);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/nearbysearch/json", PlacesServer::nearby);
        server.createContext("/details/json", PlacesServer::details);
        server.start();
        System.out.println("places stub on port " + port + " with " + PLACES.size() + " places");
    }

    /**
     * Unlike the public places service it imitates, this stub checks no API key and returns every
     * match in file order in one response, with no ranking or paging.
     */
    static void nearby(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = query(exchange);
        if (query.get("location") == null || query.get("radius") == null) {
            send(exchange, "{\"status\": \"INVALID_REQUEST\"}");
            return;
        }
        String[] location = query.get("location").split(",");
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(query.get("radius"));
        List<String> types = query.get("types") == null ? null : Arrays.asList(query.get("types").split("\\|"));
        StringBuilder results = new StringBuilder();
        for (Map<String, String> place : PLACES) {
            if ((types == null || types.contains(place.get("type")))
                    && meters(lat, lng, Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng"))) <= radius) {
                results.append(results.length() == 0 ? "" : ", ").append("{\"name\": \"").append(place.get("name"))
                        .append("\", \"reference\": \"").append(place.get("reference"))
                        .append("\", \"types\": [\"").append(place.get("type")).append("\"], ").append(geometry(place)).append("}");
            }
        }
        send(exchange, results.length() == 0 ? "{\"status\": \"ZERO_RESULTS\", \"results\": []}"
                : "{\"status\": \"OK\", \"results\": [" + results + "]}");
    }

    static void details(HttpExchange exchange) throws java.io.IOException {
        String reference = query(exchange).get("reference");
        if (reference == null) {
            send(exchange, "{\"status\": \"INVALID_REQUEST\"}");
            return;
        }
        for (Map<String, String> place : PLACES) {
            if (reference.equals(place.get("reference"))) {
                send(exchange, "{\"status\": \"OK\", \"result\": {\"name\": \"" + place.get("name")
                        + "\", \"reference\": \"" + reference
                        + "\", \"formatted_address\": \"" + place.get("formatted_address")
                        + "\", \"formatted_phone_number\": \"" + place.get("formatted_phone_number")
                        + "\", " + geometry(place) + "}}");
                return;
            }
        }
        send(exchange, "{\"status\": \"NOT_FOUND\"}");
    }

    static String geometry(Map<String, String> place) {
        return "\"geometry\": {\"location\": {\"lat\": " + place.get("lat") + ", \"lng\": " + place.get("lng") + "}}";
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
