/*
 * On reset, rebuilds every child of this view from its fields. An optional full-size ImageView is
 * loaded from imagePath first, so it sits beneath. If fileName is set, a clickable overlay
 * follows, placed at the scaled top with the scaled height, and its bitmap is requested from the
 * shared image loader under basePath along with a callback built with this view.
 */
package com.belvilio.effectX.salmon.UIViewWithXRayView;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.util.ImageLoader;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.salmon.views.UIView;

import java.io.File;

public class UIViewWithXRayView
  extends UIView
{
  public String fileName;
  public String imagePath;
  public float top;
  public float height;
  
  @Override
  public final void onReset()
  {
    removeAllViews();
    if ((this.imagePath != null) && (!"".equals(this.imagePath)))
    {
      ImageView imageView = new ImageView(this.context);
      loadImage(imageView, this.imagePath);
      addView(imageView, new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 0, 0));
    }
    if ((this.fileName != null) && (!"".equals(this.fileName)))
    {
      // scale factor depends on the current orientation
      float f = ScaleFactors.landscape;
      // Values 2 and 1 pick the landscape and portrait factors, and any other value keeps the
      // landscape default. For example, a top of 100 with a factor of 1.5 places the overlay at y
      // 150.
      if (this.controller.getOrientation() == 2) {
        f = ScaleFactors.landscape;
      } else if (this.controller.getOrientation() == 1) {
        f = ScaleFactors.portrait;
      }
      AnimationEndListener xRayView = new AnimationEndListener(this.context);
      xRayView.setClickable(true);
      xRayView.topOffset = ((int)(this.top * f));
      xRayView.viewHeight = getLayoutParams().height;
      addView(xRayView, new AbsoluteLayout.LayoutParams(getLayoutParams().width, (int)(this.height * f), 0, (int)(this.top * f)));
      ImageLoader loader = AppGlobals.imageLoader;
      String path = this.basePath + File.separator + this.fileName;
      Context ctx = this.context;
      Bitmap bitmap = loader.loadBitmap(path, xRayView, new ItemAdapter(this));
      // A bitmap the loader returns at once is set directly, unless it has already been recycled.
      if ((bitmap != null) && (!bitmap.isRecycled())) {
        xRayView.setBitmap(bitmap);
      }
    }
  }
  
  public UIViewWithXRayView(Context context)
  {
    super(context);
  }
}
