// Stand-in for the phone reader's server calls of its plans, messages, offline groups and Weibo posts
// (api.newsapp.example), run in the tests' JVM by WebStandIns; data in stubs/data/phone/messages.json and plan-articles.json.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** Replies as PhoneServer's: {"status": 1, "list": [...]}, or {"status": 0, "msg": ...}. */
public final class PhonePlansAndMessages {
    private PhonePlansAndMessages() {}

    public static void register() {
        WebStandIns.register(PhoneServer.LIST_HOST, "/api_app_plan.php", NewsServer.route(PhonePlansAndMessages::plan));
        WebStandIns.register(PhoneServer.LIST_HOST, "/api_app_message.php", NewsServer.route(PhonePlansAndMessages::messages));
    }

    /** Ids of the messages deleted while the stand-in runs. */
    private static final java.util.Set<String> DELETED = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /**
     * The inbox of a logged-in user (any non-empty cookie): action=list (page from 1, 10 to a page) of
     * messages.json less the deleted ones; action=delete (ids joined by ",", POST).
     */
    private static void messages(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        if (query.getOrDefault("cookie", "").isEmpty()) {
            reply(exchange, new JSONObject().put("status", 0).put("msg", "not logged in"));
        } else if ("delete".equals(query.get("action"))) {
            DELETED.addAll(java.util.Arrays.asList(query.getOrDefault("ids", "").split(",")));
            reply(exchange, new JSONObject().put("status", 1).put("msg", "deleted"));
        } else {
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JSONArray all = new JSONArray(read("messages.json"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (!DELETED.contains(all.getJSONObject(i).getString("id"))) {
                    kept.put(all.getJSONObject(i));
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * 10; i < kept.length() && i < page * 10; i++) {
                list.put(kept.getJSONObject(i));
            }
            reply(exchange, new JSONObject().put("status", 1).put("list", list));
        }
    }

    /**
     * action=plan_articles (plan, page): the articles picked for the plan (plan-articles.json: the ids of
     * each plan's articles by the plan's id), PAGE_SIZE to a page, as the article lists give them.
     */
    private static void plan(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        JSONArray ids = new JSONObject(read("plan-articles.json")).optJSONArray(String.valueOf(query.get("plan")));
        if (!"plan_articles".equals(query.get("action")) || ids == null) {
            reply(exchange, new JSONObject().put("status", 0).put("msg", "no such plan"));
            return;
        }
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        JSONArray list = new JSONArray();
        for (int i = page * PhoneServer.PAGE_SIZE; i < ids.length() && i < (page + 1) * PhoneServer.PAGE_SIZE; i++) {
            String id = ids.getString(i);
            PhoneServer.articles(article -> article.optString("id").equals(id)).forEach(list::put);
        }
        reply(exchange, new JSONObject().put("status", 1).put("list", list));
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(PhoneServer.DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static void reply(HttpExchange exchange, JSONObject body) throws Exception {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
