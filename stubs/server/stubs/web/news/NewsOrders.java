// Stand-in for the news server's weekly issues, orders and user account endpoints (api.newsapp.example/person/...),
// part of the news server stand-in; its data are stubs/data/news/magazines.json and subscribe_records.json,
// whose subscriptions and bought issues are the demo user's (DEMO_PHONE); other users have none.
package stubs.web.news;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.web.WebStandIns;

/**
 * The weekly issues and their articles; the SMS login (a code per phone number, kept here in place
 * of an SMS: {@link #codeSentTo}); the orders for Alipay and WeChat, priced from plans.json; the
 * user's subscriptions and feedback. A refusal that is no HTTP error (wrong code, not signed in, ...)
 * comes as HTTP 200 with its own "code" and "msg", which is how the app reads it.
 */
public final class NewsOrders {
    /** The demo user's phone number: the records and the bought issues of the data files are this user's. */
    public static final String DEMO_PHONE = "13912345678";
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private static final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());
    private static final Random random = new Random();

    private NewsOrders() {}

    public static void register() {
        String host = NewsServer.HOST;
        WebStandIns.register(host, "/person/magazines", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                Map<String, String> query = NewsServer.query(exchange);
                JSONArray issues = NewsServer.read("magazines.json");
                for (int i = 0; !demo(query) && i < issues.length(); i++) {
                    issues.getJSONObject(i).put("status", 0);
                }
                NewsServer.reply(exchange, NewsServer.page(issues,
                        NewsServer.number(query, "page", 1), NewsServer.number(query, "limit", 9), "articles"));
            }
        }));
        WebStandIns.register(host, "/person/magazine_articles", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                JSONObject issue = NewsServer.find(NewsServer.read("magazines.json"), "id", NewsServer.query(exchange).get("id"));
                if (issue == null) {
                    NewsServer.fail(exchange, 404, "no such issue");
                } else {
                    NewsServer.reply(exchange, issue.optJSONArray("articles"));
                }
            }
        }));
        WebStandIns.register(host, "/person/verify_code", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                String phone = NewsServer.query(exchange).get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    refuse(exchange, 400, "手机号码不正确");
                } else {
                    codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                    NewsServer.reply(exchange, new JSONObject());
                }
            }
        }));
        WebStandIns.register(host, "/person/login", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                Map<String, String> query = NewsServer.query(exchange);
                String phone = query.get("phone");
                String code = phone == null ? null : codes.get(phone);
                if (code == null || !code.equals(query.get("code"))) {
                    refuse(exchange, 400, "验证码错误");
                } else {
                    codes.remove(phone);
                    NewsServer.reply(exchange, user(signIn(phone), phone));
                }
            }
        }));
        WebStandIns.register(host, "/person/order/alipay", NewsServer.route(exchange -> order(exchange, true)));
        WebStandIns.register(host, "/person/order/weixin", NewsServer.route(exchange -> order(exchange, false)));
        WebStandIns.register(host, "/person/subscribe_records", NewsServer.route(exchange -> {
            Map<String, String> query = NewsServer.query(exchange);
            if (NewsServer.authorized(exchange) && signedIn(exchange, query)) {
                NewsServer.reply(exchange, demo(query) ? NewsServer.read("subscribe_records.json") : new JSONArray());
            }
        }));
        WebStandIns.register(host, "/person/feedback", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                String content = NewsServer.query(exchange).get("content");
                if (content == null || content.trim().isEmpty()) {
                    refuse(exchange, 400, "反馈内容为空");
                } else {
                    feedbacks.add(content);
                    NewsServer.reply(exchange, new JSONObject());
                }
            }
        }));
    }

    /** The code last sent to the phone number by SMS, or null; what the user would read on the phone. */
    public static String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** Signs the phone number's user in and returns the user token that the app sends as "user_token". */
    public static String signIn(String phone) {
        String token = UUID.randomUUID().toString();
        users.put(token, phone);
        return token;
    }

    /** The feedback received so far. */
    public static List<String> feedbacks() {
        return new ArrayList<String>(feedbacks);
    }

    private static JSONObject user(String token, String phone) throws JSONException {
        return new JSONObject().put("token", token).put("phone", phone)
                .put("nickname", "读者" + phone.substring(phone.length() - 4)).put("realname", "").put("sign", "")
                .put("sex", "").put("address", "").put("avatar_url", "http://media.example/photo.png");
    }

    /**
     * An order for a plan of plans.json and an issue: for Alipay its order string, for WeChat the
     * fields of a PayReq. The price is the plan's (amount in cents times discount percent), not
     * the one the app sends.
     */
    private static void order(HttpExchange exchange, boolean alipay) throws Exception {
        if (!NewsServer.authorized(exchange)) {
            return;
        }
        Map<String, String> query = NewsServer.query(exchange);
        if (!signedIn(exchange, query)) {
            return;
        }
        JSONObject plan = NewsServer.find(NewsServer.read("plans.json"), "id", query.get("product_id"));
        JSONObject issue = NewsServer.find(NewsServer.read("magazines.json"), "id", query.get("magazine_id"));
        if (plan == null || issue == null) {
            refuse(exchange, 400, "没有这个订阅方式或这一期");
            return;
        }
        long cents = Long.parseLong(plan.optString("amount")) * Long.parseLong(plan.optString("discount")) / 100;
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        if (alipay) {
            NewsServer.reply(exchange, "out_trade_no=" + tradeNo + "&subject=" + plan.optString("title")
                    + "&magazine_id=" + issue.optString("id")
                    + "&total_amount=" + String.format("%d.%02d", cents / 100, cents % 100) + "&sign=stand-in");
        } else {
            NewsServer.reply(exchange, new JSONObject().put("prepayid", "wx" + tradeNo).put("noncestr", tradeNo.substring(0, 16))
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("total_fee", cents)
                    .put("sign", "stand-in"));
        }
    }

    /** Whether the request's "user_token" is the signed-in demo user's. */
    private static boolean demo(Map<String, String> query) {
        String token = query.get("user_token");
        return token != null && DEMO_PHONE.equals(users.get(token));
    }

    /** Whether the request's "user_token" belongs to a signed-in user; refuses it when not. */
    static boolean signedIn(HttpExchange exchange, Map<String, String> query) throws IOException {
        String token = query.get("user_token");
        if (token != null && users.containsKey(token)) {
            return true;
        }
        refuse(exchange, 403, "请先登录");
        return false;
    }

    static void refuse(HttpExchange exchange, int code, String message) throws IOException {
        try {
            JSONObject body = new JSONObject().put("code", code).put("msg", message);
            NewsServer.send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
