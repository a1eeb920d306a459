/*
 * Pool task that turns a download broadcast into progress and page updates: it computes a
 * percentage, sets the content's status to 1 and passes both to changeProgress. It then updates
 * the adapter page for the content's sortid and posts a redraw for pages next to the shown one.
 */
package standard.com.mediapad.ui;

import android.content.Intent;

import com.belvilio.effect.bean.Content;

class MagViewActivity$DownloadReceiver$1
  implements Runnable
{
  final MagViewActivity$DownloadReceiver this$1;
  private final Intent val$intent;

  MagViewActivity$DownloadReceiver$1(MagViewActivity$DownloadReceiver receiver, Intent intent)
  {
    this$1 = receiver;
    val$intent = intent;
  }

  @Override
  public void run()
  {
    int errors = val$intent.getIntExtra("download_errors", 0);
    int total = val$intent.getIntExtra("total", 1);
    // Errors are subtracted from finished items: finished 6, errors 1, total 10 gives 60 - 10 =
    // 50. A missing total counts as 1.
    int progress = (int) (val$intent.getIntExtra("finished", 0) * 100.0F / total) - (int) (errors * 100.0F / total);
    Content content = (Content) val$intent.getParcelableExtra("entity");
    if (content != null)
    {
      content.status = 1;
      this$1.this$0.changeProgress(content, progress);
      if ((this$1.this$0.pagerAdapter != null) && (this$1.this$0.viewPager != null))
      {
        int sortId;
        try
        {
          sortId = Integer.valueOf(content.getSortid());
        }
        catch (Exception e)
        {
          e.printStackTrace();
          sortId = -1;
        }
        this$1.this$0.pagerAdapter.updatePage(sortId);
        // only refresh pages adjacent to the one being shown
        if ((sortId >= 0) && (sortId < this$1.this$0.viewPager.getCurrentItem() + 2) && (sortId > this$1.this$0.viewPager.getCurrentItem() - 2))
          this$1.this$0.handler.post(new MagViewActivity$DownloadReceiver$1$1(this, sortId));
      }
    }
  }
}
