/*
 * Fade-over view subclass that adds nothing and only passes the context to its parent.
 */
package com.belvilio.effectX.salmon.UIViewWithImageFadeOverTouchable;

import android.content.Context;

import com.belvilio.effectX.salmon.UIViewWithImageFadeOver.UIViewWithImageFadeOver;

public class UIViewWithImageFadeOverTouchable
  extends UIViewWithImageFadeOver
{
  public UIViewWithImageFadeOverTouchable(Context context)
  {
    super(context);
  }
}
