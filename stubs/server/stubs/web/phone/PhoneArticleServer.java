// Stand-in for the phone reader's article server (api.magazine.example: article content, read counts, favourites,
// comments), run in the tests' JVM by WebStandIns. Contents come from stubs/data/phone/contents.json (else the
// article's summary from articles.json), comments start from comments.json; posted comments, counts and
// each user's favourites (from users.json, which PhoneServer's collection_list answers) are kept in memory.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/**
 * api_app_user.php: GET action=article_content|read_count|report_read with linkid; POST action=collection_submit
 * (type 1 add, 2 remove, linkid, login_cookie of a user of the user server) or add_comment (linkid, content, login_cookie of a user of the user server, PhoneUserServer).
 * api_app_ios_300.php?action=link_comment_2013 (linkid, pagenum from 1, perpage): the comments, newest first.
 * Replies are {"status": 1, ...} or {"status": 0, "msg": ...}.
 */
public final class PhoneArticleServer {
    public static final String HOST = "api.magazine.example";
    private static final Map<String, Integer> reads = new HashMap<String, Integer>();
    /** Each user's favourite linkids, by user name. */
    private static final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
    private static JSONObject comments;

    private PhoneArticleServer() {}

    public static void register() {
        WebStandIns.register(HOST, "/api_app_user.php", NewsServer.route(PhoneArticleServer::user));
        WebStandIns.register(HOST, "/api_app_ios_300.php", NewsServer.route(PhoneArticleServer::comments));
    }

    private static synchronized JSONArray commentsOf(String linkId) throws Exception {
        if (comments == null) {
            comments = new JSONObject(read("comments.json"));
        }
        if (!comments.has(String.valueOf(linkId))) {
            comments.put(String.valueOf(linkId), new JSONArray());
        }
        return comments.getJSONArray(String.valueOf(linkId));
    }

    private static void comments(HttpExchange exchange) throws Exception {
        Map<String, String> q = params(exchange);
        JSONArray all = commentsOf(q.get("linkid"));
        int page = Integer.parseInt(q.getOrDefault("pagenum", "1"));
        int perPage = Integer.parseInt(q.getOrDefault("perpage", "10"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.length() && i < page * perPage; i++) {
            list.put(all.get(i));
        }
        if (!"link_comment_2013".equals(q.get("action")) || all.length() == 0) {
            reply(exchange, fail("no comments"));
        } else {
            reply(exchange, new JSONObject().put("status", 1).put("count", all.length()).put("list", list));
        }
    }

    /** How often linkid was reported read. */
    public static synchronized int readsOf(String linkId) {
        return reads.getOrDefault(linkId, 0);
    }

    /** The favourite linkids of the user with this login cookie: their "favourites" in users.json, as added and removed since; none for no user. */
    public static synchronized Set<String> favouritesOf(String cookie) {
        try {
            return new LinkedHashSet<String>(storeOf(PhoneUserServer.userOf(cookie)));
        } catch (Exception e) {
            throw new IllegalStateException("users.json unreadable", e);
        }
    }

    private static Set<String> storeOf(JSONObject user) throws Exception {
        if (user == null) {
            return new LinkedHashSet<String>();
        }
        if (!favourites.containsKey(user.getString("username"))) {
            Set<String> set = new LinkedHashSet<String>();
            JSONArray seeded = user.optJSONArray("favourites");
            for (int i = 0; seeded != null && i < seeded.length(); i++) {
                set.add(seeded.getString(i));
            }
            favourites.put(user.getString("username"), set);
        }
        return favourites.get(user.getString("username"));
    }

    private static void user(HttpExchange exchange) throws Exception {
        Map<String, String> q = params(exchange);
        String action = String.valueOf(q.get("action"));
        String linkId = q.get("linkid");
        JSONObject ok = new JSONObject().put("status", 1);
        synchronized (PhoneArticleServer.class) {
            if (action.equals("article_content")) {
                String html = content(linkId);
                reply(exchange, html == null ? fail("no such article") : ok.put("content", html));
            } else if (action.equals("read_count")) {
                reply(exchange, ok.put("count", String.valueOf(readsOf(linkId))));
            } else if (action.equals("report_read")) {
                reads.put(linkId, readsOf(linkId) + 1);
                reply(exchange, ok);
            } else if (action.equals("add_comment")) {
                JSONObject user = PhoneUserServer.userOf(q.get("login_cookie"));
                String content = String.valueOf(q.get("content")).trim();
                if (user == null) {
                    reply(exchange, fail("请先登录"));
                } else if (content.isEmpty() || linkId == null) {
                    reply(exchange, fail("内容不能为空"));
                } else {
                    JSONArray list = commentsOf(linkId);
                    JSONArray newest = new JSONArray().put(new JSONObject().put("username", user.getString("username"))
                            .put("content", content).put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
                    for (int i = 0; i < list.length(); i++) {
                        newest.put(list.get(i));
                    }
                    comments.put(linkId, newest);
                    reply(exchange, ok.put("msg", "发送成功"));
                }
            } else if (action.equals("collection_submit") && PhoneUserServer.userOf(q.get("login_cookie")) != null) {
                Set<String> set = storeOf(PhoneUserServer.userOf(q.get("login_cookie")));
                if ("1".equals(q.get("type"))) {
                    set.add(linkId);
                } else {
                    set.remove(linkId);
                }
                reply(exchange, ok);
            } else {
                reply(exchange, fail("no such action or not logged in"));
            }
        }
    }

    private static String content(String linkId) throws Exception {
        JSONObject contents = new JSONObject(read("contents.json"));
        if (contents.has(String.valueOf(linkId))) {
            return contents.getString(linkId);
        }
        JSONArray articles = new JSONArray(read("articles.json"));
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (article.getString("id").equals(linkId)) {
                return "<h1>" + article.getString("title") + "</h1><p>" + article.optString("summary") + "</p>";
            }
        }
        return null;
    }

    static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(PhoneServer.DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The query's and a form body's parameters. */
    static Map<String, String> params(HttpExchange exchange) throws Exception {
        String raw = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String form = body.toString(StandardCharsets.UTF_8);
            raw = (raw == null ? "" : raw) + (form.isEmpty() ? "" : "&" + form);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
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
