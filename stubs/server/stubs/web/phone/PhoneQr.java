// Stand-in for the phone reader's Weibo posts (api.newsapp.example/api_app_weibo.php) the page list of a
// pushed issue (api_app_issue.php) and the offline download (api_app_ios_300.php?action=offline, its pages under /qr-offline/), run in the tests' JVM by WebStandIns; the posts, in the Weibo API's status
// form, are in stubs/data/phone/qr-weibo.json, each issue's pages (the tablet stand-in's zips) in qr-issue.json.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** Replies as PhoneServer's: {"status": 1, "list": [...]} or {"status": 1, "weibo": {...}}, else {"status": 0, "msg": ...}. */
public final class PhoneQr {
    static final String WEIBO = "http://" + PhoneServer.LIST_HOST + "/api_app_weibo.php";

    private PhoneQr() {}

    public static void register() {
        WebStandIns.register(PhoneServer.LIST_HOST, "/api_app_weibo.php", NewsServer.route(PhoneQr::weibo));
        WebStandIns.register(PhoneServer.LIST_HOST, "/api_app_issue.php", NewsServer.route(PhoneQr::issue));
        WebStandIns.register(PhoneServer.LIST_HOST, "/qr-offline/", NewsServer.route(exchange -> {
            byte[] page = java.nio.file.Files.readAllBytes(new java.io.File(PhoneServer.DATA, exchange.getRequestURI().getPath().substring(1)).toPath());
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        }));
    }

    /** api_app_issue.php?id= (an issue's udid): that issue of qr-issue.json, {"udid", "contentModals": [pages]}; an issue it does not hold gets 404. */
    private static void issue(HttpExchange exchange) throws Exception {
        JSONArray issues = new JSONArray(PhonePlansAndMessages.read("qr-issue.json"));
        for (int i = 0; i < issues.length(); i++) {
            if (issues.getJSONObject(i).getString("udid").equals(PhonePlansAndMessages.query(exchange).get("id"))) {
                PhonePlansAndMessages.reply(exchange, issues.getJSONObject(i));
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /** api_app_ios_300.php?action=offline: the groups of the offline download (html, extra, images lists), from qr-offline.json. */
    static void offline(HttpExchange exchange) throws Exception {
        PhonePlansAndMessages.reply(exchange, new JSONObject().put("status", 1).put("list", new JSONArray(PhonePlansAndMessages.read("qr-offline.json"))));
    }

    /** action=list (page): the posts as list entries of type "weibo" (all on page 0); action=status (id): one post. */
    private static void weibo(HttpExchange exchange) throws Exception {
        Map<String, String> query = PhonePlansAndMessages.query(exchange);
        JSONArray posts = new JSONArray(PhonePlansAndMessages.read("qr-weibo.json"));
        if ("list".equals(query.get("action"))) {
            JSONArray list = new JSONArray();
            for (int i = 0; "0".equals(query.getOrDefault("page", "0")) && i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                list.put(new JSONObject().put("id", post.getString("idstr")).put("type", "weibo")
                        .put("title", post.getJSONObject("user").getString("screen_name")).put("summary", post.getString("text"))
                        .put("time", post.getString("created_at")).put("url", WEIBO + "?action=status&id=" + post.getString("idstr")));
            }
            PhonePlansAndMessages.reply(exchange, new JSONObject().put("status", 1).put("list", list));
            return;
        }
        for (int i = 0; i < posts.length(); i++) {
            if ("status".equals(query.get("action")) && posts.getJSONObject(i).getString("idstr").equals(query.get("id"))) {
                PhonePlansAndMessages.reply(exchange, new JSONObject().put("status", 1).put("weibo", posts.getJSONObject(i)));
                return;
            }
        }
        PhonePlansAndMessages.reply(exchange, new JSONObject().put("status", 0).put("msg", "no such post"));
    }
}
