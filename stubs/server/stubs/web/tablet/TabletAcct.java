// Stand-in for the tablet reader's account-side servers (api.publisher.example): the push server
// (messages from stubs/data/tablet/acct-push.json), orders and the payment parameters (placeholders, each
// encoded as the reader's ItemAdapter decodes them: UTF-8 in Base64), the update check, the account server (keeps its users
// and the SMS codes it "sends" in memory) and the subscription code server, a licence server on
// https://api.publisher.example (its certificate in stubs/data/tablet/acct-tls.p12, trusted by the
// test JVM's HTTPS connections) that refuses every code.
package stubs.web.tablet;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.web.WebStandIns;

public final class TabletAcct {
    private TabletAcct() {}

    static final AtomicInteger orders = new AtomicInteger();
    /** The update server's answer (api_update.php); by default no version newer than the app's. */
    public static volatile String update = "{\"version_code\":0,\"version_name\":\"\",\"url\":\"\"}";
    /** name -> {mobile, password}; mobile -> the last SMS code sent. */
    static final Map<String, String[]> users = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** The SMS code last sent to the mobile number (what the user would read on the phone). */
    public static String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }
    static final String[][] PRODUCTS = {{"subscription_year", "98.00", "Belvilio 全年订阅"}, {"subscription_half_year", "58.00", "Belvilio 半年订阅"}};

    public static void register() {
        String host = TabletServer.HOST;
        WebStandIns.register(host, "/push/api_push.php", TabletServer.route(exchange -> {
            Map<String, String> params = TabletShelf.params(exchange);
            JSONArray messages = new JSONArray(TabletShelf.read("acct-push.json"));
            JSONObject newest = new JSONObject();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                if (message.getInt("id") > Integer.parseInt(params.getOrDefault("last_id", "0")) && message.getInt("id") > newest.optInt("id")) {
                    newest = message;
                }
            }
            if ("final_push".equals(params.get("action"))) {
                newest = new JSONObject().put("fid", messages.length()).put("num", 0);
            }
            TabletShelf.json(exchange, newest.toString());
        }));
        WebStandIns.register(host, "/tablet/api_user.php", TabletServer.route(exchange -> TabletShelf.json(exchange, user(TabletShelf.params(exchange)).toString())));
        try {
            codeServer();
        } catch (Exception e) {
            throw new IllegalStateException("the code server's stand-in cannot start", e);
        }
        WebStandIns.register(host, "/tablet/api_update.php", TabletServer.route(exchange -> TabletShelf.json(exchange, update)));
        WebStandIns.register(host, "/tablet/api_order.php", TabletServer.route(exchange -> {
            String product = TabletShelf.params(exchange).getOrDefault("product", "");
            JSONObject order = new JSONObject().put("order_id", "order-" + orders.incrementAndGet()).put("price", "6.00").put("name", product);
            JSONArray issues = new JSONObject(TabletShelf.issues(null, null)).getJSONArray("contentModals");
            for (int i = 0; i < issues.length(); i++) {
                if (issues.getJSONObject(i).getString("udid").equals(product)) {
                    order.put("name", issues.getJSONObject(i).getString("title"));
                }
            }
            for (String[] plan : PRODUCTS) {
                if (plan[0].equals(product)) {
                    order.put("price", plan[1]).put("name", plan[2]);
                }
            }
            TabletShelf.json(exchange, order.toString());
        }));
        WebStandIns.register(host, "/tablet/api_purchase_key.php", TabletServer.route(exchange -> {
            JSONObject keys = new JSONObject();
            for (String[] entry : new String[][] {{"alipay_partner", "2088000000000000"}, {"alipay_key", "placeholder-key"},
                    {"alipay_WIDseller_email", "seller@publisher.example"}, {"alipay_publickey", "placeholder-public-key"},
                    {"alipay_secretfile", ""}, {"alipay_notify_url", "http://api.publisher.example/tablet/alipay_notify.php"},
                    {"alipay_call_back_url", "http://api.publisher.example/tablet/alipay_back.php"},
                    {"alipay_merchant_url", "http://api.publisher.example/tablet/"}, {"alipay_privatekey", "placeholder-private-key"},
                    {"alipay_pkcs8", "placeholder-pkcs8"}, {"alipay_app_notify_url", "http://api.publisher.example/tablet/alipay_notify.php"}}) {
                keys.put(entry[0], Base64.getEncoder().encodeToString(entry[1].getBytes(StandardCharsets.UTF_8)));
            }
            TabletShelf.json(exchange, keys.toString());
        }));
    }

    static JSONObject user(Map<String, String> p) throws Exception {
        String action = p.getOrDefault("action", "");
        String name = p.getOrDefault("username", "");
        String mobile = p.getOrDefault("mobile", "");
        String cookieName = p.getOrDefault("login_cookie", "").replaceFirst("^cookie-", "");
        boolean codeRight = !mobile.isEmpty() && p.getOrDefault("code", "").equals(smsCodes.get(mobile));
        switch (action) {
            case "sms":
                // Unlike the real server, which would text the user, nothing is sent here: the
                // code is derived from the map sizes and tests read it through smsCode. For
                // example, with no codes yet and two users it is 1000 + 0 + 2 * 7 = 1014.
                smsCodes.put(mobile, String.valueOf(1000 + smsCodes.size() + users.size() * 7));
                return ok("验证码已发送");
            case "register":
                if (!codeRight) {
                    return fail("验证码错误");
                }
                if (name.isEmpty() || users.containsKey(name)) {
                    return fail("用户名已存在");
                }
                users.put(name, new String[] {mobile, p.getOrDefault("password", "")});
                return ok("注册成功").put("login_type", "1");
            case "login":
                for (Map.Entry<String, String[]> user : users.entrySet()) {
                    if ((user.getKey().equals(name) || user.getValue()[0].equals(name)) && user.getValue()[1].equals(p.get("password"))) {
                        return ok("登录成功").put("username", user.getKey()).put("login_cookie", "cookie-" + user.getKey())
                                .put("login_type", "1").put("avatar", "").put("expire", System.currentTimeMillis() / 1000 + 7 * 86400);
                    }
                }
                return fail("用户名或密码错误");
            case "forget":
                for (String[] user : users.values()) {
                    if (codeRight && user[0].equals(mobile)) {
                        user[1] = p.getOrDefault("password", "");
                        return ok("密码已修改");
                    }
                }
                return fail("验证码错误");
            case "set_usrname":
                if (!users.containsKey(cookieName) || name.isEmpty() || users.containsKey(name)) {
                    return fail("用户名修改失败");
                }
                users.put(name, users.remove(cookieName));
                return ok("用户名已修改");
            case "rdevice":
            case "rmdevice":
                return users.containsKey(cookieName) && !p.getOrDefault("device_id", "").isEmpty() ? ok("") : fail("未登录");
            default:
                return fail("未知操作");
        }
    }

    static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("state", "ok").put("error", message);
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("state", "fail").put("error", message);
    }

    /**
     * The code server on 127.0.0.1:443, started once per JVM; every call (a code sent or checked)
     * is refused: {"id":2} without a message. HTTPS connections of this JVM trust its certificate.
     */
    static void codeServer() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(TabletServer.DATA, "acct-tls.p12"))) {
            keys.load(in, password);
        }
        javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        // The real licence server changes nothing on the client, but this line replaces the
        // default socket factory of every HttpsURLConnection in the JVM. Afterwards such
        // connections trust only the certificates in acct-tls.p12. This runs on each call, before
        // the check for an already started server.
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        Properties shared = System.getProperties();
        synchronized (shared) {
            if (shared.get("stubs.web.tls") != null) {
                return;
            }
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/api_subscription_code.php", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = "{\"id\":2}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "code-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            shared.put("stubs.web.tls", server);
        }
    }
}
