// Stand-in for the news server's account endpoints (api.newsapp.example/person/user/... and the WeChat
// login), part of the news server stand-in; it keeps the users' profiles and avatars in memory.
package stubs.web.news;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.web.WebStandIns;

/**
 * The signed-in user's profile: POST /person/user/{sex,username,nickname,sign,address} with the
 * value under the same name, and /person/user/avatar with the picture as the multipart file
 * "avatar", served back on media.example/avatars/. POST /person/login/weixin signs in with the
 * code of a WeChat authorization (any code WeChat gave). Refusals come as HTTP 200 with their own
 * "code" and "msg", as in {@link NewsOrders}.
 */
public final class NewsAccounts {
    private static final Map<String, JSONObject> profiles = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();

    private NewsAccounts() {}

    public static void register() {
        String host = NewsServer.HOST;
        WebStandIns.register(host, "/person/login/weixin", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                String code = NewsServer.query(exchange).get("code");
                if (code == null || code.isEmpty()) {
                    NewsOrders.refuse(exchange, 400, "微信授权失败");
                } else {
                    String token = NewsOrders.signIn("weixin:" + code);
                    NewsServer.reply(exchange, new JSONObject().put("token", token).put("nickname", "微信读者")
                            .put("realname", "").put("sign", "").put("sex", "").put("address", "")
                            .put("avatar_url", "http://media.example/photo.png"));
                }
            }
        }));
        WebStandIns.register(host, "/person/user/", NewsServer.route(exchange -> {
            if (!NewsServer.authorized(exchange)) {
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String field = path.substring(path.lastIndexOf('/') + 1);
            if (field.equals("avatar")) {
                avatar(exchange);
                return;
            }
            Map<String, String> query = NewsServer.query(exchange);
            String value = query.get(field);
            if (!NewsOrders.signedIn(exchange, query)) {
                return;
            }
            if (value == null || value.trim().isEmpty()) {
                NewsOrders.refuse(exchange, 400, "内容为空");
                return;
            }
            JSONObject profile = profiles.computeIfAbsent(query.get("user_token"), token -> new JSONObject());
            NewsServer.reply(exchange, profile.put(field, value));
        }));
        WebStandIns.register("media.example", "/avatars/", NewsServer.route(exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] picture = avatars.get(path.substring(path.lastIndexOf('/') + 1));
            if (picture == null) {
                NewsServer.fail(exchange, 404, "no such picture");
            } else {
                NewsServer.send(exchange, 200, "image/jpeg", picture);
            }
        }));
    }

    /** What the user of this user token has changed so far ("sex", "nickname", ..., "avatar_url"), or null. */
    public static JSONObject profile(String userToken) {
        return profiles.get(userToken);
    }

    /** The picture uploaded under this avatar URL, or null. */
    public static byte[] picture(String avatarUrl) {
        return avatars.get(avatarUrl.substring(avatarUrl.lastIndexOf('/') + 1));
    }

    private static void avatar(HttpExchange exchange) throws Exception {
        Map<String, byte[]> parts = multipart(exchange);
        Map<String, String> query = new HashMap<String, String>();
        if (parts.containsKey("user_token")) {
            query.put("user_token", new String(parts.get("user_token"), StandardCharsets.UTF_8));
        }
        if (!NewsOrders.signedIn(exchange, query)) {
            return;
        }
        byte[] picture = parts.get("avatar");
        if (picture == null || picture.length == 0) {
            NewsOrders.refuse(exchange, 400, "没有头像图片");
            return;
        }
        String name = Integer.toHexString(query.get("user_token").hashCode()) + "-" + System.nanoTime() + ".jpg";
        avatars.put(name, picture);
        String url = "http://media.example/avatars/" + name;
        profiles.computeIfAbsent(query.get("user_token"), token -> new JSONObject()).put("avatar_url", url);
        NewsServer.reply(exchange, new JSONObject().put("avatar_url", url));
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!boundary.find()) {
            return parts;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged.
        String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher partName = name.matcher(part);
            if (headersEnd < 0 || !partName.find() || partName.start() > headersEnd) {
                continue;
            }
            String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
            parts.put(partName.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
