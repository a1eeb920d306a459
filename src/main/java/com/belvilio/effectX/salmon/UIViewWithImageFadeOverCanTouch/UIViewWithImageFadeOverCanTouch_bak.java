/*
 * After the _bak base sets up each flipper item, this subclass attaches a click listener built
 * with this view, the context and the item's position. It does so only when urls has an entry at
 * that position.
 */
package com.belvilio.effectX.salmon.UIViewWithImageFadeOverCanTouch;

import android.content.Context;
import android.view.View;

import com.belvilio.effectX.salmon.UIViewWithImageFadeOver.UIViewWithImageFadeOver_bak;
import com.belvilio.effectX.salmon.views.UIViewFadeOverFlipper;

import java.util.ArrayList;

public class UIViewWithImageFadeOverCanTouch_bak
  extends UIViewWithImageFadeOver_bak
{
  public ArrayList urls;

  public UIViewWithImageFadeOverCanTouch_bak(Context context)
  {
    super(context);
  }
  
  @Override
  protected final void setupItem(Context context, UIViewFadeOverFlipper flipper, View view, int position)
  {
    super.setupItem(context, flipper, view, position);
    if ((this.urls != null) && (this.urls.size() > position)) {
      view.setOnClickListener(new AnimationEndListener(this, context, position));
    }
  }
}
