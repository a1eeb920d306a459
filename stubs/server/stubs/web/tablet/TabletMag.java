// Stand-in for the tablet reader's page lists on its server (api.publisher.example/tablet/...):
// an issue's pages, each with the zip of its page package (served by TabletServer's /tablet/zip/).
package stubs.web.tablet;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.web.WebStandIns;

/**
 * /tablet/api_contents.php?issue=N (the "url" of an issue of the list; GET or POST): the issue's
 * pages {"contentModals": [{page_id, sortid, title, sub_title, udid, storyInfo: {story_title},
 * zip_url, zip_md5, json_url, json_md5}]}; every issue has the pages of stubs/data/tablet/mag-contents.json,
 * whose "package" names the page's folder in packages/ (page layouts, picture, thumb.png). An issue
 * not on the shelf's list gets 404.
 */
public final class TabletMag {
    private TabletMag() {}

    public static void register() {
        WebStandIns.register(TabletServer.HOST, "/tablet/api_contents.php", TabletServer.route(exchange -> {
            String issue = TabletShelf.params(exchange).get("issue");
            if (issue == null || !TabletShelf.read("magazines.json").contains("\"issue_id\": \"" + issue + "\"")) {
                TabletServer.send(exchange, 404, "text/plain", "no such issue".getBytes("UTF-8"));
                return;
            }
            JSONArray pages = new JSONArray(TabletShelf.read("mag-contents.json"));
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.getJSONObject(i);
                page.put("zip_url", "http://" + TabletServer.HOST + "/tablet/zip/" + page.remove("package") + ".zip");
                page.put("zip_md5", "");
            }
            TabletShelf.json(exchange, new JSONObject().put("contentModals", pages).toString());
        }));
    }
}
