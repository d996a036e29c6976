/*
 * Stub shop server for this project: a small stand-in for the real shop server, written for the
 * app's own requests. It answers the actions that the app's jobs use, at the paths RequestAction
 * names, in the IRequester envelope (statusCode, message, object, objects). Its state is kept in
 * memory, seeded from data.json beside this folder, and each answer is computed from the request
 * and that state. Start it alone with: java shopserver.ShopServer [port] [data file].
 */
package shopserver;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {

    /** One action: computes the answer from the request's parameters and the server's state. */
    public interface Action {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** An answer with a status code other than 200 and a message. */
    public static class Refusal extends Exception {
        final int statusCode;

        public Refusal(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    /** An HTML page, for the WebViews. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public static final String DEFAULT_DATA = "stubs/shop-server/data.json";
    static final String FILES = "stubs/shop-server/files";
    static final Gson GSON = new Gson();

    /** The server's state, seeded from the data file. */
    public final JsonObject data;
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;

    public ShopServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        StartActions.register(this);
        CommodityActions.register(this);
        OrderActions.register(this);
        MerchantActions.register(this);
        AccountActions.register(this);
        IndexActions.register(this);
        AddressActions.register(this);
        WalletActions.register(this);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port, DEFAULT_DATA);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
                args.length > 1 ? args[1] : DEFAULT_DATA);
        server.http.start();
        System.out.println("shop server at " + server.url());
    }

    /** The address to give the app's shop.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an action at a path as RequestAction names it, e.g. shopServer/site/x/y.action. */
    public void on(String path, Action action) {
        actions.put("/" + path, action);
    }

    /** The action registered at a path so far, or null: a later one on the same path may hand on to it. */
    public Action action(String path) {
        return actions.get("/" + path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Action action = actions.get(exchange.getRequestURI().getPath());
        JsonObject envelope = new JsonObject();
        if (action == null) {
            sendFile(exchange);
            return;
        }
        try {
            Object result = action.answer(params);
            if (result instanceof Page) {
                send(exchange, 200, "text/html; charset=utf-8", ((Page) result).html);
                return;
            }
            envelope.addProperty("statusCode", 200);
            JsonElement element = GSON.toJsonTree(result);
            envelope.add(element != null && element.isJsonArray() ? "objects" : "object", element);
            if (result instanceof String) {
                // A text answer is its message too: some screens show getMessage().
                envelope.addProperty("message", (String) result);
            }
        } catch (Refusal refusal) {
            envelope.addProperty("statusCode", refusal.statusCode);
            envelope.addProperty("message", refusal.getMessage());
        } catch (Exception e) {
            envelope.addProperty("statusCode", 500);
            envelope.addProperty("message", String.valueOf(e));
        }
        send(exchange, 200, "application/json; charset=utf-8", envelope.toString());
    }

    /** Files such as images, from the files folder beside the data file. */
    private void sendFile(HttpExchange exchange) throws IOException {
        java.nio.file.Path file = Paths.get(FILES, exchange.getRequestURI().getPath()).normalize();
        if (!file.startsWith(Paths.get(FILES)) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    //------------------------------------------------helpers for the actions------------------------------------------------

    /** A top-level array of the state. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first element of a state array whose field equals the value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement element : list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** A required parameter; its absence is refused as the server's other errors are. */
    public static String param(Map<String, String> params, String key) throws Refusal {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "缺少参数 " + key);
        }
        return value;
    }

    /**
     * One page of a list: pageNum counts from 1 with pageSize rows; a page past the data answers 201.
     */
    public static JsonArray page(JsonArray all, Map<String, String> params, int pageSize) throws Refusal {
        int pageNum = params.containsKey("pageNum") ? Integer.parseInt(params.get("pageNum")) : 1;
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            page.add(all.get(i));
        }
        if (page.size() == 0) {
            throw new Refusal(201, pageNum > 1 ? "没有更多数据了" : "暂无数据");
        }
        return page;
    }
}
