// Stand-in for the tablet reader's cover-photo service (api.publisher.example/tablet/api_cover_list.php and the
// cover pictures under /tablet/cover/), run in the tests' JVM by WebStandIns.
package stubs.web.tablet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.web.WebStandIns;

/** The list is stubs/data/tablet/cover-list.json (sent trimmed: the reader takes a reply not ending in } as having a stray first character); the pictures are the files of cover-images/ (a cover: a frame with a clear middle). */
public final class TabletCover {
    private TabletCover() {}

    public static void register() {
        WebStandIns.register(TabletServer.HOST, "/tablet/api_cover_list.php", TabletServer.route(exchange ->
                TabletServer.send(exchange, 200, "application/json; charset=utf-8",
                        new String(Files.readAllBytes(new File(TabletServer.DATA, "cover-list.json").toPath()), StandardCharsets.UTF_8)
                                .trim().getBytes(StandardCharsets.UTF_8))));
        WebStandIns.register(TabletServer.HOST, "/tablet/cover/", TabletServer.route(exchange -> {
            File file = new File(new File(TabletServer.DATA, "cover-images"), new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                TabletServer.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                TabletServer.send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            }
        }));
    }
}
