/*
 * Sends the share screen's WeChat ways through the WeChat open SDK and reads what it hands the
 * platform. With a package registered as WeChat, a Moments share starts the WeChat entry activity
 * with the scene, description and thumbnail as extras. With no such package, nothing starts and
 * the send button comes back.
 */
package com.belvilio.effect.weibo_300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The share screen's WeChat ways (type 2 a chat, 11 Moments) go through the WeChat open SDK to the WeChat app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class WeChatShareTest {
    /**
     * The absolute path of the package picture, which the thumbnail is made from.
     */
    private static final String PICTURE = new File("stubs/data/tablet/packages/share-page/story.png").getAbsolutePath();

    private static ShareActivity_300 screen(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity_300.class)
                .putExtra("type", type).putExtra("content", "卷首语").putExtra("imageurl", PICTURE);
        return Robolectric.buildActivity(ShareActivity_300.class, intent).setup().get();
    }

    @Test
    public void thePagePictureGoesToWeChatMoments() {
        // Registers a package named com.tencent.mm with open-SDK version metadata, so the SDK
        // finds WeChat installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        // Type 11 is Moments, as the scene extra checked below shows.
        ShareActivity_300 screen = screen(11);
        screen.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The intent is recorded on the application, not on the screen, so it is read from there.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", toWeChat.getComponent().getClassName());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(toWeChat.getStringExtra("_wxobject_description").contains("卷首语"));
        // A non-empty thumbnail shows that the picture was read and encoded.
        assertTrue(toWeChat.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutWeChatNothingIsSentAndTheSendButtonComesBack() {
        // With activity checks on, an intent that no installed app can resolve is not recorded as
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity_300 screen = screen(2);
        screen.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing reached WeChat; the failure toast and a visible send button let the user try
        // again.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.sendButton.getVisibility());
    }
}
