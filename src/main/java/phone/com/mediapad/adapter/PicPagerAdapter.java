/*
 * Pages a list of PicItem pictures, one ImageView per page, each filled from the loader by its
 * url. The loader either returns a bitmap right away or calls back later, and both paths set the
 * same view. destroyItem takes the view off the pager.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilio.mmutils.ImageLoader;

import java.util.ArrayList;

import phone.com.mediapad.model.PicItem;
import phone.com.mediapad.view.ViewPagerExt;

/** The article's pictures, one page each, loaded from their addresses. */
public class PicPagerAdapter extends PagerAdapter {
	private final Context context;
	private final ArrayList<PicItem> pics;
	private final ImageLoader loader = new ImageLoader();

	public PicPagerAdapter(Context context, ArrayList<PicItem> pics, ViewPagerExt pager, Handler handler) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object that identifies each page is its ImageView.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bitmap bitmap = loader.loadBitmap(pics.get(position).url, new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap picture) {
				image.setImageBitmap(picture);
			}
		});
		// An immediate bitmap is set only when it is non-null; otherwise the page stays blank
		// until the callback sets one.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
