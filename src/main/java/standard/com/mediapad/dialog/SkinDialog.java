package standard.com.mediapad.dialog;

import android.view.View;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ui.BelvilioAct;

/** The shelf's skins: the one picked becomes the main view's background and is kept (pref "skin"). */
public class SkinDialog extends ShelfDialog {
	static final String[] NAMES = {"木纹", "白色", "夜间"};
	/**
	 * NAMES and SKINS go by the same index, and the index is what is kept, so reordering changes
	 * everyone's kept skin.
	 */
	static final int[] SKINS = {R.drawable.skin_wood, R.drawable.skin_white, R.drawable.skin_night};
	private View mainView;

	public SkinDialog(BelvilioAct activity, int orientation) {
		super(activity, orientation, "更换皮肤");
		for (int i = 0; i < SKINS.length; i++) {
			final int skin = i;
			addRow(NAMES[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppConfig.editor.putInt("skin", skin).commit();
					// setMainView must have been called before a skin is tapped.
					mainView.setBackgroundResource(SKINS[skin]);
					dismiss();
				}
			});
		}
	}

	/** The view whose background the skin is; it gets the skin kept. */
	public void setMainView(View view) {
		mainView = view;
		// The kept index must lie within SKINS; 0 when none is kept.
		mainView.setBackgroundResource(SKINS[AppConfig.preferences.getInt("skin", 0)]);
	}
}
