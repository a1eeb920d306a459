// Stand-in for the tablet reader's server (api.publisher.example/tablet/...), run in the tests' JVM by
// WebStandIns: the start-up ad and the help pages as lists of effect packages, and the packages
// themselves as zips built per request from the folders of stubs/data/tablet/packages.
package stubs.web.tablet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.web.WebStandIns;

/**
 * The lists (startup_ad.json, help.json) name each package by its folder ("package"); the replies
 * give its "zip_url" and "zip_md5" instead. A package's zip holds its folder: the page layouts
 * viewStruct_landScape.json and viewStruct_portrait.json, written in GBK as the reader reads them,
 * and its pictures.
 */
public final class TabletServer {
    public static final String HOST = "api.publisher.example";
    static final File DATA = new File("stubs/data/tablet");

    private TabletServer() {}

    /** Routes this server's paths to its handlers. */
    public static void register() {
        WebStandIns.register(HOST, "/tablet/api_startup_ad.php", route(exchange -> list(exchange, "startup_ad.json")));
        WebStandIns.register(HOST, "/tablet/api_help.php", route(exchange -> list(exchange, "help.json")));
        WebStandIns.register(HOST, "/tablet/zip/", route(exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/tablet/zip/".length()).replaceFirst("\\.zip$", "");
            File folder = new File(new File(DATA, "packages"), name);
            if (name.contains("/") || !folder.isDirectory()) {
                send(exchange, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/zip", zip(folder));
            }
        }));
        TabletShelf.register();
        TabletFollows.register();
        TabletHtml5Home.register();
        TabletMag.register();
        TabletAcct.register();
        TabletCover.register();
        TabletShare.register();
    }

    interface Route {
        void handle(HttpExchange exchange) throws Exception;
    }

    static HttpHandler route(Route handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    /** A list of packages, each with the URL and MD5 of its zip. */
    static void list(HttpExchange exchange, String file) throws IOException, JSONException {
        JSONArray items = new JSONArray(new String(Files.readAllBytes(new File(DATA, file).toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String name = (String) item.remove("package");
            item.put("zip_url", "http://" + HOST + "/tablet/zip/" + name + ".zip");
            item.put("zip_md5", md5(zip(new File(new File(DATA, "packages"), name))));
        }
        send(exchange, 200, "application/json; charset=utf-8", items.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The folder as a zip of "name/file" entries (files of subfolders as "name/sub/file"); the same bytes on every request. */
    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            File[] files = Files.walk(folder.toPath()).map(Path::toFile).filter(File::isFile).toArray(File[]::new);
            Arrays.sort(files);
            for (File file : files) {
                ZipEntry entry = new ZipEntry(folder.getName() + "/" + folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
                entry.setTime(0);
                out.putNextEntry(entry);
                byte[] content = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    content = new String(content, StandardCharsets.UTF_8).getBytes(Charset.forName("GBK"));
                }
                out.write(content);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
