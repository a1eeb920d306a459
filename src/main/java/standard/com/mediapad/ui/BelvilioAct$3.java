/*
 * Main-thread handler of the activity, dispatching on msg.what. Code 1 shows a network-state alert
 * whose OK button opens wireless settings. Code 12 finishes loading: it picks the display mode,
 * builds the grid and pager adapters, dismisses the loading dialog and restores state. Codes 13
 * and 14 show and dismiss the loading dialog, and code 11 builds an ad page from a content list
 * and shows it in the ad layout. Other codes only reach super.handleMessage.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.statistics.StatisticsReporter;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ConfigStore;
import standard.com.mediapad.adapter.MagazineGridAdapter;
import standard.com.mediapad.helper.CategoryState;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;

class BelvilioAct$3 extends Handler {
    final BelvilioAct act;

    BelvilioAct$3(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this.act);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle(R.string.netstate);
                alert.setMessage("");
                alert.setPositiveButton(R.string.ok, new BelvilioAct$3$3(this));
                alert.setNegativeButton(R.string.cancel, new BelvilioAct$3$4(this));
                alert.create();
                alert.show();
                break;
            }
            case 12: {
                // With an empty user name the current mode is kept. With a download list of at
                // most four items, big mode (child 1) is forced and stored. Otherwise the stored
                // mode 1 or 0 picks the child and icon; a null list goes to the mode checks, and a
                // mode other than 0 or 1 changes nothing.
                if (ConfigStore.userName.equals("")) {
                    this.act.viewswitcher.setDisplayedChild(this.act.mode);
                } else if (AppConfig.downloadList != null && AppConfig.downloadList.size() <= 4) {
                    this.act.viewswitcher.setDisplayedChild(1);
                    this.act.mode_iv.setBackgroundResource(R.drawable.icon_mode_big_selector);
                    this.act.mode = 1;
                } else if (this.act.mode == 1) {
                    this.act.viewswitcher.setDisplayedChild(1);
                    this.act.mode_iv.setBackgroundResource(R.drawable.icon_mode_big_selector);
                } else if (this.act.mode == 0) {
                    this.act.viewswitcher.setDisplayedChild(0);
                    this.act.mode_iv.setBackgroundResource(R.drawable.icon_mode_small_selector);
                }
                // A new grid adapter is built on every message 12, replacing the previous one and
                // its image cache; it gets BelvilioAct$3$1 so it can drive the loading dialog
                // through messages 13 and 14.
                this.act.adapter = new MagazineGridAdapter(this.act, this.act.magazine_gv, new BelvilioAct$3$1(this), this.act.handler, this.act.sinaUtils);
                if (this.act.adapter != null) {
                    this.act.magazine_gv.setAdapter(this.act.adapter);
                }
                this.act.setupViewPagerAdapter(CategoryState.getCurrentCategory());
                // The dialog is dismissed before the optional DB write and the restore below, so
                // those run with no dialog shown.
                this.act.loading_dialog.dismiss();
                Bundle bundleData = msg.getData();
                if (bundleData != null && bundleData.getBoolean("", false)) {
                    AppUtils.reflushMagazineDataToDB();
                }
                // Restore and resize come last, after both adapters are installed and the dialog
                // is closed.
                this.act.restoreAndReflesh(false);
                this.act.reSizeView();
                break;
            }
            case 13: {
                this.act.loading_dialog.showMessage(this.act.handler, (String)msg.obj, false);
                break;
            }
            case 14: {
                this.act.loading_dialog.dismiss();
                break;
            }
            case 11: {
                List data = (List)msg.obj;
                int current_width = 0;
                int current_height = 0;
                // type_orientation 2 gives a 1024 by 768 page and 1 swaps it to 768 by 1024, both
                // scaled by rate; any other value leaves both sizes at 0.
                if (this.act.type_orientation == 2) {
                    current_width = DensityUtil.tranSize(1024, this.act.rate);
                    current_height = DensityUtil.tranSize(768, this.act.rate);
                } else if (this.act.type_orientation == 1) {
                    current_height = DensityUtil.tranSize(1024, this.act.rate);
                    current_width = DensityUtil.tranSize(768, this.act.rate);
                }
                // Landscape divides the grid width by 700 plus 5 per unit of rate above 1; for
                // example, width 840 gives 840 / 700 = 1.2 at rate 1 and 840 / 705 ≈ 1.19 at rate
                // 2. Portrait divides by 700 alone.
                if (AppConfig.scaleAd) {
                    if (this.act.type_orientation == 2) {
                        ScaleFactors.landscape = this.act.magazine_gv.getLayoutParams().width / (700.0f + 5.0f * (this.act.rate - 1.0f));
                    } else if (this.act.type_orientation == 1) {
                        ScaleFactors.portrait = this.act.magazine_gv.getLayoutParams().width / 700.0f;
                    }
                }
                // The AppGlobals instance is kept on the activity as jsonParserX and is the one
                // passed to startAnimations below.
                this.act.jsonParserX = new AppGlobals(this.act, data, this.act, current_width, current_height);
                AbsoluteLayout content_layout = new AbsoluteLayout(this.act);
                content_layout.setClickable(true);
                content_layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                // A failure in buildPage is only logged; the layout is still animated, added and
                // made visible afterwards.
                try {
                    this.act.jsonParserX.buildPage(0, 0, content_layout, new BelvilioAct$3$2(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.act.startAnimations(this.act.jsonParserX, 0);
                // Inserting at index 0 puts the new page beneath any children already in the ad
                // layout.
                this.act.adAL.addView(content_layout, 0);
                this.act.adAL.setAdVisible(true);
                // The report reads the first content item's page id and title, so data must hold
                // at least one element here.
                StatisticsReporter.report("", "", new StringBuilder(String.valueOf(((Content)data.get(0)).getPageId())).append("").append(((Content)data.get(0)).getTitle()).toString());
            }
        }
        // super.handleMessage runs after every case, including codes not handled above.
        super.handleMessage(msg);
    }
}
