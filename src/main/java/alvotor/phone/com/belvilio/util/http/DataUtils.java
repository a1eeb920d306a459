/*
 * Turns the server's JSON reply text into the app's model objects. Every public parser goes
 * through data(), which accepts only replies whose code is 200 and returns their data value.
 * dataArray narrows that value to an array for the list parsers, which return null for any
 * unreadable reply so callers can tell a failure from an empty page. String fields are read
 * through text(), so an absent key and a JSON null both become Java null, while int fields use
 * optInt and fall back to 0. Feed articles and the detail article share the single mapping in
 * article().
 */
package alvotor.phone.com.belvilio.util.http;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.adapter.ChoiceAdapter;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.domain.PersonListDomain;
import alvotor.phone.com.belvilio.domain.PersonWeekDomain;
import alvotor.phone.com.belvilio.domain.SubscribeRecordDomain;
import alvotor.phone.com.belvilio.model.AdData;
import alvotor.phone.com.belvilio.model.ArticleMedia;
import alvotor.phone.com.belvilio.model.SubscribeMessage;

/** Reads the server's replies ({"code": 200, "msg": ..., "data": ...}) into the app's objects. */
public class DataUtils {

    /** The reply's "data", or null when the reply is unreadable or its code is not 200. */
    private static Object data(String response) {
        // Null or empty text returns null at once, without being handed to the JSON parser.
        if (response == null || response.length() == 0) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(response);
            // optInt returns 0 when code is missing or not numeric, so such replies count as
            // failures. A numeric string "200" passes, because optInt coerces it. A missing data
            // key also yields null.
            return reply.optInt("code") == 200 ? reply.opt("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray dataArray(String response) {
        Object data = data(response);
        // When data is an object, a string or missing, this returns null, so the list parsers
        // treat it like an unreadable reply.
        return data instanceof JSONArray ? (JSONArray) data : null;
    }

    /** The access token of a token reply, or null. */
    public static String getAccessToken(String response) {
        Object data = data(response);
        if (!(data instanceof JSONObject)) {
            return null;
        }
        // optString returns "" for a missing key, and that is mapped to null here, so callers
        // check for null only.
        String token = ((JSONObject) data).optString("access_token");
        return token.length() == 0 ? null : token;
    }

    /** A page of the choice feed; each article has type 1 (ChoiceAdapter.TYPE_CHOISE). Null when the reply is unreadable. */
    public static List<ArticleDomain> handleChoiseListData(Context context, String response) {
        JSONArray array = dataArray(response);
        if (array == null) {
            return null;
        }
        List<ArticleDomain> list = new ArrayList<ArticleDomain>();
        for (int i = 0; i < array.length(); i++) {
            // Each element goes through the same article() mapping as the detail reply, so a feed
            // item carries whichever of those fields the feed sends.
            ArticleDomain article = article(array.optJSONObject(i));
            // Set after mapping, since article() itself never sets a type.
            article.setType(ChoiceAdapter.TYPE_CHOISE);
            list.add(article);
        }
        return list;
    }

    /** One article with its full text, media and tags; an empty article when the reply is unreadable. */
    public static ArticleDomain handlerArticleDetailsResponse(String response) {
        Object data = data(response);
        // An unreadable reply maps an empty JSONObject. The result is an article whose fields are
        // all null and to which no media or tags are added.
        return article(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
    }

    /**
     * Copies each string field through text() and appends media and tags to the article's own
     * lists in the order the server sends them.
     */
    private static ArticleDomain article(JSONObject json) {
        ArticleDomain article = new ArticleDomain();
        article.setId(text(json, "id"));
        article.setTitle(text(json, "title"));
        article.setIntro(text(json, "intro"));
        article.setTime(text(json, "time"));
        article.setAuthor(text(json, "author"));
        article.setImgUrl(text(json, "img_url"));
        article.setImgWidth(text(json, "img_width"));
        article.setImgHeight(text(json, "img_height"));
        article.setPeriodId(text(json, "period_id"));
        article.setCategoryId(text(json, "category_id"));
        article.setCategoryName(text(json, "category_name"));
        article.setFulltext(text(json, "fulltext"));
        article.setShareUrl(text(json, "share_url"));
        article.setSharePath(text(json, "share_path"));
        article.setShareTitle(text(json, "share_title"));
        article.setShareDesc(text(json, "share_desc"));
        JSONArray medias = json.optJSONArray("medias");
        // The null check sits in the loop condition, so a missing medias array skips the loop.
        for (int i = 0; medias != null && i < medias.length(); i++) {
            JSONObject item = medias.optJSONObject(i);
            ArticleMedia media = new ArticleMedia();
            media.setId(text(item, "id"));
            media.setPath(text(item, "path"));
            media.setWidth(text(item, "width"));
            media.setHeight(text(item, "height"));
            article.medias.add(media);
        }
        JSONArray tags = json.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            // Only the tag's name is kept. A tag without a name becomes a Tag with a null name.
            article.tags.add(new ArticleDomain.Tag(text(tags.optJSONObject(i), "name")));
        }
        return article;
    }

    /** A string field, or null when it is absent or JSON null. */
    private static String text(JSONObject json, String name) {
        // isNull is true both for an absent key and for a JSON null. Any other value becomes text,
        // so a number 640 comes back as "640".
        return json == null || json.isNull(name) ? null : json.optString(name);
    }

    /**
     * The ad at a position in a cached ads reply, with the picture whose width is nearest to the
     * screen's as its adapter media; an empty AdData (position 0, no times) when there is none.
     */
    public static AdData handleAdByID(int screenWidth, int screenHeight, String response, int position) {
        // Created before the search, so when no entry matches, the caller still gets this object
        // with its defaults.
        AdData ad = new AdData();
        JSONArray array = dataArray(response);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // optInt returns 0 for a missing ad_position_id, so entries without one match only
            // when position 0 is requested.
            if (json.optInt("ad_position_id") != position) {
                continue;
            }
            ad.setId(json.optInt("id"));
            ad.setType(json.optInt("type"));
            ad.setAdPositionId(position);
            ad.setTitle(text(json, "title"));
            ad.setTargetUrl(text(json, "target_url"));
            ad.setArticleId(text(json, "article_id"));
            ad.setMediaUrl(text(json, "media_url"));
            ad.setUrl(text(json, "url"));
            ad.setPath(text(json, "path"));
            ad.setShareTitle(text(json, "share_title"));
            ad.setShareDesc(text(json, "share_desc"));
            ad.setStartTime(text(json, "start_time"));
            ad.setEndTime(text(json, "end_time"));
            ad.setDetailType(text(json, "detail_type"));
            ad.setDetailDisplayId(text(json, "detail_display_id"));
            JSONArray medias = json.optJSONArray("media_list");
            // Starts at Integer.MAX_VALUE so the first media always wins at first. Because the
            // comparison is strict, a tie keeps the earlier media. With a screenWidth of 1080 and
            // widths 750, 1242 and 1125, the distances are 330, 162 and 45, so the 1125 picture's
            // url is chosen. A media without a width counts as width 0.
            int nearest = Integer.MAX_VALUE;
            for (int j = 0; medias != null && j < medias.length(); j++) {
                JSONObject media = medias.optJSONObject(j);
                int distance = Math.abs(media.optInt("width") - screenWidth);
                if (distance < nearest) {
                    nearest = distance;
                    ad.setAdapterMediaUrl(text(media, "url"));
                }
            }
            // Only the first entry for the position is used; later entries with the same position
            // are ignored.
            break;
        }
        return ad;
    }

    /** The subscription plans of a cached reply (week, month, year first), or null. */
    public static List<SubscribeMessage> getSubscribeMessage(String response) {
        JSONArray array = dataArray(response);
        if (array == null) {
            return null;
        }
        List<SubscribeMessage> list = new ArrayList<SubscribeMessage>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Values stay as text in server order. Utils.getWeekSubscribeMessage takes element 0,
            // so the first plan the server lists is the one a single issue is priced from.
            list.add(new SubscribeMessage(text(json, "id"), text(json, "title"), text(json, "amount"),
                    text(json, "discount"), text(json, "recommend")));
        }
        return list;
    }

    /** The plans used before the server's are known: a week, a month and a year, the year recommended. */
    public static List<SubscribeMessage> getDefaultSubscribeMessage() {
        List<SubscribeMessage> list = new ArrayList<SubscribeMessage>();
        // The week plan: 300 cents at discount 100 gives a single-issue price of 300*100/100 = 300
        // cents, shown as ￥3.00. The same formula would turn the year plan's 10000 and 80 into
        // 8000.
        list.add(new SubscribeMessage("1", "\u4e00\u5468", "300", "100", "0"));
        list.add(new SubscribeMessage("2", "\u4e00\u6708", "1000", "100", "0"));
        list.add(new SubscribeMessage("3", "\u4e00\u5e74", "10000", "80", "1"));
        return list;
    }

    /** A page of weekly issues, or null when the reply is unreadable. */
    public static List<PersonWeekDomain> handleMagazineListData(Context context, String response) {
        JSONArray array = dataArray(response);
        if (array == null) {
            return null;
        }
        List<PersonWeekDomain> list = new ArrayList<PersonWeekDomain>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            PersonWeekDomain week = new PersonWeekDomain();
            week.setId(text(json, "id"));
            // Falls back to 0 when status is missing or not numeric.
            week.setStatus(json.optInt("status"));
            week.setImgUrl(text(json, "img_url"));
            week.setTime(text(json, "time"));
            week.setTitleTime(text(json, "title_time"));
            week.setUserid(text(json, "user_id"));
            list.add(week);
        }
        return list;
    }

    /** The articles of an issue, or null when the reply is unreadable. */
    public static List<PersonListDomain> handleMagazineArticleListData(String response) {
        JSONArray array = dataArray(response);
        if (array == null) {
            return null;
        }
        List<PersonListDomain> list = new ArrayList<PersonListDomain>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            PersonListDomain item = new PersonListDomain();
            item.setTitle(text(json, "title"));
            item.setIntro(text(json, "intro"));
            item.setGroupTitle(text(json, "group_title"));
            item.setArticleId(text(json, "article_id"));
            // Falls back to 0 when status is missing, as for the weekly issues.
            item.setStatus(json.optInt("status"));
            list.add(item);
        }
        return list;
    }

    /** The user's subscriptions, or null when the reply is unreadable. */
    public static List<SubscribeRecordDomain> handleSubscribeRecordData(String response) {
        JSONArray array = dataArray(response);
        if (array == null) {
            return null;
        }
        List<SubscribeRecordDomain> list = new ArrayList<SubscribeRecordDomain>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            SubscribeRecordDomain record = new SubscribeRecordDomain();
            // Only the three times are read from each record; any other fields of the reply are
            // dropped.
            record.setTime(text(json, "time"));
            record.setStartTime(text(json, "start_time"));
            record.setExpireTime(text(json, "expire_time"));
            list.add(record);
        }
        return list;
    }
}
