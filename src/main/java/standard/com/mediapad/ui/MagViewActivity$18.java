/*
 * Background thread that copies each content in the list through MagViewActivity.copyContent, then
 * posts a MagViewActivity$18$1 with the outcome to the UI thread.
 */
package standard.com.mediapad.ui;

import com.belvilio.effect.bean.Content;

import java.util.ArrayList;

class MagViewActivity$18 extends Thread
{
  final MagViewActivity this$0;
  private final ArrayList val$contents;
  private final boolean val$toBeFavorite;

  MagViewActivity$18(MagViewActivity activity, ArrayList contents, boolean toBeFavorite)
  {
    this$0 = activity;
    val$contents = contents;
    val$toBeFavorite = toBeFavorite;
  }

  @Override
  public void run()
  {
    super.run();
    boolean isSucceed = false;
    for (Content content : (ArrayList<Content>) val$contents)
    {
      // Success turns true as soon as any content has a thumbnail path at check time; the copy
      // still runs for every item either way.
      isSucceed |= content.getThumbPath() != null;
      MagViewActivity.copyContent(this$0, content, val$toBeFavorite);
    }
    this$0.runOnUiThread(new MagViewActivity$18$1(this, isSucceed, val$toBeFavorite, val$contents));
  }
}
