/*
 * Replacement of the app's web backend (which can't be had here): a small working server on
 * 127.0.0.1 and a free port, with an in-memory store. It reads the multipart/form-data bodies of
 * HttpHelper.postMultipart and the GET paths of HttpHelper.getRequest, keeps one stable session
 * cookie per client (Path=/) naming the signed-in user, stores uploaded images and serves them back
 * at /images/..., and answers with the JSON keys the app's tasks read. It also answers the Google
 * web API paths that the app calls itself (see GoogleApis). Endpoints are registered by the
 * *Endpoints classes beside this one.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
    /** One endpoint: gets the request, answers a JSONObject, a JSONArray or plain text. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A request as the endpoints see it: its parts (or query), its files and its session. */
    public static class Request {
        public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public Session session;
        public String path;
        com.sun.net.httpserver.Headers headers;

        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }

        public String get(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        public List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double getDouble(String name) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-in user of this session, or null. */
        public Store.User user() {
            return session.userId == 0 ? null : session.store.users.get(session.userId);
        }
    }

    public static class Session {
        final Store store;
        public int userId;

        Session(Store store) {
            this.store = store;
        }
    }

    public final Store store = new Store();
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final AtomicInteger sessionIds = new AtomicInteger();

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        AccountEndpoints.register(this);
        FeedEndpoints.register(this);
        DetailEndpoints.register(this);
        ShareEndpoints.register(this);
        AskEndpoints.register(this);
        SearchEndpoints.register(this);
        UserEndpoints.register(this);
        GoogleApis.register(this);
    }

    /** Starts a backend and points the app's settings at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        backend.store.baseUrl = backend.url();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an endpoint for a path; a path ending in "*" takes every path that starts with it. */
    public void on(String path, Endpoint endpoint) {
        if (endpoints.containsKey(path)) {
            throw new IllegalStateException("registered twice: " + path);
        }
        endpoints.put(path, endpoint);
    }

    private synchronized Session session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        String id = "s" + sessionIds.incrementAndGet();
        Session session = new Session(store);
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + id + "; Path=/");
        return session;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                out = store.images.get(path.substring("/images/".length()));
                type = "application/octet-stream"; // URL.getContent() hands such a body on as a stream
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else {
                Request request = new Request();
                request.path = path;
                request.headers = exchange.getRequestHeaders();
                request.session = session(exchange);
                readQuery(exchange.getRequestURI().getRawQuery(), request);
                byte[] body = exchange.getRequestBody().readAllBytes();
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim(), request);
                }
                Endpoint endpoint = endpoints.get(path);
                for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
                    String key = e.getKey();
                    if (endpoint == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                        endpoint = e.getValue();
                    }
                }
                Object answer;
                if (endpoint == null) {
                    code = 404;
                    answer = "{\"status\":\"error\",\"msg\":\"Unknown path " + path + "\"}";
                } else {
                    synchronized (store) {
                        answer = endpoint.handle(request);
                    }
                }
                out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = ("{\"status\":\"error\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void readQuery(String query, Request request) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            add(request, URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void add(Request request, String name, String value) {
        request.params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
    }

    /** Splits a multipart/form-data body into its named parts; parts with a file name are files. */
    static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(name, content.toByteArray());
                add(request, name, fileName);
            } else {
                add(request, name, new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
