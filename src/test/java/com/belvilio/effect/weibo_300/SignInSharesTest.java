/*
 * Covers ShareActivity_300's sign-in services through ShareServices, which records posts and
 * sign-ins. Type 6 (Instapaper) uses the account kept in SyncLocks.preferences, or asks for one
 * through InstapaperLoginAct. Type 3 (Douban) signs in first when it is signed out. Each test
 * resets SyncLocks and ShareServices, and the Instapaper tests poll because that post arrives
 * later.
 */
package com.belvilio.effect.weibo_300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvilio.effect.weibo.InstapaperLoginAct;
import com.belvilio.mmutils.SyncLocks;
import com.share.sdk.ShareServices;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The share screen's sign-in services (their stand-in, ShareServices): Instapaper with the kept account or its sign-in, Douban signed in on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SignInSharesTest {
    @Before
    public void setUp() {
        // Both hold static state; clearing it keeps kept accounts, sign-ins and posts from one
        // test out of the next.
        SyncLocks.prepare();
        ShareServices.clear();
    }

    /**
     * Every type gets the same content and picture path, so the posts differ only by service.
     */
    private static ShareActivity_300 screen(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity_300.class)
                .putExtra("type", type).putExtra("content", "卷首语").putExtra("imageurl", "/sdcard/page.png");
        return Robolectric.buildActivity(ShareActivity_300.class, intent).setup().get();
    }

    @Test
    public void instapaperSavesToTheKeptAccountAndAsksForOneWhenThereIsNone() throws Exception {
        ShareActivity_300 screen = screen(6);
        screen.sendButton.performClick();
        // With no kept account the screen asks for a sign-in and posts nothing.
        assertEquals(InstapaperLoginAct.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(ShareServices.getPosts().isEmpty());

        // commit() writes synchronously, so the next screen sees the account.
        SyncLocks.preferences.edit().putString("instapaper_username", "reader@example.com").putString("instapaper_password", "secret").commit();
        screen = screen(6);
        screen.sendButton.performClick();
        // Waits up to 100 × 50 ms = 5 s for the post, then idles the main looper so the result
        // toast is shown.
        for (int i = 0; i < 100 && ShareServices.getPosts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> post = ShareServices.getPosts().get(0);
        // An Instapaper post records the service, the user name, the full content and the picture,
        // but no password.
        assertEquals(List.of("instapaper", "reader@example.com", screen.content, "/sdcard/page.png"), post);
        assertTrue(screen.content.contains("卷首语"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The screen waits for the Instapaper sign-in it asked for, then saves the page to the new account. */
    @Test
    public void instapaperSendsOnceTheAskedForSignInComesBack() throws Exception {
        ShareActivity_300 screen = screen(6);
        screen.sendButton.performClick();
        assertFalse(screen.isFinishing());

        SyncLocks.preferences.edit().putString("instapaper_username", "reader@example.com").putString("instapaper_password", "secret").commit();
        // Delivers RESULT_OK for the sign-in request the screen started; the credentials are saved
        // just before it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        for (int i = 0; i < 100 && ShareServices.getPosts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of("instapaper", "reader@example.com", screen.content, "/sdcard/page.png"), ShareServices.getPosts().get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void doubanSignsInThenPosts() {
        // The user is signed out first, so the send has to go through the sign-in.
        ShareServices.signOut("douban");
        ShareActivity_300 screen = screen(3);
        screen.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShareServices.isSignedIn("douban"));
        // A Douban post records no account, only the content and the picture.
        assertEquals(List.of("douban", screen.content, "/sdcard/page.png"), ShareServices.getPosts().get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedDoubanSignInPostsNothing() {
        ShareServices.signOut("douban");
        // The flag is static and is reset in finally; with the sign-in refused, nothing is posted
        // and the screen stays open.
        ShareServices.refusingSignIn = true;
        try {
            ShareActivity_300 screen = screen(3);
            screen.sendButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShareServices.getPosts().isEmpty());
            assertFalse(screen.isFinishing());
        } finally {
            ShareServices.refusingSignIn = false;
        }
    }
}
