/*
 * Stand-in for the remote web service that DeviceInfoPoster posts to (http://webservice.example),
 * which can't be reached from here. It listens on 127.0.0.1 at that URL's port (80), takes the
 * POST of the form field "niochiinfo" holding a JSON object (deviceID, userName, userPhone), and
 * keeps one record a device: a new post from the same device replaces its record. A POST answers
 * with the record now held; a GET lists every record as a JSON array.
 * Start it with: java stubs/server/webservice/DeviceInfoService.java [port]
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfoService {

    /** deviceID to its user's name and phone, in the order devices first arrived. */
    private final Map<String, Map<String, String>> records = new LinkedHashMap<>();
    private final HttpServer server;

    public DeviceInfoService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new DeviceInfoService(port);
        System.out.println("Device info service listening on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        server.stop(0);
    }

    /** The record held for a device, or null. */
    public synchronized Map<String, String> record(String deviceId) {
        return records.get(deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("GET")) {
            StringBuilder list = new StringBuilder("[");
            synchronized (this) {
                for (Map.Entry<String, Map<String, String>> record : records.entrySet()) {
                    list.append(list.length() > 1 ? "," : "").append(toJson(record.getKey(), record.getValue()));
                }
            }
            respond(exchange, 200, list.append("]").toString());
        } else if (method.equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String info = formField(body, "niochiinfo");
            Map<String, String> json = info == null ? null : parseObject(info);
            String deviceId = json == null ? null : json.get("deviceID");
            if (deviceId == null) {
                respond(exchange, 400, "{\"error\":\"expected niochiinfo with a JSON object holding deviceID\"}");
                return;
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("userName", json.get("userName"));
            record.put("userPhone", json.get("userPhone"));
            synchronized (this) {
                records.put(deviceId, record);
            }
            respond(exchange, 200, toJson(deviceId, record));
        } else {
            respond(exchange, 405, "{\"error\":\"GET or POST\"}");
        }
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The decoded value of a field of an application/x-www-form-urlencoded body, or null. */
    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Reads a flat JSON object: string values are unescaped, other values (numbers, true, false,
     * null) kept as written, with null as a Java null. Returns null for anything else.
     */
    private static Map<String, String> parseObject(String text) {
        Map<String, String> object = new LinkedHashMap<>();
        int[] at = {skip(text, 0)};
        if (at[0] >= text.length() || text.charAt(at[0]) != '{') {
            return null;
        }
        at[0] = skip(text, at[0] + 1);
        while (at[0] < text.length() && text.charAt(at[0]) != '}') {
            String key = readString(text, at);
            at[0] = skip(text, at[0]);
            if (key == null || at[0] >= text.length() || text.charAt(at[0]) != ':') {
                return null;
            }
            at[0] = skip(text, at[0] + 1);
            String value;
            if (at[0] < text.length() && text.charAt(at[0]) == '"') {
                value = readString(text, at);
                if (value == null) {
                    return null;
                }
            } else {
                int start = at[0];
                while (at[0] < text.length() && ",} \t\r\n".indexOf(text.charAt(at[0])) < 0) {
                    at[0]++;
                }
                value = text.substring(start, at[0]);
                if (value.isEmpty()) {
                    return null;
                }
                value = value.equals("null") ? null : value;
            }
            object.put(key, value);
            at[0] = skip(text, at[0]);
            if (at[0] < text.length() && text.charAt(at[0]) == ',') {
                at[0] = skip(text, at[0] + 1);
            }
        }
        return at[0] < text.length() ? object : null;
    }

    private static int skip(String text, int at) {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
            at++;
        }
        return at;
    }

    /** Reads the string that starts at at[0], leaving at[0] after its closing quote; null if none. */
    private static String readString(String text, int[] at) {
        if (at[0] >= text.length() || text.charAt(at[0]) != '"') {
            return null;
        }
        StringBuilder value = new StringBuilder();
        for (int i = at[0] + 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                at[0] = i + 1;
                return value.toString();
            }
            if (c == '\\' && i + 1 < text.length()) {
                char escaped = text.charAt(++i);
                int simple = "\"\\/bfnrt".indexOf(escaped);
                if (simple >= 0) {
                    value.append("\"\\/\b\f\n\r\t".charAt(simple));
                } else if (escaped == 'u' && i + 4 < text.length()) {
                    value.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    return null;
                }
            } else {
                value.append(c);
            }
        }
        return null;
    }

    private static String toJson(String deviceId, Map<String, String> record) {
        return "{\"deviceID\":" + quote(deviceId) + ",\"userName\":" + quote(record.get("userName"))
                + ",\"userPhone\":" + quote(record.get("userPhone")) + "}";
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
