package phone.com.mediapad.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import phone.com.mediapad.act.EntryHrefAct;
import phone.com.mediapad.ad.AdItem;

/** A tap on a jump area of the main ad closes the ad and opens the area's page. */
class AdClickListener implements View.OnClickListener {
	private final MainAdView view;
	private final Context context;
	private final AdItem adItem;

	AdClickListener(MainAdView view, Context context, AdItem adItem) {
		this.view = view;
		this.context = context;
		this.adItem = adItem;
	}

	@Override
	public void onClick(View v) {
		// The ad's window closes first, and then the page opens.
		view.dismiss();
		// The page gets the area's jumpUrl as its "url" extra.
		context.startActivity(new Intent(context, EntryHrefAct.class).putExtra("url", adItem.jumpUrl));
	}
}
