package alvotor.phone.com.belvilio.activity.permisssion;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that asks for runtime permissions before a job that needs them. The job runs in the
 * callback once all are granted; a refusal goes to the callback too, and a refusal for good
 * (the system no longer asks) also calls {@link #showSettingDialog}. Back from the settings page
 * that this prompt opened, the permissions are checked once more.
 */
public class BasePermissionActivity extends Activity {
    /**
     * Matches the answer in onRequestPermissionsResult to requests made here.
     */
    private static final int REQUEST_PERMISSIONS = 10001;

    private String[] permissions;
    private ActivityPermission.PermissionRequestSuccessCallBack callBack;
    private boolean goSettingPage;

    public void checkPermissions(String[] permissions, ActivityPermission.PermissionRequestSuccessCallBack callBack) {
        // Kept so that onRequestPermissionsResult and onRestart can check again. Each call
        // replaces the callback of the one before.
        this.permissions = permissions;
        this.callBack = callBack;
        List<String> refused = refused(permissions);
        if (refused.isEmpty()) {
            callBack.onHasPermission();
        } else {
            // Only the missing permissions are asked for. The list is empty below API 23, so
            // requestPermissions is only reached on 23 and above.
            requestPermissions(refused.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    private List<String> refused(String[] permissions) {
        List<String> refused = new ArrayList<String>();
        for (String permission : permissions) {
            // Below API 23 permissions are granted at install, so none counts as refused.
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                refused.add(permission);
            }
        }
        return refused;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores answers to other requests, and answers that come before any checkPermissions
        // call.
        if (requestCode != REQUEST_PERMISSIONS || callBack == null) {
            return;
        }
        // Checked again with checkSelfPermission rather than read from grantResults. Only the
        // permissions that were just requested are looked at.
        List<String> refused = refused(permissions);
        if (refused.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        // The refusal is reported first; the settings prompt follows only for permissions refused
        // for good.
        callBack.onRejectPermission();
        for (String permission : refused) {
            // After a refusal, a false rationale means the system will not ask again. One such
            // permission is enough to show the prompt once, with every refused permission.
            if (!shouldShowRequestPermissionRationale(permission)) {
                showSettingDialog(refused.toArray(new String[0]));
                return;
            }
        }
    }

    /** Called when a permission is refused for good; a subclass shows its prompt here. */
    protected void showSettingDialog(String[] permissions) {
    }

    /** Set when the user leaves for the settings page, so that the permissions are checked on return. */
    public void setGoSettingPage(boolean goSettingPage) {
        this.goSettingPage = goSettingPage;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (goSettingPage && callBack != null) {
            // Cleared first, so a later restart from another screen does not check again.
            goSettingPage = false;
            // Only a full grant calls back. If a permission is still refused, no callback runs.
            if (refused(permissions).isEmpty()) {
                callBack.onHasPermission();
            }
        }
    }
}
