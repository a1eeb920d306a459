/*
 * Photo browser with a title bar, a "current/total" page counter, a thumbnail strip and a share
 * button. Image paths from the intent's "list" extra feed a ViewPager through the pager adapter,
 * and thumbnails decoded from the "data" extra are wrapped in small layouts carrying their index
 * as a tag. The first wrapper starts with the selected background and is stored as the thumbnail
 * table's tag, which the page-change, click, gesture and touch listeners can use to find the
 * selected item. Four 150 ms slide animations, up and down, are kept in fields for those
 * listeners, and Back releases the adapter's images on key release.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Intent;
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
public class PhotoViewNewAct extends Activity {
    ViewPager viewPager;
    TableLayout thumbTable;
    TableRow thumbRow;
    RelativeLayout thumbnailContainer;
    GestureDetector gestureDetector;

    /**
     * Bottom pair: in from one view height below, out to one view height below.
     */
    Animation slideInFromBottom;
    Animation slideOutToBottom;
    /**
     * Top pair: in from one view height above, out to one view height above.
     */
    Animation slideInFromTop;
    Animation slideOutToTop;

    com.belvilio.effect.adapter.PhotoPagerAdapter adapter;

    List paths;
    List imageData;

    /**
     * The number of paths, fixed in onCreate and used as the counter's total.
     */
    int pageCount;
    RelativeLayout titleBar;

    TextView pageStateView;
    
    /**
     * Created in onCreate for this activity; the share button's listener can reach it through the
     * activity.
     */
    com.belvilio.effectX.salmon.share.ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.effect_photo_view_new);

        Intent intent = getIntent();
        paths = intent.getStringArrayListExtra("list");

        // The intent must carry the "list" extra: when it is absent, paths is null and size()
        // throws here.
        pageCount = paths.size();

        imageData = intent.getStringArrayListExtra("data");

        viewPager = (ViewPager) findViewById(PuzzleTags.entry_view);
        thumbnailContainer = (RelativeLayout) findViewById(PuzzleTags.thumbnail_list);

        titleBar = (RelativeLayout) findViewById(PuzzleTags.titleBar);

        pageStateView = (TextView) findViewById(PuzzleTags.page_state);
        // The counter starts on the first page, so five paths show "1/5".
        pageStateView.setText("1/" + pageCount);

        slideInFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromBottom.setDuration(150);

        slideOutToBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f);
        slideOutToBottom.setDuration(150);

        // A -1.0 self-relative start places the view one full height above, so it slides down into
        // place.
        slideInFromTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromTop.setDuration(150);

        slideOutToTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        slideOutToTop.setDuration(150);

        adapter = new com.belvilio.effect.adapter.PhotoPagerAdapter(this, paths);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PhotoViewNewPageChangeListener(this));

        thumbTable = (TableLayout) findViewById(PuzzleTags.thum_tab);

        thumbRow = new TableRow(this);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        thumbRow.setLayoutParams(lp);

        // One margin object is shared by every thumbnail wrapper, giving each 5 pixels on the left
        // and right.
        TableRow.LayoutParams rlp = new TableRow.LayoutParams();
        rlp.leftMargin = 5;
        rlp.rightMargin = 5;

        ImageView iv = null;
        RelativeLayout rl = null;
        if (imageData != null) {
            for (int i = 0; i < imageData.size(); i++) {
                rl = new RelativeLayout(this);
                rl.setPadding(5, 5, 5, 5);
                rl.setLayoutParams(rlp);

                iv = new ImageView(this);
                iv.setImageBitmap(BitmapLoader.load((String) imageData.get(i)));
                iv.setScaleType(ScaleType.FIT_CENTER);
                // Each thumbnail is drawn 100 by 80 pixels inside its wrapper, scaled to fit
                // without cropping.
                iv.setLayoutParams(new RelativeLayout.LayoutParams(100, 80));
                rl.addView(iv);

                // Only the first wrapper starts with the selected background, and the table's tag
                // points to it, matching page one of the pager.
                if (i == 0) {
                    rl.setBackgroundResource(R.drawable.effect_photo_view_item_selected_bg);
                    thumbTable.setTag(rl);
                }

                thumbRow.addView(rl);
                // The Integer tag on the wrapper stores the thumbnail's index, since clicks arrive
                // on the wrapper and not on the ImageView.
                rl.setTag(Integer.valueOf(i));
                rl.setOnClickListener(new PhotoViewNewThumbClickListener(this));
            }
        }

        // The row is added even if imageData is null, leaving an empty strip.
        thumbTable.addView(thumbRow);

        gestureDetector = new GestureDetector(new PhotoViewNewGestureListener(this));

        viewPager.setOnTouchListener(new PhotoViewNewTouchListener(this));

        ImageView exit = (ImageView) findViewById(PuzzleTags.exit);
        exit.setOnClickListener(new PhotoViewNewExitClickListener(this));
        
        // 分享
        shareHelper = new com.belvilio.effectX.salmon.share.ShareHelper(PhotoViewNewAct.this);
        ImageView share = (ImageView) findViewById(PuzzleTags.share);
        share.setOnClickListener(new PhotoViewNewShareClickListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handled on key release: finish with a zoom transition, recycle the adapter's images,
            // and ask for finalization and collection to free bitmap memory soon.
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
