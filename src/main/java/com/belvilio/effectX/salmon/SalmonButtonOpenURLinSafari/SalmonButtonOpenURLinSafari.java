/*
 * A button that opens its url through contentView when clicked, first showing an OK/Cancel dialog
 * titled with title when that title is non-empty. The confirm flag is passed unchanged to
 * contentView.openUrl.
 */
package com.belvilio.effectX.salmon.SalmonButtonOpenURLinSafari;

import android.content.Context;

import android.app.AlertDialog;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class SalmonButtonOpenURLinSafari extends SalmonButton {
	
	public String url;
	public boolean confirm;
	public String title;
	
	// Asks for confirmation first when a title is set, otherwise opens the url directly.
	static void confirmAndOpenUrl(SalmonButtonOpenURLinSafari button) {
		if (button.title != null && !button.title.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(button.context);
			builder.setTitle(button.title);
			builder.setPositiveButton(R.string.effect_ok, new ConfirmOpenUrlListener(button));
			builder.setNegativeButton(R.string.effect_cancel, null);
			builder.create().show();
		} else {
			button.openUrl();
		}
	}
	
	/**
	 * Both paths of confirmAndOpenUrl lead here: the dialog's OK button is wired to
	 * ConfirmOpenUrlListener, and Cancel has no listener, so it only dismisses.
	 */
	final void openUrl() {
		contentView.openUrl(url, confirm);
	}
	
	@Override
	public final void onReset() {
		super.onReset();
		
		// A null or empty url attaches no listener here.
		if (url != null && !url.equals("")) {
			setOnClickListener(new OpenUrlClickListener(this));
	    }
	}
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}
	
	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}

	public SalmonButtonOpenURLinSafari(Context context) {
		super(context);
	}
}
