// Stand-in for the tablet reader's page lists on its server: an issue whose pages are effect pages.
package stubs.web.tablet;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.web.WebStandIns;

/**
 * /tablet/share_contents.php (GET or POST): the pages of an issue of effect pages, as
 * /tablet/api_contents.php gives an issue's pages: those of stubs/data/tablet/share-fx-contents.json,
 * whose "package" names the page's folder in packages/ (share-fx-image, share-fx-scroll, share-fx-games).
 */
public final class TabletShare {
    private TabletShare() {}

    public static void register() {
        WebStandIns.register(TabletServer.HOST, "/tablet/share_contents.php", TabletServer.route(exchange -> {
            JSONArray pages = new JSONArray(TabletIssue10.read("share-fx-contents.json"));
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.getJSONObject(i);
                page.put("zip_url", "http://" + TabletServer.HOST + "/tablet/zip/" + page.remove("package") + ".zip");
                page.put("zip_md5", "");
            }
            TabletIssue10.json(exchange, new JSONObject().put("contentModals", pages).toString());
        }));
    }
}
