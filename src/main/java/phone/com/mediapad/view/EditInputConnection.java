package phone.com.mediapad.view;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/** The keyboard's connection to a MyEditText, handed through unchanged. */
class EditInputConnection extends InputConnectionWrapper {
	EditInputConnection(MyEditText editText, InputConnection target) {
		// true makes the wrapper mutable, so its target may later be replaced with setTarget.
		super(target, true);
	}
}
