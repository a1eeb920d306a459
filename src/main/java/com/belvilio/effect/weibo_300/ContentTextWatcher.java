/*
 * Keeps the counter view in step with the content field: after each edit it shows maxChars minus
 * the text length, in red once that goes negative.
 */
package com.belvilio.effect.weibo_300;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/** Shows how many characters are left of maxChars (red below none). */
class ContentTextWatcher implements TextWatcher {
	private final ShareActivity_300 activity;

	ContentTextWatcher(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// At exactly maxChars characters, left is 0 and stays dark gray; one more character gives
		// -1, in red.
		int left = ShareActivity_300.maxChars - s.length();
		activity.textLimitView.setText(String.valueOf(left));
		activity.textLimitView.setTextColor(left < 0 ? Color.RED : Color.DKGRAY);
	}
}
