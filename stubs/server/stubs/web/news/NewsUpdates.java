// Stand-in for the news server's app update: /person/update answers with the package described in
// stubs/data/news/update.json, and /person/apk/<name> serves the APK files of stubs/data/news.
// infzmPerson_v2.1.0.apk is a placeholder: an unsigned APK holding only a manifest (package
// phone.com.mediapad, versionCode 3, versionName 2.1.0), packed with `aapt package -M ... -F ...`.
package stubs.web.news;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.web.WebStandIns;

/** The update check replies {"android_package": {...}}; the APK download needs no token. */
final class NewsUpdates {
    private NewsUpdates() {}

    static void register() {
        WebStandIns.register(NewsServer.HOST, "/person/update", NewsServer.route(exchange -> {
            if (NewsServer.authorized(exchange)) {
                JSONObject android = new JSONObject(new String(
                        Files.readAllBytes(new File(NewsServer.DATA, "update.json").toPath()), StandardCharsets.UTF_8));
                NewsServer.reply(exchange, new JSONObject().put("android_package", android));
            }
        }));
        WebStandIns.register(NewsServer.HOST, "/person/apk/", NewsServer.route(NewsUpdates::apk));
    }

    private static void apk(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(NewsServer.DATA, path.substring(path.lastIndexOf('/') + 1));
        if (!path.endsWith(".apk") || !file.isFile()) {
            NewsServer.fail(exchange, 404, "no such package");
            return;
        }
        NewsServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }
}
