/*
 * Photo viewer in which a ViewPager pages through the images named by the intent's list extra. A
 * row of thumbnails built from the data extra goes into a table; each thumbnail is tagged with its
 * index and given a click listener. The first thumbnail starts with a white background and is
 * stored as the table's tag. Pager touches get a gesture detector, and the exit text and back key
 * are wired to close the viewer.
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
import com.belvilio.effectX.util.ImageLoader;
import com.belvilio.effectX.salmon.adapter.PhotoPagerAdapter;

import java.util.List;

@Deprecated
public class PhotoViewAct
  extends Activity
{
  List paths;
  ViewPager pager;
  RelativeLayout thumbnailList;
  GestureDetector gestureDetector;
  Animation slideIn;
  Animation slideOut;
  PhotoPagerAdapter adapter;
  List dataPaths;
  TableLayout thumbTable;
  TableRow thumbRow;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // 1 is the no-title window feature, which must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.effect_photo_view);
    Intent intent = getIntent();
    this.paths = intent.getStringArrayListExtra("list");
    this.dataPaths = intent.getStringArrayListExtra("data");
    this.pager = ((ViewPager)findViewById(R.id.entry_view));
    this.thumbnailList = ((RelativeLayout)findViewById(R.id.thumbnail_list));
    // Type 1 means relative to the view itself, so each animation moves by one full view height
    // vertically over 150 ms. slideIn rises from 1.0 to 0, and slideOut drops from 0 to 1.0.
    this.slideIn = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
    this.slideIn.setDuration(150L);
    this.slideOut = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
    this.slideOut.setDuration(150L);
    this.adapter = new PhotoPagerAdapter(this, this.paths);
    this.pager.setAdapter(this.adapter);
    this.pager.setOnPageChangeListener(new AnimationEndListener(this));
    this.thumbTable = ((TableLayout)findViewById(R.id.thum_tab));
    this.thumbRow = new TableRow(this);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
    this.thumbRow.setLayoutParams(params);
    if (this.dataPaths != null) {
      for (int i = 0; i < this.dataPaths.size(); i++)
      {
        int height = findViewById(R.id.thumbnail_list).getLayoutParams().height;
        ImageView imageView = new ImageView(this);
        // read only the image size to scale the thumbnail to the strip height
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String)this.dataPaths.get(i), opts);
        // Maps source height to strip height. For example, a 400 px tall image in a 100 px strip
        // gives 0.25.
        float scale = (float)height / opts.outHeight;
        ImageLoader loader = AppGlobals.imageLoader;
        StartFrameClickListener listener = new StartFrameClickListener(this, scale);
        Bitmap bm = loader.loadBitmap((String)this.dataPaths.get(i), imageView, listener);
        if (bm != null)
        {
          // A density of 160/scale makes the bitmap draw at strip height. With scale 0.25 the
          // density is 640, so a 400 px bitmap draws at 400*160/640 = 100 px on a 160 dpi screen.
          bm.setDensity((int)(160.0F / scale));
          imageView.setImageBitmap(bm);
        }
        imageView.setPadding(5, 5, 5, 5);
        if (i == 0)
        {
          // -1 is opaque white, which shows through the 5 px padding as a frame.
          imageView.setBackgroundColor(-1);
          this.thumbTable.setTag(imageView);
        }
        this.thumbRow.addView(imageView);
        imageView.setTag(Integer.valueOf(i));
        imageView.setOnClickListener(new ItemClickListener(this));
      }
    }
    this.thumbTable.addView(this.thumbRow);
    this.gestureDetector = new GestureDetector(new ButtonStyle(this));
    this.pager.setOnTouchListener(new PagerTouchListener(this));
    ((TextView)findViewById(R.id.exit_text)).setOnClickListener(new ExitClickListener(this));
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode == 4)
    {
      finish();
      // Configuration orientation 2 is landscape and selects one animation pair; any other value
      // selects the _long pair.
      if (2 == getResources().getConfiguration().orientation) {
        overridePendingTransition(R.anim.effect_stand, R.anim.effect_go_top_out);
      } else {
        overridePendingTransition(R.anim.effect_stand_long, R.anim.effect_go_top_out_long);
      }
    }
    return super.onKeyUp(keyCode, event);
  }
}
