package standard.com.mediapad.utils;

import java.io.File;

/** The reader's folder on the storage (ending with a separator). */
class ToolUtils {
	static final String APP_ROOT_DIR = FileUtils.INTERNAL_ROOT + File.separator + "alvotor_phone" + File.separator;
}
