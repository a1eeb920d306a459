package com.belvilio.mmutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The readers' small dialog: a waiting dialog (spinner and message) that worker threads drive
 * through a handler of the main thread, or a message dialog with a title and commit/cancel
 * buttons.
 */
public class DebugHelper extends Dialog {
	/** How long a message that hides itself stays. */
	static final long HIDE_DELAY_MS = 2000;

	private final TextView title;
	private final ProgressBar spinner;
	private final TextView message;
	private final LinearLayout buttons;
	private final Button commit;
	private final Button cancel;
	private View.OnClickListener commitListener;

	public DebugHelper(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels: a density of 2.0 gives 32 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		title = new TextView(context);
		title.setTextSize(18);
		title.setVisibility(View.GONE);
		root.addView(title);
		LinearLayout row = new LinearLayout(context);
		spinner = new ProgressBar(context);
		row.addView(spinner);
		message = new TextView(context);
		message.setPadding(pad, 0, 0, 0);
		message.setTextSize(16);
		row.addView(message);
		root.addView(row);
		buttons = new LinearLayout(context);
		cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttons.addView(cancel);
		commit = new Button(context);
		commit.setText(android.R.string.ok);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss; with no listener set, commit just closes the
				// dialog.
				if (commitListener != null) {
					commitListener.onClick(v);
				}
				dismiss();
			}
		});
		buttons.addView(commit);
		// The buttons start hidden; setShowFlag(true) shows them for a message dialog.
		buttons.setVisibility(View.GONE);
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * Shows msg with the spinner, on the handler's thread. With autoHide the dialog can be
	 * cancelled and goes away by itself after a moment; without, it stays until dismissed or
	 * finishLoading.
	 */
	public void showMessage(final Handler handler, final String msg, final boolean autoHide) {
		// All view work is posted, because worker threads call this and the views belong to the
		// handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				message.setText(msg);
				spinner.setVisibility(View.VISIBLE);
				// A waiting dialog never shows the buttons.
				setShowFlag(false);
				// Without autoHide, back and outside touches cannot close the dialog.
				setCancelable(autoHide);
				show();
				if (autoHide) {
					hideLater(handler);
				}
			}
		});
	}

	/** Ends the waiting: shows msg without the spinner, then goes away after a moment. */
	public void finishLoading(final Handler handler, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				message.setText(msg);
				spinner.setVisibility(View.GONE);
				// This does not show the dialog; it only updates and later hides one that is
				// showing.
				hideLater(handler);
			}
		});
	}

	private void hideLater(Handler handler) {
		// Each call queues its own delayed dismiss and none is removed, so an earlier one also
		// closes a dialog shown again within the delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dialog may already be gone through back, cancel or commit.
				if (isShowing()) {
					dismiss();
				}
			}
		}, HIDE_DELAY_MS);
	}

	/** The title of a message dialog. */
	public void setText(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
	}

	/** Makes this a message dialog: data to read, no spinner. */
	public void setData() {
		spinner.setVisibility(View.GONE);
	}

	/** The message. */
	public void setDebugInfo(String text) {
		message.setText(text);
	}

	public void setCommitButtonText(String text) {
		commit.setText(text);
	}

	/** Runs when the commit button is pressed; the dialog then closes. */
	public void setCommitButtonClickListener(View.OnClickListener listener) {
		commitListener = listener;
	}

	public void setHiddenCancelButton() {
		cancel.setVisibility(View.GONE);
	}

	/** Whether the buttons show. */
	public void setShowFlag(boolean show) {
		buttons.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
