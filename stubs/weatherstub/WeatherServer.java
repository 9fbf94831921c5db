// Stands in for the weather forecast service (hourly and daily ".../forecast/location/{hourly|daily}/at") and the
// rain radar's frame list (".../api/maps.json"), which can't be reached here. A small HTTP server on this machine:
// forecasts are built for the place, date and length asked from the profiles in weather-data.json; the radar list
// holds the last two hours of ten-minute frames. Point the app at it with the system properties
// durian.weatherForecastsUrl (getBaseUrl() + "nwpapi/v1/forecast/location/") and durian.rainUrl (getBaseUrl() + "api/maps.json").
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
    private static final ZoneOffset THAILAND = ZoneOffset.ofHours(7);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    private final HttpServer server;
    private final JsonObject profiles;

    private WeatherServer(int port) throws IOException {
        profiles = JsonParser.parseString(read(WeatherServer.class.getResourceAsStream("/weather-data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one). */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        if (path.endsWith("/api/maps.json")) {
            body = radarFrames().toString();
        } else if (path.endsWith("/hourly/at")) {
            body = forecast(query, true).toString();
        } else if (path.endsWith("/daily/at")) {
            body = forecast(query, false).toString();
        } else {
            status = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonArray radarFrames() {
        long now = System.currentTimeMillis() / 1000 / 600 * 600;
        JsonArray frames = new JsonArray();
        for (long t = now - 7200; t <= now; t += 600)
            frames.add(t);
        return frames;
    }

    private JsonObject forecast(Map<String, String> query, boolean hourly) {
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        int duration = Integer.parseInt(query.getOrDefault("duration", "1"));
        String[] fields = query.getOrDefault("fields", "").split(",");
        LocalDateTime start = LocalDate.parse(query.get("date")).atStartOfDay()
                .plusHours(hourly ? Integer.parseInt(query.getOrDefault("hour", "0")) : 0);
        JsonArray profile = profiles.getAsJsonArray(hourly ? "hourly" : "daily");

        JsonArray forecasts = new JsonArray();
        for (int i = 0; i < duration; i++) {
            LocalDateTime time = hourly ? start.plusHours(i) : start.plusDays(i);
            // Which profile entry is used depends only on the hour of day (hourly) or the day of
            // the year (daily), taken modulo the profile's length; lat and lon are only echoed
            // back in "location". So every place gets the same values, unlike the real forecast
            // service, whose data depends on the place asked for. For example, with seven daily
            // entries, day 40 of the year picks entry 40 % 7 = 5 wherever the point is.
            JsonObject values = profile.get((hourly ? time.getHour() : time.getDayOfYear()) % profile.size()).getAsJsonObject();
            JsonObject data = new JsonObject();
            for (String field : fields)
                if (values.has(field))
                    data.add(field, values.get(field));
            JsonObject forecast = new JsonObject();
            forecast.addProperty("time", TIME.format(time.atOffset(THAILAND)));
            forecast.add("data", data);
            forecasts.add(forecast);
        }
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lon", lon);
        JsonObject result = new JsonObject();
        result.add("location", location);
        result.add("forecasts", forecasts);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = new JsonObject();
        answer.add("WeatherForecasts", results);
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        in.close();
        return out.toString(StandardCharsets.UTF_8);
    }
}
