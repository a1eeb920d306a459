// Stand-in for the phone reader's servers (api.news.example: start-up and main ads, their pictures and
// pages, each article's ads; api.newsapp.example/api_app_*.php: categories, article lists, favourites), run in the tests' JVM
// by WebStandIns. It keeps its data in the files of stubs/data/phone and builds each reply from them per request.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/**
 * Replies are JSON objects with "status" 1 and then "ad" (one object) or "list" (an array); a request the
 * data cannot answer gets {"status": 0, "msg": ...}. Article lists come newest first, PAGE_SIZE to a page,
 * pages counted from 0.
 */
public final class PhoneServer {
    public static final String AD_HOST = "api.news.example";
    public static final String LIST_HOST = "api.newsapp.example";
    static final int PAGE_SIZE = 5;
    static final File DATA = new File("stubs/data/phone");

    private PhoneServer() {}

    public static void register() {
        WebStandIns.register(AD_HOST, "/startup_ad.php", NewsServer.route(exchange -> ad(exchange, "startup_ad.json")));
        WebStandIns.register(AD_HOST, "/main_ad.php", NewsServer.route(exchange -> ad(exchange, "main_ad.json")));
        WebStandIns.register(AD_HOST, "/pictures/", NewsServer.route(exchange -> file(exchange, "pictures", "image/png")));
        WebStandIns.register(AD_HOST, "/ads/", NewsServer.route(exchange ->
                send(exchange, "text/html; charset=utf-8", Files.readAllBytes(new File(DATA, "ads.html").toPath()))));
        WebStandIns.register(AD_HOST, "/article_ads.php", NewsServer.route(PhoneServer::articleAds));
        WebStandIns.register(LIST_HOST, "/api_app_ios_300.php", NewsServer.route(PhoneServer::lists));
        WebStandIns.register(LIST_HOST, "/api_app_user.php", NewsServer.route(PhoneServer::user));
        PhoneUserServer.register();
        PhonePlansAndMessages.register();
        PhoneArticleServer.register();
        PhoneDetailPages.register();
        PhoneQr.register();
        PhoneFilesAndPeriods.register();
        PhoneCover.register();
    }

    private static void ad(HttpExchange exchange, String name) throws Exception {
        reply(exchange, ok().put("ad", new JSONObject(read(name))));
    }

    /** ?id= (an article's id): the article's ads of articles.json, each its picture's URL and how long it shows. */
    private static void articleAds(HttpExchange exchange) throws Exception {
        String id = query(exchange).get("id");
        JSONArray all = new JSONArray(read("articles.json"));
        for (int i = 0; i < all.length(); i++) {
            JSONArray ads = all.getJSONObject(i).optJSONArray("ads");
            if (ads != null && all.getJSONObject(i).getString("id").equals(id)) {
                for (int j = 0; j < ads.length(); j++) {
                    ads.getJSONObject(j).put("image", "http://" + AD_HOST + "/pictures/" + ads.getJSONObject(j).getString("image"));
                }
                reply(exchange, ok().put("list", ads));
                return;
            }
        }
        reply(exchange, new JSONObject().put("status", 0).put("msg", "no ads"));
    }

    /** action=category_list (a category's own "url" is kept); action=index (category, page); action=article_list (linkids). */
    private static void lists(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        String action = String.valueOf(query.get("action"));
        if (action.equals("category_list")) {
            JSONArray categories = new JSONArray(read("categories.json"));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                category.put("url", category.optString("url", "http://" + LIST_HOST + "/api_app_ios_300.php?action=index&category=" + category.getString("key")));
            }
            reply(exchange, ok().put("list", categories));
        } else if (action.equals("index")) {
            int page;
            try {
                page = Integer.parseInt(query.getOrDefault("page", "0"));
            } catch (NumberFormatException e) {
                page = 0;
            }
            String category = query.get("category");
            List<JSONObject> articles = articles(a -> category == null || category.equals(a.optString("category")));
            JSONArray list = new JSONArray();
            for (int i = page * PAGE_SIZE; i >= 0 && i < articles.size() && i < (page + 1) * PAGE_SIZE; i++) {
                list.put(articles.get(i));
            }
            reply(exchange, ok().put("list", list));
        } else if (action.equals("article_list")) {
            List<String> ids = Arrays.asList(String.valueOf(query.get("linkids")).split(","));
            reply(exchange, ok().put("list", new JSONArray(articles(a -> ids.contains(a.optString("id"))))));
        } else if (action.equals("offline")) {
            PhoneQr.offline(exchange);
        } else {
            reply(exchange, new JSONObject().put("status", 0).put("msg", "no such action"));
        }
    }

    /** action=collection_list (login_cookie of a user of the user server, PhoneUserServer): the user's favourites (kept by PhoneArticleServer) as "linkids". */
    private static void user(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        if ("collection_list".equals(query.get("action")) && PhoneUserServer.userOf(query.get("login_cookie")) != null) {
            reply(exchange, ok().put("linkids", String.join(",", PhoneArticleServer.favouritesOf(query.get("login_cookie")))));
            return;
        }
        reply(exchange, new JSONObject().put("status", 0).put("msg", "not logged in"));
    }

    interface Filter {
        boolean accept(JSONObject article);
    }

    /** The articles that pass, newest first, each with its picture's URL and, when it has ads, the URL of its ad list. */
    static List<JSONObject> articles(Filter filter) throws Exception {
        JSONArray all = new JSONArray(read("articles.json"));
        List<JSONObject> articles = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject article = all.getJSONObject(i);
            if (filter.accept(article)) {
                if (article.has("picture")) {
                    article.put("thumbnail", "http://" + AD_HOST + "/pictures/" + article.remove("picture"));
                }
                if (article.remove("ads") != null) {
                    article.put("ad_url", "http://" + AD_HOST + "/article_ads.php?id=" + article.getString("id"));
                }
                articles.add(article);
            }
        }
        articles.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return articles;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 1);
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A file of a folder of stubs/data/phone, by the last part of the request's path. */
    private static void file(HttpExchange exchange, String folder, String type) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(new File(DATA, folder), path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void reply(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
