package alvotor.phone.com.belvilio.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;

import alvotor.phone.com.belvilio.util.file.FileUtils;

/** The downloaded APK: its version, and handing it to the system installer. */
public class ApkUtils {

    /** The version code of the APK at {@code path}; -1 when there is none or it cannot be read. */
    public static int getApkVersionCode(Context context, String path) {
        // Flags 0 is enough, since only the version code is read.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static void installApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the context is not an activity, since starting an activity from any other
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(FileUtils.getFileUri(context, new File(path), intent),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
