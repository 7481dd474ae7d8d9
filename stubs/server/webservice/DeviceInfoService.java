/*
 * Stand-in for the remote web service that DeviceInfoPoster posts to (http://webservice.example),
 * which can't be reached from here. It listens on 127.0.0.1 at that URL's port (80), takes the
 * POST of the form field "niochiinfo" holding a JSON object (deviceID, userName, userPhone), and
 * keeps one record a device: a new post from the same device replaces its record. A POST answers
 * with the record now held; a GET lists every record as a JSON array.
 * JSON is read and written with org.json, which the app's android-all jar holds. Start it with:
 * java -cp <android-all jar> stubs/server/webservice/DeviceInfoService.java [port]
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoService {

    /** deviceID to its record (deviceID, userName, userPhone), in the order devices first arrived. */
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
            String list;
            synchronized (this) {
                list = new JSONArray(records.values()).toString();
            }
            respond(exchange, 200, list);
        } else if (method.equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String info = formField(body, "niochiinfo");
            JSONObject json = info == null ? null : parseObject(info);
            if (json == null || json.isNull("deviceID")) {
                respond(exchange, 400, "{\"error\":\"expected niochiinfo with a JSON object holding deviceID\"}");
                return;
            }
            String deviceId = json.optString("deviceID");
            Map<String, String> record = new LinkedHashMap<>();
            record.put("deviceID", deviceId);
            record.put("userName", json.isNull("userName") ? null : json.optString("userName"));
            record.put("userPhone", json.isNull("userPhone") ? null : json.optString("userPhone"));
            synchronized (this) {
                records.put(deviceId, record);
            }
            respond(exchange, 200, new JSONObject(record).toString());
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

    /** The JSON object in the text, or null for anything else. */
    private static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
