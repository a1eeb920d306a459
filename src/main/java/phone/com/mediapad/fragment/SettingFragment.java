/*
 * Builds the settings screen and sends every tap to one onClick. Rows in SCREEN_ROWS open the
 * activity at the same index in SCREENS, found by class name. Rows in SIZE_ROWS store the size at
 * the same index in SIZES under "text_size" and mark the chosen row again. The back container
 * finishes the activity. initOffline wires the offline cell and a connectivity receiver that is
 * registered in onCreateView and unregistered in onDestroyView.
 */
package phone.com.mediapad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.share.ShareHelper2;

import phone.com.mediapad.util.PrefUtil;

/**
 * The settings hub (SettingAct): opens the font, content style, share account, reading plan, interest,
 * debug and feedback screens, and sets the article text size (PrefUtil.getTextSize).
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Parallel to SCREENS: the row at index i opens the screen at index i, so both arrays must
	 * grow together and keep the same length.
	 */
	private static final int[] SCREEN_ROWS = {R.id.setting_font, R.id.setting_content_style, R.id.setting_share,
			R.id.setting_reading_plan, R.id.setting_reading_interest, R.id.setting_debug, R.id.setting_feedback};
	private static final String[] SCREENS = {"FontSettingAct", "ContentStyleSettingAct", "ShareSettingAct",
			"ReadingPlanSettingAct", "ReadingInterestSettingAct", "DebugAct", "FeedbackAct"};
	/**
	 * Parallel to SIZES; for example, tapping setting_text_large stores 22.
	 */
	private static final int[] SIZE_ROWS = {R.id.setting_text_small, R.id.setting_text_medium, R.id.setting_text_large};
	private static final int[] SIZES = {16, 18, 22};

	public ShareHelper2 shareHelper;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setting_fragment, container, false);
		for (int id : SCREEN_ROWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		for (int id : SIZE_ROWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.action_left_container).setOnClickListener(this);
		showTextSize();
		initOffline(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < SCREEN_ROWS.length; i++) {
			if (v.getId() == SCREEN_ROWS[i]) {
				// The class is resolved from a string under phone.com.mediapad.act, so a renamed
				// activity is not caught at compile time. For example, index 5 opens
				// phone.com.mediapad.act.DebugAct.
				startActivity(new Intent().setClassName(getActivity(), "phone.com.mediapad.act." + SCREENS[i]));
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.stand);
			}
		}
		for (int i = 0; i < SIZE_ROWS.length; i++) {
			if (v.getId() == SIZE_ROWS[i]) {
				SyncLocks.editor.putInt("text_size", SIZES[i]).commit();
				showTextSize();
			}
		}
		// The activity is finished first, then the exit animation is set for that transition.
		if (v.getId() == R.id.action_left_container) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.stand, R.anim.push_right_out);
		}
	}

	/** Marks the text size now chosen. */
	private void showTextSize() {
		for (int i = 0; i < SIZE_ROWS.length; i++) {
			// A row is activated only when its size equals the current one, so a stored size other
			// than 16, 18 or 22 leaves every row unmarked.
			view.findViewById(SIZE_ROWS[i]).setActivated(SIZES[i] == PrefUtil.getTextSize());
		}
	}

	private phone.com.mediapad.receiver.ConnectivityReceiver connectivityReceiver;

	/** The offline download cell: a tap downloads the offline content; a download cut off goes on when the network is back. */
	private void initOffline(View view) {
		final phone.com.mediapad.merge.CommonCell cell = (phone.com.mediapad.merge.CommonCell) view.findViewById(R.id.setting_offline);
		cell.setOnCellClickListener(new phone.com.mediapad.merge.CommonCell.OnCellClickListener() {
			@Override
			public void onCellClick() {
				cell.startSync();
			}
		});
		connectivityReceiver = new phone.com.mediapad.receiver.ConnectivityReceiver(getActivity());
		connectivityReceiver.setListener(new phone.com.mediapad.receiver.NetworkListener() {
			@Override
			public void onNetworkConnected() {
				int percent = SyncLocks.preferences.getInt("offline_percent", 0);
				// Only a stored value strictly between 0 and 1000 restarts the download; the
				// default of 0 and values of 1000 or more do not.
				if (percent > 0 && percent < 1000) {
					cell.startSync();
				}
			}
		});
		// Each onCreateView registers a new receiver, and onDestroyView unregisters it, so the
		// receiver lives as long as the view.
		connectivityReceiver.register();
	}

	@Override
	public void onDestroyView() {
		connectivityReceiver.unregister();
		super.onDestroyView();
	}
}
