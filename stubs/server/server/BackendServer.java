/*
 * Stand-in for the app's backend, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver. It keeps its data in memory, loaded from a JSON seed file, and serves
 * the paths the app calls (HttpApi and the other request code), answering in the envelope the
 * app reads: {"status":"success"|"failed","message":"...","obj":...}. An unknown app_member_sid
 * is answered with HTTP 401, which the app treats as a lost login. Each *Routes class installs
 * the paths of one part of the app.
 *
 * usage: java server.BackendServer SEED.json [PORT]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    /** One path's handler. */
    public interface Route {
        Reply handle(Request request);
    }

    /** A request's parameters (query, form or multipart fields) and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The account of app_member_sid, when the sid is known. */
        public JsonObject member;

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** An answer: HTTP status, content type and body. */
    public static class Reply {
        final int code;
        final String type;
        final byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    /** The last SMS code sent to each phone: the stand-in's outbox. */
    public final Map<String, String> smsSent = new HashMap<>();
    /** appSid of each login, to the account's id. */
    private final Map<String, String> sessions = new HashMap<>();
    public final JsonObject data;
    private HttpServer server;

    public BackendServer(JsonObject seed) {
        data = seed;
        AccountRoutes.install(this);
        CarRoutes.install(this);
        HomeRoutes.install(this);
        BleRoutes.install(this);
        MapRoutes.install(this);
        ClubRoutes.install(this);
        MyRoutes.install(this);
        ControlRoutes.install(this);
    }

    public static BackendServer fromFile(String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            return new BackendServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Starts on the port (0 takes a free one) of this machine's loopback; returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A path that needs a logged-in account (app_member_sid). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that anyone may call. */
    public void openRoute(String path, Route route) {
        openRoutes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        // Tests read the data while the app waits for answers: they hold the same lock.
        synchronized (data) {
            try {
                Request request = parse(exchange);
                Route open = openRoutes.get(request.path);
                Route route = routes.get(request.path);
                if (open != null) {
                    request.member = member(request.get("app_member_sid"));
                    reply = open.handle(request);
                } else if (route != null) {
                    request.member = member(request.get("app_member_sid"));
                    reply = request.member == null ? new Reply(401, "application/json; charset=utf-8",
                            json(fail("登录已失效，请重新登录"))) : route.handle(request);
                } else {
                    reply = new Reply(404, "text/plain", ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- data

    /** The seed's array under key, made when missing. */
    public JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The first item of the list whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement element : list(key)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A new id, unique among the list's ids. */
    public String newId(String key) {
        int max = 0;
        for (JsonElement element : list(key)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("id")) {
                try {
                    max = Math.max(max, Integer.parseInt(item.get("id").getAsString()));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers don't take part
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /** A fresh six-digit SMS code, "sent" by writing it to the log. */
    public String smsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[backend] SMS to " + phone + ": verification code " + code);
        smsSent.put(phone, code);
        return code;
    }

    /** Logs the account in: a new appSid for it. */
    public String newSession(JsonObject member) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, member.get("id").getAsString());
        return sid;
    }

    private JsonObject member(String sid) {
        String id = sessions.get(sid);
        return id == null ? null : find("accounts", "id", id);
    }

    // ---------------------------------------------------------------- answers

    public JsonObject ok(Object obj) {
        return ok("成功！", obj);
    }

    public JsonObject ok(String message, Object obj) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", message);
        answer.add("obj", obj instanceof JsonElement ? (JsonElement) obj : gson.toJsonTree(obj));
        return answer;
    }

    public JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "failed");
        answer.addProperty("message", message);
        return answer;
    }

    public Reply reply(JsonObject answer) {
        return new Reply(200, "application/json; charset=utf-8", json(answer));
    }

    private static byte[] json(JsonObject answer) {
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = fromFile(args[0]);
        int port = backend.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[backend] serving on http://127.0.0.1:" + port);
    }
}
