// Stand-in for the tablet reader's HTML5 home calls on its server (api.publisher.example/tablet/...):
// the home's package description and its zip (index.html at the zip's root).
package stubs.web.tablet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.web.WebStandIns;

public final class TabletHtml5Home {
    private TabletHtml5Home() {}

    public static void register() {
        String host = TabletServer.HOST;
        WebStandIns.register(host, "/tablet/api_html5_index.php", TabletServer.route(exchange -> TabletServer.send(exchange, 200, "application/json; charset=utf-8",
                ("{\"htmlzip\":\"http://" + host + "/tablet/html5/html5.zip\",\"timestamp\":\"1\",\"status\":\"ok\"}").getBytes(StandardCharsets.UTF_8))));
        WebStandIns.register(host, "/tablet/html5/html5.zip", TabletServer.route(exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (File file : new File(TabletServer.DATA, "html5-home").listFiles()) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    out.write(Files.readAllBytes(file.toPath()));
                    out.closeEntry();
                }
            }
            TabletServer.send(exchange, 200, "application/zip", bytes.toByteArray());
        }));
    }
}
