/*
 * Pages a list of picture addresses for a ViewPager, one ImageView per page, created in
 * instantiateItem and removed in destroyItem. Each page shows at once whatever bitmap the loader
 * returns. It is set again when the loader's callback delivers one, posted through handler so the
 * view is updated on that handler's thread. A tap stores the page index in
 * WeiboTouchAct.startIndex and starts that screen with the whole list.
 */
package phone.com.mediapad.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilio.mmutils.ImageLoader;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.act.WeiboTouchAct;
import phone.com.mediapad.view.ViewPagerExt;

/** A Weibo post's pictures in WeiboDetailAct's pager; a tap shows them full screen from that one (WeiboTouchAct). */
public class ImagePagerAdapter extends PagerAdapter {
	private final Activity activity;
	private final ArrayList urls;
	private final Handler handler;
	private final ImageLoader imageLoader = new ImageLoader();

	public ImagePagerAdapter(Activity activity, ArrayList urls, ViewPagerExt pager, Handler handler) {
		this.activity = activity;
		this.urls = urls;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object that identifies each page is its ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static startIndex is set before startActivity, so the tapped index travels
				// beside the list extra.
				WeiboTouchAct.startIndex = position;
				activity.startActivity(new Intent(activity, WeiboTouchAct.class).putExtra("list", urls));
				activity.overridePendingTransition(R.anim.zooin, R.anim.stand);
			}
		});
		Bitmap bitmap = imageLoader.loadBitmap((String) urls.get(position), new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(final Bitmap resource) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						image.setImageBitmap(resource);
					}
				});
			}
		});
		// The immediate result may be null before the callback fires; setImageBitmap(null) then
		// leaves the page empty until the posted update.
		image.setImageBitmap(bitmap);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
