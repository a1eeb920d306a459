// Stand-in for the phone reader's file server part that serves articles' PDFs (api.news.example/ph67/<file>, from
// stubs/data/phone/ph67), run in the tests' JVM by WebStandIns.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** /ph67/<file>: the file of stubs/data/phone/ph67, or 404. */
public final class PhonePh67 {
    static final File DATA = new File(PhoneServer.DATA, "ph67");

    private PhonePh67() {}

    public static void register() {
        WebStandIns.register(PhoneServer.AD_HOST, "/ph67/", NewsServer.route(PhonePh67::file));
    }

    private static void file(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DATA, path.substring(path.lastIndexOf('/') + 1));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".pdf") ? "application/pdf" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
