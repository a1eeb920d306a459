/*
 * Exercises the share page and ShareActivity_300. pick() builds the share-page package into a
 * plain host, clicks its share button and picks a way from the dialog; the intent it starts opens
 * the share screen. The tests check the email extras and mailing through a chooser, a refused
 * Weibo post that brings the send button back, and the refusal of empty text.
 */
package com.belvilio.effect.weibo_300;

import static com.belvilio.effectX.EffectPages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvilio.effect.R;
import com.belvilio.effectX.EffectPages;
import com.belvilio.effectX.salmon.SalmonShareButton.SalmonShareButton;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import com.share.sdk.ShareServices;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share button of the tablet server's share page (stubs/data/tablet/packages/share-page) and the share screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ShareActivity300Test {
    /**
     * The path is absolute so the image extra can be compared as SHARE + "/story.png".
     */
    private static final File SHARE = new File("stubs/data/tablet/packages/share-page").getAbsoluteFile();
    private static final String TEXT = "好文推荐：http://media.example/story.html";

    /**
     * A fresh host is built for each test, so intents started in one test don't show up in
     * another.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void thePageIsMailedFromTheShareScreenThatItsButtonOpens() throws Exception {
        Intent intent = pick(1);
        assertEquals(ShareActivity_300.class.getName(), intent.getComponent().getClassName());
        // Picking index 1 (email) yields type 8.
        assertEquals(8, intent.getIntExtra("type", -1));
        assertEquals(TEXT, intent.getStringExtra("content"));
        assertEquals(SHARE + "/story.png", intent.getStringExtra("imageurl"));

        ShareActivity_300 screen = Robolectric.buildActivity(ShareActivity_300.class, intent).setup().get();
        assertEquals("邮件", ((TextView) screen.findViewById(R.id.weibo_type_name)).getText().toString());
        // The screen wraps the passed text as "阅读：…，推荐给你" in the editable content.
        assertTrue(screen.contentEdit.getText().toString().contains("阅读：" + TEXT + "，推荐给你"));
        assertEquals(View.VISIBLE, screen.picFrame.getVisibility());

        screen.sendButton.performClick();
        // The mail intent comes wrapped in a chooser; its text is whatever the edit field holds at
        // send time, and the page picture is attached.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.contentEdit.getText().toString(), mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(SHARE, "story.png")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWeiboPostThatDoesNotGoOutBringsTheSendButtonBack() throws Exception {
        ShareActivity_300 screen = Robolectric.buildActivity(ShareActivity_300.class, pick(0)).setup().get();
        // The flag is static, so it is reset in finally; left on, it would make later posts fail.
        ShareServices.refusing = true;
        try {
            screen.sendButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ShareServices.refusing = false;
        }
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // After the failure the send button is back and the progress is hidden, so the user can
        // send again.
        assertEquals(View.VISIBLE, screen.sendButton.getVisibility());
        assertEquals(View.GONE, screen.sendProgress.getVisibility());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        ShareActivity_300 screen = Robolectric.buildActivity(ShareActivity_300.class, pick(0)).setup().get();
        // Confirming the dialog opened by the limit unit leaves the counter at 140, which the test
        // treats as an emptied text before it tries to send.
        screen.findViewById(R.id.ll_text_limit_unit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("140", screen.textLimitView.getText().toString());
        screen.sendButton.performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.sendButton.getVisibility());
    }

    /** Taps the page's share button and picks the way at index (0 sina, 1 email); the share screen's intent. */
    private Intent pick(int index) throws Exception {
        // Builds the page from SHARE into the host and takes its share button.
        SalmonShareButton button = find(EffectPages.build(EffectPages.engine(host, SHARE, null), host), SalmonShareButton.class);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the list item in the dialog of ways; the chosen way's intent is the next one
        // started from the host.
        shadowOf(dialog).clickOnItem(index);
        return shadowOf(host).getNextStartedActivity();
    }
}
