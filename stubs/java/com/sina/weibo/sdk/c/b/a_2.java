// Stand-in for the Sina Weibo SDK's post model (its obfuscated Status class, com.sina.weibo.sdk.c.b.a_2), which no registry serves: the fields WeiboDetailAct reads, filled from a post's JSON as the SDK's parser does.
package com.sina.weibo.sdk.c.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class a_2 {
    /** created_at */
    public String a;
    /** text */
    public String b;
    /** bmiddle_pic: the post's picture */
    public String c;
    /** user */
    public b_2 d;
    /** retweeted_status */
    public a_2 e;
    /** reposts_count, comments_count, attitudes_count */
    public int f, g, h;
    /** pic_urls: the addresses of the post's pictures */
    public ArrayList<String> i;

    /** The post of a Weibo status JSON object; null for none. */
    public static a_2 a(JSONObject json) {
        if (json == null) {
            return null;
        }
        a_2 status = new a_2();
        status.a = json.optString("created_at");
        status.b = json.optString("text");
        status.c = json.optString("bmiddle_pic");
        status.d = b_2.a(json.optJSONObject("user"));
        status.e = a(json.optJSONObject("retweeted_status"));
        status.f = json.optInt("reposts_count");
        status.g = json.optInt("comments_count");
        status.h = json.optInt("attitudes_count");
        JSONArray pics = json.optJSONArray("pic_urls");
        if (pics != null) {
            status.i = new ArrayList<String>();
            for (int n = 0; n < pics.length(); n++) {
                status.i.add(pics.optJSONObject(n).optString("thumbnail_pic"));
            }
        }
        return status;
    }
}
