package standard.com.mediapad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvilio.effect.bean.Content;

import standard.com.mediapad.utils.MyLog;

/** Broadcast receiver used to receive progress status updates on the download service */

class MagViewActivity_old$ProgressStatusReceiver extends BroadcastReceiver {
	
	final MagViewActivity_old activity;
	
	MagViewActivity_old$ProgressStatusReceiver(MagViewActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		MyLog.e("onReceive");
		// Work runs on the activity's pool so the broadcast returns quickly; the UI parts are
		// posted back to the main thread.
		activity.pool.execute(new Runnable() {
			
			@Override
			public void run() {
			// Extract the progress parameters sent via the intent
			int error = intent.getIntExtra("download_errors", 0);
			// Defaults to 1 so a missing total cannot divide by zero.
			int total = intent.getIntExtra("total", 1);
			int finished = intent.getIntExtra("finished", 0);
			// Compute the progress (taking errors into account)
			int allProgress = (int) ((finished * 100.0f) / total)
					- (int) ((error * 100.0f) / total);

			// Update the thumbnail progress of the received content
			Content c = (Content) intent.getParcelableExtra("entity");
			if(c!=null){
				c.status=1;
				
				activity.changeProgress(c, allProgress);
				
				if(activity.pagerAdapter==null || activity.viewPager==null)
					return;
				int tag_idx = -1;
				try {
					tag_idx = Integer.valueOf(c.getPageIndex());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a page within one of the current pager item is refreshed in the pager;
				// pages further away are rebuilt when reached.
				if (tag_idx >= 0 && tag_idx < activity.viewPager.getCurrentItem() + 2 && tag_idx > activity.viewPager.getCurrentItem() - 2) {
					activity.uiHandler.post(new Runnable() {
						
						@Override
						public void run() {
							activity.pagerAdapter.notifyDataSetChanged();
						}
					});
				}
			}

			}
		});
		
	}
}
