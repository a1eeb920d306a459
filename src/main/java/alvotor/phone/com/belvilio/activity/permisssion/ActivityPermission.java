package alvotor.phone.com.belvilio.activity.permisssion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** The answer to a permission check, and the prompt that sends the user to the app's settings page. */
public class ActivityPermission {

    public interface PermissionRequestSuccessCallBack {
        /** Every permission asked for is granted. */
        void onHasPermission();

        /** The user refused at least one of them. */
        void onRejectPermission();
    }

    /**
     * Says why the permission is needed and offers the app's settings page, where a permission
     * refused for good can still be granted. "去设置" opens that page and then tells {@code goSetting};
     * "取消" closes the prompt, and the activity too when {@code finishOnCancel}.
     */
    public static void showSettingDialog(final Activity activity, String message, final boolean finishOnCancel,
            final View.OnClickListener goSetting, boolean cancelable) {
        // With cancelable false, neither back nor a touch outside closes the prompt, so the user
        // must pick a button.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in the system settings, found by its
                        // package name.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                        // Called after the settings page has been started. goSetting must not be
                        // null, or this throws.
                        goSetting.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
