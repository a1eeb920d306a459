// Stand-in for the news app's server (api.newsapp.example/person/..., pictures on media.example and
// images.example), run in the tests' JVM by WebStandIns. It keeps its articles, ads and plans in the
// data files of stubs/data/news and builds each reply from them per request.
package stubs.web.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.web.WebStandIns;

/**
 * Replies are JSON {"code": 200, "msg": "ok", "data": ...}. Every call but /person/token needs
 * "Authorization: Bearer &lt;token&gt;" with a token that this server issued, else it answers 401.
 */
public final class NewsServer {
    public static final String HOST = "api.newsapp.example";
    static final File DATA = new File("stubs/data/news");
    private static final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

    private NewsServer() {}

    /** Routes this server's paths to its handlers. */
    public static void register() {
        WebStandIns.register(HOST, "/person/token", route(exchange -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            // The reply claims 7200 seconds, but no token here ever lapses on its own. Tokens stay
            // valid until expireTokens clears all of them at once.
            reply(exchange, new JSONObject().put("access_token", token).put("expires_in", 7200));
        }));
        WebStandIns.register(HOST, "/person/articles", route(exchange -> {
            if (authorized(exchange)) {
                Map<String, String> query = query(exchange);
                reply(exchange, page(articles(), number(query, "page", 1), number(query, "limit", 20), "fulltext"));
            }
        }));
        WebStandIns.register(HOST, "/person/article", route(exchange -> {
            if (authorized(exchange)) {
                JSONObject article = find(articles(), "id", query(exchange).get("id"));
                if (article == null) {
                    fail(exchange, 404, "no such article");
                } else {
                    reply(exchange, article);
                }
            }
        }));
        WebStandIns.register(HOST, "/person/ads", route(exchange -> {
            if (authorized(exchange)) {
                reply(exchange, read("ads.json"));
            }
        }));
        WebStandIns.register(HOST, "/person/subscribe_messages", route(exchange -> {
            if (authorized(exchange)) {
                reply(exchange, read("plans.json"));
            }
        }));
        WebStandIns.register(HOST, "/person/share", route(exchange -> {
            Map<String, String> query = query(exchange);
            JSONObject article = find(articles(), "id", query.get("id"));
            String title = article != null ? article.optString("title") : "ad " + query.get("ad");
            send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
        }));
        for (String pictureHost : new String[] {"media.example", "images.example"}) {
            WebStandIns.register(pictureHost, "/", route(NewsServer::picture));
        }
        NewsUpdates.register();
        NewsOrders.register();
        NewsAccounts.register();
    }

    /** A request handler that may throw; what it throws is answered with 500. */
    public interface Route {
        void handle(HttpExchange exchange) throws Exception;
    }

    public static HttpHandler route(Route route) {
        return exchange -> {
            try {
                route.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                fail(exchange, 500, String.valueOf(e));
            }
        };
    }

    /** Makes every token issued so far invalid, as when they expire. */
    public static void expireTokens() {
        tokens.clear();
    }

    static JSONArray articles() throws IOException {
        return read("articles.json");
    }

    /** Page {@code page} (from 1) of {@code limit} items, newest "time" first, less the named fields. */
    static JSONArray page(JSONArray items, int page, int limit, String... dropped) throws IOException {
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (int i = 0; i < items.length(); i++) {
            sorted.add(items.optJSONObject(i));
        }
        sorted.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < sorted.size() && i < page * limit; i++) {
            JSONObject item = copy(sorted.get(i));
            for (String field : dropped) {
                item.remove(field);
            }
            out.put(item);
        }
        return out;
    }

    static JSONObject find(JSONArray items, String field, String value) {
        for (int i = 0; value != null && i < items.length(); i++) {
            if (value.equals(items.optJSONObject(i).optString(field))) {
                return copy(items.optJSONObject(i));
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject item) {
        try {
            return new JSONObject(item.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray read(String name) throws IOException {
        try {
            return new JSONArray(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(name + " is no JSON array", e);
        }
    }

    /** Whether the request carries a token that this server issued; answers 401 when not. */
    static boolean authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ") && tokens.contains(header.substring(7))) {
            return true;
        }
        fail(exchange, 401, "access token missing or expired");
        return false;
    }

    /** The query's parameters, and for a POST those of its form body too. */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
    }

    static int number(Map<String, String> query, String name, int otherwise) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static void reply(HttpExchange exchange, Object data) throws IOException {
        try {
            JSONObject body = new JSONObject().put("code", 200).put("msg", "ok").put("data", data);
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static void fail(HttpExchange exchange, int status, String message) throws IOException {
        try {
            JSONObject body = new JSONObject().put("code", status).put("msg", message);
            send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A picture of stubs/data/news/pictures, by the last part of its path. */
    private static void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(new File(DATA, "pictures"), path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            fail(exchange, 404, "no such picture");
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
