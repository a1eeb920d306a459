/*
 * Photo viewer with a title bar and a page counter that starts at 1 of the list size. A ViewPager
 * pages through the intent's list extra. A thumbnail strip built from the data extra holds one
 * padded container per image, tagged with its index and given a click listener. The first
 * container gets the selected background and is stored as the table's tag. Four 150 ms slides are
 * prepared, two to or from the bottom and two to or from the top. The exit and share icons and the
 * back key are wired to their listeners.
 */
package com.belvilio.effectX.salmon.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvilio.effect.R;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.PhotoViewState;
import com.belvilio.effectX.util.ImageLoader;
import com.belvilio.effectX.salmon.adapter.PhotoPagerAdapter;

import java.util.List;

public class PhotoViewNewAct
  extends Activity
{
  public static PhotoViewState sharedState;
  List paths;
  TextView pageState;
  RelativeLayout titleBar;
  ViewPager pager;
  RelativeLayout thumbnailList;
  GestureDetector gestureDetector;
  Animation slideInFromBottom;
  Animation slideOutToBottom;
  Animation slideInFromTop;
  Animation slideOutToTop;
  PhotoPagerAdapter adapter;
  List dataPaths;
  TableLayout thumbTable;
  TableRow thumbRow;
  int pageCount;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // 1 is the no-title window feature, requested before setContentView as the framework requires.
    requestWindowFeature(1);
    setContentView(R.layout.effect_photo_view_new);
    Intent intent = getIntent();
    this.paths = intent.getStringArrayListExtra("list");
    // The list extra must be present, since a null paths throws here. An empty list yields a
    // counter of 1/0.
    this.pageCount = this.paths.size();
    this.dataPaths = intent.getStringArrayListExtra("data");
    this.pager = ((ViewPager)findViewById(R.id.entry_view));
    this.thumbnailList = ((RelativeLayout)findViewById(R.id.thumbnail_list));
    this.titleBar = ((RelativeLayout)findViewById(R.id.titleBar));
    this.pageState = ((TextView)findViewById(R.id.page_state));
    this.pageState.setText("1/" + this.pageCount);
    this.slideInFromBottom = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
    this.slideInFromBottom.setDuration(150L);
    this.slideOutToBottom = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
    this.slideOutToBottom.setDuration(150L);
    // Units are relative to the view's own height. -1.0 to 0 slides in from above, and 0 to -1.0
    // slides out upward, mirroring the bottom pair.
    this.slideInFromTop = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
    this.slideInFromTop.setDuration(150L);
    this.slideOutToTop = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
    this.slideOutToTop.setDuration(150L);
    this.adapter = new PhotoPagerAdapter(this, this.paths);
    this.pager.setAdapter(this.adapter);
    this.pager.setOnPageChangeListener(new PageChangeListener(this));
    this.thumbTable = ((TableLayout)findViewById(R.id.thum_tab));
    this.thumbRow = new TableRow(this);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
    this.thumbRow.setLayoutParams(params);
    // One params instance is shared by every container, giving each a 5 px margin on the left and
    // right.
    TableRow.LayoutParams params1 = new TableRow.LayoutParams();
    params1.leftMargin = 5;
    params1.rightMargin = 5;
    if (this.dataPaths != null) {
      for (int i = 0; i < this.dataPaths.size(); i++)
      {
        RelativeLayout container = new RelativeLayout(this);
        container.setPadding(5, 5, 5, 5);
        container.setLayoutParams(params1);
        int height = findViewById(R.id.thumbnail_list).getLayoutParams().height;
        ImageView imageView = new ImageView(this);
        // read only the image size to scale the thumbnail to the strip height
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String)this.dataPaths.get(i), opts);
        // For a 600 px tall image and a 120 px strip, the scale is 0.2.
        float scale = (float)height / opts.outHeight;
        ImageLoader loader = AppGlobals.imageLoader;
        ThumbnailLoadListener listener = new ThumbnailLoadListener(this, scale);
        Bitmap bm = loader.loadBitmap((String)this.dataPaths.get(i), imageView, listener);
        if (bm != null)
        {
          // With scale 0.2 the density becomes 800, so a 160 dpi screen draws the 600 px bitmap at
          // 600*160/800 = 120 px, matching the strip.
          bm.setDensity((int)(160.0F / scale));
          imageView.setImageBitmap(bm);
        }
        container.addView(imageView);
        if (i == 0)
        {
          container.setBackgroundResource(R.drawable.effect_photo_view_item_selected_bg);
          // The tag holds the container, not the ImageView, unlike PhotoViewAct.
          this.thumbTable.setTag(container);
        }
        this.thumbRow.addView(container);
        // The index tag sits on the container, which is also the click target.
        container.setTag(Integer.valueOf(i));
        container.setOnClickListener(new ThumbnailItemClickListener(this));
      }
    }
    this.thumbTable.addView(this.thumbRow);
    this.gestureDetector = new GestureDetector(new GestureListener(this));
    this.pager.setOnTouchListener(new NewPagerTouchListener(this));
    ((ImageView)findViewById(R.id.exit)).setOnClickListener(new NewExitClickListener(this));
    ((ImageView)findViewById(R.id.share)).setOnClickListener(new ShareClickListener(this));
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode == 4)
    {
      finish();
      // Configuration orientation 2 is landscape and selects one animation pair; other values
      // select the _long pair.
      if (2 == getResources().getConfiguration().orientation) {
        overridePendingTransition(R.anim.effect_stand, R.anim.effect_go_top_out);
      } else {
        overridePendingTransition(R.anim.effect_stand_long, R.anim.effect_go_top_out_long);
      }
    }
    return super.onKeyUp(keyCode, event);
  }
}
