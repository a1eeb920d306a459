package alvotor.phone.com.belvilio.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/** Files of the news app on external storage; downloaded APKs are kept in its cache directory "InfzmPersonCach". */
public class FileUtils {
    public static final String CACHE_DIR = "InfzmPersonCach";
    /** Free space a download needs at least. */
    private static final long MIN_FREE_SPACE = 20L * 1024 * 1024;

    /**
     * A Uri that another app may open: a FileProvider Uri from Android 7 on (the provider
     * "&lt;package&gt;.fileprovider" of the manifest), granted to the receiver of {@code intent} when one
     * is given; a file:// Uri before.
     */
    public static Uri getFileUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private static File getCacheDirectory() {
        return new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
    }

    /** The path of the file {@code fileName} in the cache directory. */
    public static String getCacheApkPath(String fileName) {
        return new File(getCacheDirectory(), fileName).getAbsolutePath();
    }

    /** Whether the file {@code fileName} exists in the cache directory. */
    public static boolean checkFileExistence(String fileName) {
        return new File(getCacheApkPath(fileName)).isFile();
    }

    public static boolean deleteApkFile(String path) {
        return new File(path).delete();
    }

    /** Deletes the file at {@code path}, or everything in the directory at {@code path} and, if {@code deleteThisPath}, the directory too. */
    public static void deleteFileInDir(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            deleteFileInDir(child.getAbsolutePath(), true);
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** Whether external storage is mounted and has room for a download. */
    public static boolean isEnoughFreeSpace() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().getUsableSpace() > MIN_FREE_SPACE;
    }

    public static boolean createCacheDirectory() {
        File dir = getCacheDirectory();
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file at {@code relativePath} under external storage, created empty when missing. */
    public static File createFileInSd(String relativePath) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}
