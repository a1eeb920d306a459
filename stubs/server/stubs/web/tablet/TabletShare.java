// Stand-in for the tablet reader's page lists on its server: the issues whose pages are effect pages.
package stubs.web.tablet;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.web.WebStandIns;

/**
 * /tablet/share_contents.php?issue=ID (the "url" of an effect issue of the shelf's list; GET or POST): the
 * pages of that issue, as /tablet/api_contents.php gives an issue's pages: those of
 * stubs/data/tablet/share-ID-contents.json (issue "fx" when none is named), whose "package" names the
 * page's folder in packages/ (fx: share-fx-* and the effects, games, motion, scroll and triggers pages; fx15: the camera, media, media2, share and web pages). Another issue gets 404.
 */
public final class TabletShare {
    private TabletShare() {}

    public static void register() {
        WebStandIns.register(TabletServer.HOST, "/tablet/share_contents.php", TabletServer.route(exchange -> {
            String issue = TabletShelf.params(exchange).getOrDefault("issue", "fx");
            if (!new java.io.File(TabletServer.DATA, "share-" + issue + "-contents.json").isFile()) {
                TabletServer.send(exchange, 404, "text/plain", "no such issue".getBytes("UTF-8"));
                return;
            }
            JSONArray pages = new JSONArray(TabletShelf.read("share-" + issue + "-contents.json"));
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.getJSONObject(i);
                page.put("zip_url", "http://" + TabletServer.HOST + "/tablet/zip/" + page.remove("package") + ".zip");
                page.put("zip_md5", "");
            }
            TabletShelf.json(exchange, new JSONObject().put("contentModals", pages).toString());
        }));
    }
}
