package standard.com.mediapad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** The reader's folder on the storage (ending with a separator). */
class ToolUtils {
	/**
	 * Ends with a separator, so file names can be appended directly.
	 */
	static final String APP_ROOT_DIR = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator;

	/** The picture of that file, read at 1/size of its size (size 1: whole); null when it cannot be read. */
	static Bitmap getLocalBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory treats sizes under 1 as 1 and rounds others down to a power of 2, so 3
		// reads at 1/2.
		options.inSampleSize = size;
		return BitmapFactory.decodeFile(path, options);
	}
}
