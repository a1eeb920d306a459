package phone.com.mediapad.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands files to OfflineService ("add_to_download" with "extra_entry_list") and passes on the progress the
 * service broadcasts (PROGRESS_ACTION, "percent" 0 to 1000).
 */
public class Downloader {
	public static final String PROGRESS_ACTION = "action.offline.percent";
	private final Context context;

	public Downloader(Context context, final Callback callback) {
		this.context = context;
		// Not exported, so only broadcasts from inside this app reach the callback.
		// ServiceCallback sets the package on its broadcasts.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// A broadcast without "percent" is reported as 0.
				callback.onProgress(intent.getIntExtra("percent", 0));
			}
		}, new IntentFilter(PROGRESS_ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	public void download(List cells) {
		Intent intent = new Intent("add_to_download").setClassName(context, "phone.com.mediapad.service.OfflineService");
		// Copied into an ArrayList because putExtra takes a Serializable, while the caller may
		// pass any List.
		intent.putExtra("extra_entry_list", new ArrayList(cells));
		context.startService(intent);
	}

	/** Hears the download's progress in thousandths. */
	public interface Callback {
		void onProgress(int permille);
	}
}
