// Stand-in for the tablet reader's bookshelf calls on its server (api.publisher.example/tablet/...):
// the shelf's config, the issue lists (all, per category, found by a word), the loop ad and the covers.
package stubs.web.tablet;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubs.web.WebStandIns;

/**
 * Data in stubs/data/tablet: shelf-config.json (categories), magazines.json (the issue
 * list; each issue has a "category" and "other_catagory"), loop_ad.json (as the start-up ad,
 * package loop_ad), covers/ (the covers).
 */
public final class TabletShelf {
    private TabletShelf() {}

    public static void register() {
        String host = TabletServer.HOST;
        WebStandIns.register(host, "/tablet/api_config.php", TabletServer.route(exchange -> json(exchange, read("shelf-config.json"))));
        WebStandIns.register(host, "/tablet/api_magazines.php", TabletServer.route(exchange -> {
            String category = params(exchange).get("category");
            json(exchange, issues(category == null || category.isEmpty() || category.equals("all") ? null : category, null));
        }));
        WebStandIns.register(host, "/tablet/api_search.php", TabletServer.route(exchange -> json(exchange, issues(null, params(exchange).getOrDefault("keyword", "")))));
        WebStandIns.register(host, "/tablet/api_loop_ad.php", TabletServer.route(exchange -> TabletServer.list(exchange, "loop_ad.json")));
        WebStandIns.register(host, "/tablet/covers/", TabletServer.route(exchange -> {
            File file = new File(new File(TabletServer.DATA, "covers"), new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                TabletServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                TabletServer.send(exchange, 404, "text/plain", "no such cover".getBytes(StandardCharsets.UTF_8));
            }
        }));
    }

    /** The issue list, only those of a category (its own or another) and those whose title holds word, when given. */
    static String issues(String category, String word) throws Exception {
        JSONArray all = new JSONObject(read("magazines.json")).getJSONArray("contentModals");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject issue = all.getJSONObject(i);
            boolean inCategory = category == null || category.equals(issue.getString("category"))
                    || issue.getJSONArray("other_catagory").toString().contains("\"" + category + "\"");
            if (inCategory && (word == null || issue.getString("title").contains(word))) {
                found.put(issue);
            }
        }
        return new JSONObject().put("contentModals", found).toString();
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(TabletServer.DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The query's and the form body's parameters. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static void json(HttpExchange exchange, String text) throws IOException {
        TabletServer.send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
