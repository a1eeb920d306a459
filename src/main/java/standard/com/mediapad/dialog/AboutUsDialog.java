/*
 * Builds a titled shelf dialog with two rows that have no click handler: the configured app name
 * and the version text.
 */
package standard.com.mediapad.dialog;

import android.content.Context;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ConfigStore;

/** About the reader: its name and version. */
public class AboutUsDialog extends ShelfDialog {
	public AboutUsDialog(Context context, int orientation) {
		super(context, orientation, "关于我们");
		addRow(ConfigStore.appName, null);
		addRow("版本 " + AppConfig.versionName, null);
	}
}
