/*
 * Runs AppUpdateManager's update check against the server started by WebStandIns, with a different
 * installed version code in each test. It reads the outcome from Robolectric's records of dialogs,
 * toasts, started services and started activities. Installed version 2 gets an optional dialog,
 * and a download through AppUpdateService once it is accepted or on Wi-Fi. Version 3 gets no
 * dialog, and version 1 gets a forced dialog with no cancel button. The checks finish
 * asynchronously, so every outcome is read through the local waitFor.
 */
package alvotor.phone.com.belvilio.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import stubs.web.WebStandIns;

/** The update check against the news server's stand-in (stubs/data/news/update.json: version 3, forced below 2). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {
    private Activity activity;
    private AppUpdateManager manager;

    @Before
    public void setUp() throws Exception {
        // Clearing HttpRequestHelper's static instance means no helper left over from an earlier
        // test is reused here.
        Field instance = HttpRequestHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The downloaded APK is written under external storage. The install path checked below
        // ends in a folder on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server must be running before checkUpdate sends its first request.
        WebStandIns.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AppUpdateManager(activity);
        manager.appForeground();
    }

    private void installedVersion(int versionCode) {
        // This edits the package info Robolectric returns for this app, which is the installed
        // version each check compares.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        installedVersion(2);
        // Binding to AppUpdateService is answered with this created service's binder. The manager
        // then talks to a live service rather than a bind that never connects.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, AppUpdateService.class), service.onBind(null));

        manager.checkUpdate();
        // updateDialog skips ProgressDialog, which is itself an AlertDialog. Otherwise the check's
        // loading dialog would be returned as the update dialog.
        AlertDialog dialog = waitFor(AppUpdateManagerTest::updateDialog);
        assertEquals("更新应用v2.1.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the looper runs the work posted by the click before the started service is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppUpdateService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The install intent appears only after the download completes, so the test polls. peek
        // leaves the intent in the queue.
        Intent install = waitFor(() -> shadowOf(activity).peekNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/InfzmPersonCach/infzmPerson_v2.1.0.apk"));
        // what a device asks for the APK on external storage, the progress notification and the installer
        assertTrue(java.util.Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(java.util.Arrays.asList(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS", "android.permission.REQUEST_INSTALL_PACKAGES")));
    }

    @Test
    public void onWifiTheNewerVersionIsDownloadedWithoutBeingAsked() throws Exception {
        installedVersion(2);
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, AppUpdateService.class), service.onBind(null));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the Wi-Fi network type, subtype 0, available and
        // connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        manager.checkUpdate();
        waitFor(AppUpdateManagerTest::updateDialog);
        // On Wi-Fi the dialog is still shown, but the download is already running silently and the
        // service has been started without a click.
        assertTrue(manager.isSilentDownloading);
        assertEquals(AppUpdateService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noDialogWhenTheServerHasNoNewerVersion() throws Exception {
        installedVersion(3);
        manager.checkUpdate();
        // With version 3 installed, no dialog follows the loading one. The test waits until that
        // dialog is dismissed, then finds no started service.
        waitFor(AppUpdateManagerTest::finishedCheck);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void versionBelowTheLastForcedOneMustUpdate() throws Exception {
        installedVersion(1);
        manager.checkUpdate();
        AlertDialog dialog = waitFor(AppUpdateManagerTest::updateDialog);
        // Installed version 1 is below the last forced version, so the only button shown is 立即更新
        // and the cancel button is hidden.
        assertTrue(manager.isForceUpdate);
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void failedCheckAfterAFoundUpdateAsksToCheckTheNetwork() throws Exception {
        installedVersion(2);
        manager.checkUpdate();
        waitFor(AppUpdateManagerTest::updateDialog).dismiss();
        // After a check that found an update, an expired access token makes the next check fail.
        SharePreferenceUtils.putString(activity, HttpRequestHelper.KEY_ACCESS_TOKEN, "expired");

        // Resetting ShadowToast means the toast waited for below can only come from the second
        // check.
        ShadowToast.reset();
        manager.checkUpdate();
        // The toast uses a custom view, so the message is read from its R.id.tv text view.
        TextView toast = (TextView) waitFor(ShadowToast::getLatestToast).getView().findViewById(R.id.tv);
        assertEquals("请检查网络稍后再试", toast.getText().toString());
    }

    private static AlertDialog updateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returning null while the latest dialog is the loading one keeps waitFor polling.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    /** The check's loading dialog once the check is over (no dialog followed it). */
    private static Dialog finishedCheck() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && !dialog.isShowing() ? dialog : null;
    }

    /**
     * Makes up to 200 rounds of draining the main looper, testing the condition and sleeping 50
     * ms, which is about 10 s plus looper time. The first non-null value is returned. After the
     * last round, fail throws, so the final return is never reached.
     */
    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }
}
