package alvotor.phone.com.belvilio.activity;

import static alvotor.phone.com.belvilio.TabsTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.event.ModifyUserMessage;
import alvotor.phone.com.belvilio.util.TakePhotoUtils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsAccounts;

/** The account screen: the avatar from the gallery through the crop to the server, and the sex. */
@RunWith(RobolectricTestRunner.class)
public class AcountManagerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String token;
    private AcountManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        token = AccountTests.signedIn();
        activity = Robolectric.buildActivity(AcountManagerActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again after each test so the next one, with its own storage folder, builds fresh
        // roots.
        AccountTests.forgetFileProviderRoots();
    }

    @Test
    public void aCroppedGalleryPictureBecomesTheAvatar() throws Exception {
        // Granted up front so the avatar click opens the chooser; without it the click requests
        // the permission, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registered before any click so the ModifyUserMessage posted after the upload is caught;
        // exactly one is expected.
        TabsTests.Events<ModifyUserMessage> events = new TabsTests.Events<ModifyUserMessage>(ModifyUserMessage.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.layout_avatar).performClick();
        activity.photoChoisePopupWindow.getContentView().findViewById(R.id.tv_pic).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with a content URI; the screen reacts by starting the crop, which is
        // read next.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs here, so the test writes a 200x200 JPEG where the crop would and keeps
        // its bytes to compare with the upload.
        File cropped = new File(TakePhotoUtils.fileName); // what the crop writes
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        byte[] picture = Files.readAllBytes(cropped.toPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload runs on real HTTP threads; waitFor idles the main looper until the avatar URL
        // is stored.
        waitFor("the avatar", () -> !SharePreferenceUtils.getString(context, "user_key_avatar_url").isEmpty());
        events.stop();

        String url = SharePreferenceUtils.getString(context, "user_key_avatar_url");
        // The stored URL must match the server's profile, and the server's bytes for that URL must
        // equal the file, so the picture is sent unchanged.
        assertEquals(url, NewsAccounts.profile(token).optString("avatar_url"));
        assertArrayEquals(picture, NewsAccounts.picture(url));
        assertEquals(1, events.posted.size());
    }

    @Test
    public void theSexChosenIsSentAndKept() throws Exception {
        activity.findViewById(R.id.layout_sex).performClick();
        activity.sexChoisePopupWindow.getContentView().findViewById(R.id.tv_woman).performClick();
        // The choice is sent to the server; waiting on the stored "2" means the reply has been
        // handled.
        waitFor("the sex", () -> "2".equals(SharePreferenceUtils.getString(context, "user_key_sex")));

        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("2", NewsAccounts.profile(token).optString("sex"));
    }

    @Test
    public void aCameraRefusedForGoodOffersTheSettingsInsteadOfTheChooser() {
        activity.findViewById(R.id.layout_avatar).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial is delivered by hand with the request's own code and permissions, as the
        // system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertNull(activity.photoChoisePopupWindow);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("相机权限"));
    }
}
