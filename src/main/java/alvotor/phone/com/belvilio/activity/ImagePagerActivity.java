/*
 * Builds a ViewPager in code, with no layout file, and fills it from the url list in the intent.
 * The adapter makes one ImageView for each page when the pager asks for it and hands the loading
 * to the shared ImageLoader. Pages the pager drops are removed again.
 */
package alvotor.phone.com.belvilio.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.util.image.ImageDisplayOptions;

/**
 * Shows an article's pictures full screen, one a page, opened at the tapped one. Extras:
 * "image_urls" (a list of picture urls) and "image_index" (the page to start at).
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent. getCount then returns 0 and the pager stays blank on
        // black.
        final List<String> urls = getIntent().getStringArrayListExtra("image_urls");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page and its
                // key are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView,
                        ImageDisplayOptions.getImageOptions(R.drawable.jiazai2));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes pages the pager no longer keeps. With the default offscreen limit of
                // one, only the current page and its neighbours hold image views.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, because ViewPager clamps the index to the page count. An index of
        // 7 with 5 urls opens page 4, and 0 is used when the extra is missing.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
