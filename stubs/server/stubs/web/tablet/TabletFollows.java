// Stand-in for the tablet reader's follow service (api.publisher.example/tablet/api_attention.php), which the pages'
// follow buttons (SalmonYidaozouAttentionButton) ask; run in the tests' JVM by WebStandIns.
package stubs.web.tablet;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.web.WebStandIns;

/**
 * GET ?action=check|follow|unfollow&user_id=..&account=..&target_id=.. answers {"code": 0, "followed": bool}
 * (the state after the action) for the account; a missing account or target or an unknown action answers {"code": 1, "msg": ..}.
 * Who follows whom is kept in memory ("account/target" pairs) until {@link #reset()}.
 */
public final class TabletFollows {
    /** The pairs "account/target" that follow. */
    public static final Set<String> FOLLOWS = Collections.synchronizedSet(new HashSet<String>());

    private TabletFollows() {}

    public static void register() {
        WebStandIns.register(TabletServer.HOST, "/tablet/api_attention.php", exchange -> {
            try {
                attention(exchange);
            } catch (Exception e) {
                byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
    }

    public static void reset() {
        FOLLOWS.clear();
    }

    private static void attention(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String user = query.get("account");
        String target = query.get("target_id");
        String action = String.valueOf(query.get("action"));
        if (user == null || user.isEmpty() || target == null || target.isEmpty()) {
            send(exchange, new JSONObject().put("code", 1).put("msg", "account and target_id are needed"));
            return;
        }
        String pair = user + "/" + target;
        if (action.equals("follow")) {
            FOLLOWS.add(pair);
        } else if (action.equals("unfollow")) {
            FOLLOWS.remove(pair);
        } else if (!action.equals("check")) {
            send(exchange, new JSONObject().put("code", 1).put("msg", "unknown action " + action));
            return;
        }
        send(exchange, new JSONObject().put("code", 0).put("followed", FOLLOWS.contains(pair)));
    }

    private static void send(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
