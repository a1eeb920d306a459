/*
 * Caches an omnibus row's cover, title, count and action views; cover is set only for grid rows
 * and bracket only for list rows.
 */
package standard.com.mediapad.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class OmnibusHolder {
	ImageView cover;
	TextView title;
	TextView count;
	View read;
	View edit;
	View delete;
	View bracket;

	final OmnibusAdapter adapter;

	public OmnibusHolder(
			OmnibusAdapter adapter) {
		this.adapter = adapter;
	}
}
