// Stand-in for the Sina Weibo SDK's user model (its obfuscated User class, com.sina.weibo.sdk.c.b.b_2), which no registry serves: the fields WeiboDetailAct reads.
package com.sina.weibo.sdk.c.b;

import org.json.JSONObject;

public class b_2 {
    /** screen_name */
    public String a;
    /** profile_image_url */
    public String b;
    /** verified */
    public boolean c;

    /** The user of a Weibo user JSON object; null for none. */
    static b_2 a(JSONObject json) {
        if (json == null) {
            return null;
        }
        b_2 user = new b_2();
        user.a = json.optString("screen_name");
        user.b = json.optString("profile_image_url");
        user.c = json.optBoolean("verified");
        return user;
    }
}
