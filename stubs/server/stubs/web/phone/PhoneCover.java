// Stand-in for the phone reader's covers (api.newsapp.example/api_cover_list.php and the pictures under
// /cover/), which its photo screens lay over a photo; run in the tests' JVM by WebStandIns.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** The list is stubs/data/phone/cover-list.json; the pictures are the files of stubs/data/phone/cover-images (a cover: a frame with a clear middle). */
public final class PhoneCover {
    static final File DATA = new File("stubs/data/phone");

    private PhoneCover() {}

    public static void register() {
        WebStandIns.register(PhoneServer.LIST_HOST, "/api_cover_list.php", NewsServer.route(exchange ->
                send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(new File(DATA, "cover-list.json").toPath()))));
        WebStandIns.register(PhoneServer.LIST_HOST, "/cover/", NewsServer.route(exchange -> {
            File file = new File(new File(DATA, "cover-images"), new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            }
        }));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
