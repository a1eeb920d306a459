package standard.com.mediapad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog of the shelf: a title over a column of rows, built in code. */
class ShelfDialog extends Dialog {
	final LinearLayout body;
	final int orientation;

	ShelfDialog(Context context, int orientation, String title) {
		super(context);
		this.orientation = orientation;
		setTitle(title);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		// Padding here and on rows is in pixels; the text size below is in scaled pixels.
		body.setPadding(24, 16, 24, 16);
		setContentView(body);
	}

	/** A row of text; a tap runs onClick (when given). */
	TextView addRow(String text, View.OnClickListener onClick) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setTextSize(18);
		row.setPadding(8, 12, 8, 12);
		if (onClick != null) {
			row.setOnClickListener(onClick);
		}
		// Rows and views go below one another in the order they are added.
		body.addView(row);
		// Returned so a caller can change the text later, as the settings do.
		return row;
	}
}
