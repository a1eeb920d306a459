/*
 * Full-screen photo browser: a ViewPager pages through the image paths from the intent's "list"
 * extra, and a row of thumbnails built from the "data" extra lets the user jump to a page. The
 * thumbnail in use is marked by a white background and is kept as the tag of the thumbnail table,
 * while each thumbnail carries its own index as a tag. The page-change, thumbnail-click, gesture,
 * touch and exit listeners all receive this activity, so they share its views, animations and
 * adapter. Pressing Back finishes with a zoom transition and releases the adapter's images.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvilio.effect.R;
import com.belvilio.effect.PuzzleTags;
import com.belvilio.effect.image.BitmapLoader;

import java.util.List;

@SuppressWarnings("rawtypes")
public class PhotoViewAct extends Activity {
    ViewPager viewPager;
    TableLayout thumbTable;
    TableRow thumbRow;
    RelativeLayout thumbnailContainer;
    GestureDetector gestureDetector;
    /**
     * Both animations move the view by its own height over 150 ms, in from below and out to below.
     */
    Animation slideInAnimation;
    Animation slideOutAnimation;

    /**
     * Built from paths; recycle() is called on it when Back is released.
     */
    com.belvilio.effect.adapter.PhotoPagerAdapter adapter;

    List paths;
    List imageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.effect_photo_view);

        Intent intent = getIntent();
        // A missing extra gives null; imageData is null-checked below.
        paths = intent.getStringArrayListExtra("list");
        imageData = intent.getStringArrayListExtra("data");

        viewPager = (ViewPager) findViewById(PuzzleTags.entry_view);
        thumbnailContainer = (RelativeLayout) findViewById(PuzzleTags.thumbnail_list);

        // Starts one full view height below its final spot (+1.0 relative to self) and ends in
        // place, so the view slides up into sight.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(150);

        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f);
        slideOutAnimation.setDuration(150);

        adapter = new com.belvilio.effect.adapter.PhotoPagerAdapter(this, paths);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PhotoViewPageChangeListener(this));

        thumbTable = (TableLayout) findViewById(PuzzleTags.thum_tab);

        thumbRow = new TableRow(this);
        // The row fills the table; thumbnails are added to it in the order of imageData.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        thumbRow.setLayoutParams(lp);

        ImageView iv = null;
        if (imageData != null) {
            for (int i = 0; i < imageData.size(); i++) {
                iv = new ImageView(this);
                // Each thumbnail is decoded from the path string at the same index; five pixels of
                // padding leave room for the white selection background to show around it.
                iv.setImageBitmap(BitmapLoader.load((String) imageData.get(i)));
                iv.setScaleType(ScaleType.FIT_CENTER);
                iv.setPadding(5, 5, 5, 5);
                // Only the first thumbnail starts as selected, matching the pager's first page,
                // and the table's tag points to it.
                if (i == 0) {
                    iv.setBackgroundColor(Color.WHITE);
                    thumbTable.setTag(iv);
                }

                thumbRow.addView(iv);
                // The Integer tag stores the thumbnail's index.
                iv.setTag(Integer.valueOf(i));
                iv.setOnClickListener(new PhotoViewThumbClickListener(this));
            }
        }

        // The row is added even when imageData is null or empty, giving an empty strip.
        thumbTable.addView(thumbRow);

        gestureDetector = new GestureDetector(new PhotoViewGestureListener(this));

        // Touches on the pager go to the touch listener, which has access to the gestureDetector
        // above.
        viewPager.setOnTouchListener(new PhotoViewTouchListener(this));

        TextView exit = (TextView) findViewById(PuzzleTags.exit);
        exit.setOnClickListener(new PhotoViewExitClickListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled on key release: the screen finishes with a zoom transition, the
            // adapter's images are recycled, and finalization and garbage collection are requested
            // to free bitmap memory right away.
            finish();
            overridePendingTransition(R.anim.effect_zoomin, R.anim.effect_zoomout);
            if (adapter != null) {
                adapter.recycle();
            }
            System.runFinalization();
            System.gc();
        }

        return super.onKeyUp(keyCode, event);
    }
}
