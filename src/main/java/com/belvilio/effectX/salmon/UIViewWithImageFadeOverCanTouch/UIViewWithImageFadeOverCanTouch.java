/*
 * An image fade-over view that, after the parent handles a page change, asks the user to confirm
 * opening a link. The dialog appears only when urls holds an entry for the new page index, and its
 * OK handler is built with this view and that index.
 */
package com.belvilio.effectX.salmon.UIViewWithImageFadeOverCanTouch;

import android.app.AlertDialog;
import android.content.Context;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.UIViewWithImageFadeOver.UIViewWithImageFadeOver;

import java.util.ArrayList;

public class UIViewWithImageFadeOverCanTouch
  extends UIViewWithImageFadeOver
{
  /**
   * Indexed by page position, so a null list, or one shorter than the page count, leaves the later
   * pages without a prompt.
   */
  public ArrayList urls;

  public UIViewWithImageFadeOverCanTouch(Context context)
  {
    super(context);
  }
  
  @Override
  public final void onPageChanged(int i)
  {
    super.onPageChanged(i);
    // ask before opening the link attached to this image
    if ((this.urls != null) && (this.urls.size() > i))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setTitle(R.string.effect_whether_open_url);
      builder.setPositiveButton(R.string.effect_ok, new ItemAdapter(this, i));
      builder.setNegativeButton(R.string.effect_cancel, null);
      builder.create().show();
    }
  }
}
