/*
 * Loads a magazine's pages in the background, then builds the reader screen on the UI thread.
 * doInBackground fills the activity's list and size under the shared DB lock and sets the omnibus
 * button. onPostExecute sizes and builds the thumb strip, attaches a DetailPagerAdapter, and picks
 * and schedules the start page. It then sets the highlighted title, the download label and the
 * share text before revealing the menu. Both halves work directly on the activity's fields.
 */
package standard.com.mediapad.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.stats.PageStats;
import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.OmnibusDao;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;

class MagViewActivity$10 extends AsyncTask
{
    final MagViewActivity activity;
    private final Intent intent;
    /**
     * Requested start page; a negative value resumes from the magazine's last-read page.
     */
    private final int toPage;

    MagViewActivity$10(MagViewActivity magviewactivity1, Intent intent1, int i)
    {
        activity = magviewactivity1;
        intent = intent1;
        toPage = i;
    }

    protected Object doInBackground(Object aobj[])
    {
        return doInBackground((Void[])aobj);
    }

    protected Void doInBackground(Void... avoid)
    {
    	// When the view is opened from an omnibus nothing is loaded here, so activity.list must
    	// already be filled before this runs.
    	if(!activity.fromOmnibus()){
        synchronized(SyncLocks.DB_LOCK)
        {
            BookDao bookdao = new BookDao(true);
            activity.list = bookdao.getContents((Magazine)intent.getSerializableExtra("entity"));
            activity.size = activity.list.size();
            bookdao.close();
        }
    	}
        // The omnibus button is turned on only when it is visible, the list has content and the
        // first page's udid is among its magazine's stored udids; a null udid set leaves the
        // button unchanged.
        if(activity.btnOmnibus != null && activity.btnOmnibus.getVisibility() == View.VISIBLE && !activity.list.isEmpty())
        {
            synchronized(SyncLocks.DB_LOCK)
            {
                OmnibusDao omnibusdao = new OmnibusDao(true);
                activity.udidList = omnibusdao.getUdids(((Content)activity.list.get(0)).getMagazine().udid);
                omnibusdao.close();
            }
            if(activity.udidList != null)
                if(activity.udidList.contains(((Content)activity.list.get(0)).getUdid()))
                    activity.setBtnOmnibus(true);
                else
                	activity.setBtnOmnibus(false);
        }
        return null;
    }

    protected void onPostExecute(Object obj)
    {
        onPostExecute((Void)obj);
    }

    protected void onPostExecute(Void void1)
    {
        // Orientation 2 and orientation 1 scale different base sizes by rate; any other value
        // keeps the earlier widths.
        if(activity.type_orientation == 2)
        {
        	activity.thumbWidth = DensityUtil.tranSize(154, activity.rate);
        	activity.screenMidWidth = DensityUtil.tranSize(640, activity.rate);
        } else
        if(activity.type_orientation == 1)
        {
        	activity.thumbWidth = DensityUtil.tranSize(127, activity.rate);
        	activity.screenMidWidth = DensityUtil.tranSize(400, activity.rate);
        }
        // A failure building the thumb strip is only printed, so the pager setup still runs.
        try
        {
        	activity.addThumbLayout();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Posted so that the scroll runs after the current UI work, once the new thumbs are in
        // place.
        activity.thumbList.post(new MagViewActivity$10$1(this));
        Content content;
        // With no content the method ends here, leaving the pager, title, share text and menu
        // untouched.
        if(activity.list == null || activity.list.isEmpty())
            return;
        activity.pagerAdapter = new DetailPagerAdapter(activity, activity.list, activity.viewPager, activity.rate);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        
        // A collected position is used only if it is non-negative and the magazine has more than
        // one page; otherwise toPage or the last-read page decides.
        if(activity.mInitPositionCollected < 0 || activity.list.size() <= 1)
        {
            if(toPage >= 0)
            	activity.currentPage = toPage;
            else
            	activity.currentPage = AppUtils.getLastReadPage(((Content)activity.list.get(0)).getMagazine());
            // An out-of-range page falls back to the first; e.g. a saved page 12 in a 10-page list
            // opens page 0.
            if(activity.currentPage >= activity.list.size())
            	activity.currentPage = 0;
            activity.viewPager.setCurrentItem(activity.currentPage, false);
        } else
        {
            activity.viewPager.setCurrentItem(activity.mInitPositionCollected, false);
            (new MagViewActivity$10$2(this)).start();
        }
        // A start page above 0 records its index and shows that page after 50 ms; any other start
        // uses the first page's content, logs its view and shows page 0.
        if(activity.currentPage > 0 && activity.currentPage < activity.list.size())
        {
            content = (Content) activity.list.get(activity.currentPage);
            activity.lastChangePageIndex = activity.currentPage;
            if(activity.changePageIndex < 0)
            	activity.changePageIndex = activity.currentPage;
            if(activity.viewPager != null && activity.pagerAdapter != null)
                activity.handler.postDelayed(new MagViewActivity$10$3(this), 50L);
        } else
        {
            content = (Content)activity.list.get(0);
            // Version type 300 logs the content's own page id with "0"; other versions use the id
            // stored for index 0 in AppConfig.pageIds.
            if(AppVersion.getVersionType() == VersionType.VERSION_TYPE_300)
                PageStats.logPageV300(((Content)activity.list.get(activity.currentPage)).getMagazine().issue_id, ((Content)activity.list.get(activity.currentPage)).getMagazine().issueName, content.getPageId(), content.getTitle(), "0");
            else
                PageStats.logPage(((Content)activity.list.get(activity.currentPage)).getMagazine().issue_id, ((Content)activity.list.get(activity.currentPage)).getMagazine().issueName, (String)AppConfig.pageIds.get(Integer.valueOf(0)), content.getTitle(), "");
            activity.lastChangePageIndex = 0;
            if(activity.changePageIndex < 0)
            	activity.changePageIndex = 0;
            if(activity.viewPager != null && activity.pagerAdapter != null)
                activity.handler.postDelayed(new MagViewActivity$10$4(this), 50L);
        }
        // title is "<title>(NN/total)" with the page number highlighted
        int i = activity.currentPage + 1;
        String s;
        if(i < 10)
            s = "0" + i;
        else
            s = "" + i;
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(new StringBuilder(String.valueOf(content.getTitle())).append("(").append(s).append("/").append(activity.list.size()).append(")").toString());
        // The span covers only the padded number, which for "Ab(05/20)" runs from 3 to 5; flag 33
        // is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannablestringbuilder.setSpan(new ForegroundColorSpan(Color.rgb(0, 153, 220)),
                new StringBuilder(String.valueOf(content.getTitle())).append("(").toString().length(),
                new StringBuilder(String.valueOf(content.getTitle())).append("(").append(s).toString().length(), 33);
        activity.pageTitle.setText(spannablestringbuilder);

        // The download label reads the first page's magazine: any value other than 100 shows as
        // "(NN%)", and 100 clears the label.
        if(((Content)activity.list.get(0)).getMagazine().downloadProgress != 100)
        	activity.downloadProgress.setText((new StringBuilder()).append("(").append(((Content)activity.list.get(0)).getMagazine().downloadProgress).append("%)").toString());
        else
        	activity.downloadProgress.setText("");
        
        // The share text adds the issue name to the title only when that name is non-null and
        // non-empty.
        if (((Content) activity.list.get(activity.currentPage))
				.getMagazine().issueName != null)  {
        	if( !"".equals(((Content) activity.list.get(activity.currentPage)).getMagazine().issueName)){
        		activity.shareKit.getStutsBean().setShareText(new StringBuilder(String.valueOf(content.getTitle())).append("").append(((Content) activity.list.get(activity.currentPage)).getMagazine().issueName).append("").toString());
        	}else{
        		activity.shareKit.getStutsBean().setShareText(content.getTitle());
        	}
		}else {
			activity.shareKit.getStutsBean().setShareText(content.getTitle());
		}
        
        activity.setViewPagerIndependent();
        if(AppConfig.showTriangle)
        	activity.iv_trian_43.setVisibility(View.VISIBLE);
        activity.menu_layout.setVisibility(View.VISIBLE);
        return;
    }
}
