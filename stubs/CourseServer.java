/*
 * Stand-in for the course server, which can't be had here. It answers the channel list request
 * (/qualitycourse?action=xuetuan with subject_id, grade and page) from the channels in a JSON data
 * file, chosen by subject_id and grade and paged by page, as {"status":0,"detail":{"channels":[...]}}.
 * Any other request gets a non-zero status.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class CourseServer {
    static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JSONArray channels;

    private CourseServer(String dataFile) throws IOException, JSONException {
        channels = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1, answering from dataFile. */
    public static CourseServer start(String dataFile) throws IOException, JSONException {
        return new CourseServer(dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
        } catch (JSONException | RuntimeException e) {
            answer = new JSONObject();
            try {
                answer.put("status", 1).put("message", String.valueOf(e.getMessage()));
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> query) throws JSONException {
        if (!"/qualitycourse".equals(path) || !"xuetuan".equals(query.get("action"))) {
            throw new IllegalArgumentException("unknown request");
        }
        String subjectId = query.get("subject_id");
        int grade = Integer.parseInt(query.get("grade"));
        int page = Integer.parseInt(query.get("page"));
        if (subjectId == null || page < 1) {
            throw new IllegalArgumentException("subject_id and a page from 1 are needed");
        }
        JSONArray selected = new JSONArray();
        int first = (page - 1) * PAGE_SIZE;
        int matched = 0;
        for (int i = 0; i < channels.length() && selected.length() < PAGE_SIZE; i++) {
            JSONObject channel = channels.getJSONObject(i);
            if (subjectId.equals(channel.getString("subject_id")) && grade == channel.getInt("grade")) {
                if (matched >= first) {
                    selected.put(channel);
                }
                matched++;
            }
        }
        return new JSONObject().put("status", 0).put("detail", new JSONObject().put("channels", selected));
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> pairs = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    pairs.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return pairs;
    }
}
