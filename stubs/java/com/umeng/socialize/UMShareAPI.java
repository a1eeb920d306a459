// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the SDK's entry,
// which takes the results of the platform apps' screens; this stand-in opens none, so there is nothing to take.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Activity activity) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
