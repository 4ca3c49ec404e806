/*
 * Stand-in for the forum's API server (the app's backend), which can't be had here.
 * A JDK HttpServer on this machine that answers the paths the app calls (see ApiPaths),
 * with real logic on the state it keeps. Each group of paths is a routes class beside this one.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    /** Answers one path: the object returned is sent as JSON. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A request as the server sees it: path, headers, the query and form parameters together, and uploaded files. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** Headers to send with the answer (e.g. Set-Cookie). */
        public final Map<String, String> replyHeaders = new HashMap<>();
        /** The file parts of a multipart/form-data body, by field name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public byte[] body;
        /** The HTTP status of the answer; a route may set another. */
        public int status = 200;

        Call(String path) {
            this.path = path;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The session token the app sent ("token" header, else parameter); see UserRoutes.userOf. */
        public String token() {
            String token = headers.get("token");
            return token == null || token.isEmpty() ? param("token") : token;
        }

        /** The value of the named cookie the app sent, or "". */
        public String cookie(String name) {
            for (String pair : headers.getOrDefault("cookie", "").split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
            return "";
        }

        public int intParam(String key) {
            String value = param(key);
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public final HomeRoutes home = new HomeRoutes(this);
    public final UserRoutes user = new UserRoutes(this);
    public final VersionRoutes version = new VersionRoutes(this);
    public final ChatRoutes chat = new ChatRoutes(this);
    public final GoldRoutes gold = new GoldRoutes(this);
    public final CodeRoutes codes = new CodeRoutes(this);
    public final AddressRoutes address = new AddressRoutes(this);
    public final WalletRoutes wallet = new WalletRoutes(this);
    public final UploadRoutes uploads = new UploadRoutes(this);
    public final PublishRoutes publish = new PublishRoutes(this);
    public final GroupRoutes groups = new GroupRoutes(this);
    public final AffairRoutes affairs = new AffairRoutes(this);
    public final AccountRoutes account = new AccountRoutes(this);
    public final PrivacyRoutes privacy = new PrivacyRoutes(this);

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app is to use as its host, ending in "/". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The reply that the app reads as success: ret 0 with the data. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 0);
        reply.put("text", "");
        reply.put("data", data);
        return reply;
    }

    /** A refusal: a non-zero ret with the text the app shows. */
    public static Map<String, Object> fail(int ret, String text) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        reply.put("text", text);
        return reply;
    }

    /** The rows of a data file beside the routes (comma-separated, under a header line), each split into its fields. */
    static List<String[]> rows(String file) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            return in.lines().skip(1).map(line -> line.split(",")).toList();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Call call = new Call(path);
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        call.body = readAll(exchange.getRequestBody());
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(call, type.substring(type.indexOf("boundary=") + 9));
        }
        Route route = routes.get(path);
        int status = 200;
        byte[] reply;
        try {
            if (route == null) {
                status = 404;
                reply = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = affairs.attach(call, route.handle(call));
                status = call.status;
                reply = answer instanceof byte[] ? (byte[]) answer : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        call.replyHeaders.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Call call, String boundary) {
        byte[] body = call.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headersEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int contentStart = indexOf(body, headersEnd, start);
            int next = contentStart < 0 ? -1 : indexOf(body, delimiter, contentStart + 4);
            if (next < 0) {
                return;
            }
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                call.files.put(name, content);
            } else {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
