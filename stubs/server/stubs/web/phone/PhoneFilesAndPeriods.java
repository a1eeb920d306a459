// Stand-in for the phone reader's servers' parts that serve articles' PDFs (api.news.example/files/<file>, from
// stubs/data/phone/files) and the period list (api.newsapp.example/api_app_period.php, the past issues of
// stubs/data/phone/files/period.json with an ad among them), run in the tests' JVM by WebStandIns.
package stubs.web.phone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.web.WebStandIns;
import stubs.web.news.NewsServer;

/** /files/<file>: the file of stubs/data/phone/files, or 404. api_app_period.php: page 0 is the list, later pages are empty. */
public final class PhoneFilesAndPeriods {
    static final File DATA = new File(PhoneServer.DATA, "files");

    private PhoneFilesAndPeriods() {}

    public static void register() {
        WebStandIns.register(PhoneServer.AD_HOST, "/files/", NewsServer.route(PhoneFilesAndPeriods::file));
        WebStandIns.register(PhoneServer.LIST_HOST, "/api_app_period.php", NewsServer.route(PhoneFilesAndPeriods::period));
    }

    private static void period(HttpExchange exchange) throws Exception {
        boolean first = String.valueOf(exchange.getRequestURI().getQuery()).contains("page=0");
        JSONArray list = first ? new JSONArray(new String(Files.readAllBytes(new File(DATA, "period.json").toPath()), StandardCharsets.UTF_8)) : new JSONArray();
        byte[] body = new JSONObject().put("status", 1).put("list", list).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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
