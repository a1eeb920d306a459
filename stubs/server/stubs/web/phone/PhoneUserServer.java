// Stand-in for the phone reader's user server (api.publisher.example/api_app_user.php: SMS codes, registration,
// password reset, login), run in the tests' JVM by WebStandIns. Users start from stubs/data/phone/users.json
// and are kept in memory (the other phone stand-ins know a login cookie through userOf); the SMS it would send is kept for the tests (codeFor). Also api.news.example's feedback
// (user_feedback.php) and reading fonts (font_list.php from stubs/data/phone/fonts.json, /fonts/<file>).
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/**
 * Form POSTs with type 1 (send a code to mobile, mode register | forget), 2 (check mobile's code), 3 (register
 * username/password, or set a new password in mode forget), login (username, password) or open (a Sina or QQ user:
 * mode the platform, uid; any such user is let in). Replies are
 * {"status": 1 | 0, "msg": ...}; register and login add the user's "cookie".
 */
public final class PhoneUserServer {
    public static final String HOST = "api.publisher.example";
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();

    private PhoneUserServer() {}

    public static void register() {
        WebStandIns.register(HOST, "/api_app_user.php", NewsServer.route(PhoneUserServer::user));
        WebStandIns.register(PhoneServer.AD_HOST, "/user_feedback.php", NewsServer.route(PhoneUserServer::feedback));
        WebStandIns.register(PhoneServer.AD_HOST, "/font_list.php", NewsServer.route(exchange ->
                send(exchange, new JSONObject(new String(Files.readAllBytes(new File(PhoneServer.DATA, "fonts.json").toPath()), StandardCharsets.UTF_8)))));
        WebStandIns.register(PhoneServer.AD_HOST, "/fonts/", NewsServer.route(PhoneUserServer::font));
    }

    /** The last SMS code sent to mobile; null when none was. */
    public static synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private static synchronized void user(HttpExchange exchange) throws Exception {
        loadUsers();
        Map<String, String> form = form(exchange);
        String type = String.valueOf(form.get("type"));
        String mobile = form.get("mobile");
        String mode = form.get("mode");
        JSONObject owner = null;
        for (JSONObject user : users.values()) {
            if (user.optString("mobile").equals(mobile)) {
                owner = user;
            }
        }
        String refusal = null;
        if (type.equals("login")) {
            JSONObject user = users.get(form.get("username"));
            if (user == null || !user.getString("password").equals(form.get("password"))) {
                refusal = "用户名或密码错误";
            } else {
                send(exchange, ok().put("cookie", user.getString("cookie")));
                return;
            }
        } else if (type.equals("open") && form.get("uid") != null) {
            JSONObject user = new JSONObject().put("username", mode + "-" + form.get("uid")).put("cookie", "cookie-" + mode + "-" + form.get("uid"));
            users.putIfAbsent(user.getString("username"), user);
            send(exchange, ok().put("cookie", user.getString("cookie")));
            return;
        } else if (mobile == null || !mobile.matches("1[0-9]{10}")) {
            refusal = "手机号码应为11位数字";
        } else if (type.equals("1")) {
            if ("register".equals(mode) && owner != null) {
                refusal = "该手机号码已注册";
            } else if ("forget".equals(mode) && owner == null) {
                refusal = "该手机号码未注册";
            } else {
                codes.put(mobile, String.format("%06d", new Random().nextInt(1000000)));
            }
        } else if (!String.valueOf(codes.get(mobile)).equals(form.get("code"))) {
            refusal = "验证码错误";
        } else if (type.equals("3") && "forget".equals(mode)) {
            String password = form.get("password");
            if (owner == null || password == null || password.length() < 6) {
                refusal = "密码不能低于6位";
            } else {
                owner.put("password", password);
                codes.remove(mobile);
            }
        } else if (type.equals("3")) {
            String username = form.get("username");
            String password = form.get("password");
            if (username == null || username.isEmpty() || users.containsKey(username) || owner != null) {
                refusal = "用户名已存在";
            } else if (password == null || password.length() < 6) {
                refusal = "密码不能低于6位";
            } else {
                JSONObject user = new JSONObject().put("username", username).put("password", password)
                        .put("mobile", mobile).put("cookie", "cookie-" + username);
                users.put(username, user);
                codes.remove(mobile);
                send(exchange, ok().put("cookie", user.getString("cookie")));
                return;
            }
        }
        send(exchange, refusal == null ? ok() : new JSONObject().put("status", 0).put("msg", refusal));
    }

    private static void loadUsers() throws Exception {
        if (users.isEmpty()) {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(new File(PhoneServer.DATA, "users.json").toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("username"), list.getJSONObject(i));
            }
        }
    }

    /** The feedback texts received, oldest first. */
    public static synchronized java.util.List<String> feedbacks() {
        return new java.util.ArrayList<String>(feedbacks);
    }

    private static final java.util.List<String> feedbacks = new java.util.ArrayList<String>();

    /** The user whose login cookie this is; null for none. */
    static synchronized JSONObject userOf(String cookie) throws Exception {
        loadUsers();
        for (JSONObject user : users.values()) {
            if (user.optString("cookie").equals(cookie)) {
                return user;
            }
        }
        return null;
    }

    /** POST content and cookie: kept when cookie is a user's login. */
    private static synchronized void feedback(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        String content = String.valueOf(form.get("content")).trim();
        if (userOf(form.get("cookie")) == null) {
            send(exchange, new JSONObject().put("status", 0).put("msg", "请先登录"));
        } else if (content.isEmpty() || content.equals("null")) {
            send(exchange, new JSONObject().put("status", 0).put("msg", "内容不能为空"));
        } else {
            feedbacks.add(content);
            send(exchange, ok());
        }
    }

    /** Any listed font: the free font of the app's assets stands in for every file (DejaVu Sans). */
    private static void font(HttpExchange exchange) throws Exception {
        String name = exchange.getRequestURI().getPath().substring("/fonts/".length());
        if (!new String(Files.readAllBytes(new File(PhoneServer.DATA, "fonts.json").toPath()), StandardCharsets.UTF_8).contains("\"" + name + "\"")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(new File("src/main/assets/fonts/msyh.ttf").toPath());
        exchange.getResponseHeaders().set("Content-Type", "font/ttf");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 1).put("msg", "ok");
    }

    private static Map<String, String> form(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(java.net.URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? java.net.URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, JSONObject body) throws Exception {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
