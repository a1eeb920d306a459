// Stand-in for the phone reader's detail pages (api.newsapp.example/prior_detail.php?id=...), run in the tests' JVM by
// WebStandIns: page "p1" has a text and two comments; any other id gets {"status": 0}.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** A detail page: {"status": 1, "content": text, "list": [{"username", "content", "time"}]}. */
public final class PhoneDetailPages {
    private PhoneDetailPages() {}

    public static void register() {
        WebStandIns.register(PhoneServer.LIST_HOST, "/prior_detail.php", NewsServer.route(PhoneDetailPages::detail));
    }

    private static void detail(HttpExchange exchange) throws Exception {
        String q = exchange.getRequestURI().getQuery();
        JSONObject body = new JSONObject().put("status", 0);
        if ("id=p1".equals(q)) {
            body.put("status", 1).put("content", "The text of the prior article.").put("list", new JSONArray()
                    .put(new JSONObject().put("username", "ann").put("content", "First!").put("time", "09:00"))
                    .put(new JSONObject().put("username", "bob").put("content", "Agreed.").put("time", "09:05")));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
