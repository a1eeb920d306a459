/*
 * Runs the main magazine shelf screen. It scales a large set of static Dimens sizes by rate and
 * inflates the layout for the current version type. It then finds views, builds dialogs and
 * receivers, wires clicks and resizes the layout, in that order. Magazines show either as a
 * GridView in thumb mode or as a ViewPager in gallery mode, both inside one ViewSwitcher, and mode
 * doubles as the switcher's child index. Config, ad and update data load on worker threads and
 * reach the main thread through handler messages or showMsg posts. Download changes are listened
 * to only between onResume and onPause.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.ViewCallback;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.salmon.OrderSalmonButton.OrderSalmonButton;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UpdateUtils;
import com.belvilio.mmutils.dialog.DebugHelper;
import com.belvilio.mmutils.share.ShareHelper2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.ConfigStore;
import standard.com.mediapad.PurchaseType;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.adapter.MagazineAdapter;
import standard.com.mediapad.adapter.MagazinePagerAdapter;
import standard.com.mediapad.cache.CacheStore;
import standard.com.mediapad.config.BroadcastActions;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.config.GridConfig;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DbSession;
import standard.com.mediapad.db.SettingsDbHelper;
import standard.com.mediapad.dialog.AboutUsDialog;
import standard.com.mediapad.dialog.CategoryDialog;
import standard.com.mediapad.dialog.ExitDialog;
import standard.com.mediapad.dialog.LoginDialog;
import standard.com.mediapad.service.CodeService;
import standard.com.mediapad.dialog.PurchaseDialog;
import standard.com.mediapad.dialog.QrcodeDialog;
import standard.com.mediapad.dialog.SalmonPurchaseDialog;
import standard.com.mediapad.dialog.SearchDialog;
import standard.com.mediapad.dialog.SettingDialog;
import standard.com.mediapad.dialog.SkinDialog;
import standard.com.mediapad.download.DownloadChangeListener;
import standard.com.mediapad.download.DownloadManager;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.download.DownloadObserver;
import standard.com.mediapad.service.DownloadService;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DownloadUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.utils.NetUtils;
import standard.com.mediapad.utils.PurchaseUtils;
import standard.com.mediapad.utils.UserUtils;
import standard.com.mediapad.view.AdAbsoluteLayout;
import standard.com.mediapad.view.MainViewPager;

/**
 * Acts as the click listener for every toolbar button and as the ad engine's EffectCallback, whose
 * jumpToIndex and order hooks do nothing here. It is also a DownloadChangeListener, so any
 * download change redraws both magazine adapters through reflesh.
 */
public class BelvilioAct extends BaseAct implements View.OnClickListener,
        EffectCallback, DownloadChangeListener {
    /**
     * Share helper built in onCreate with the main handler. It is handed to the purchase, setting
     * and salmon purchase dialogs and to the pager adapter, and its auth handler receives activity
     * results and the bind broadcasts.
     */
    ShareHelper2 sinaUtils;

    /**
     * Set to ACTIVITY_RESUME in onResume and to ACTIVITY_PAUSE in onPause, so it tells whether the
     * activity is between those two calls.
     */
    int activityStatus = ACTIVITY_RESUME;

    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_PAUSE = 1;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    public static final String VIEWPAGER_CURRENT_ITEM = "CurrentItem";
    public static final String GRIDVIEW_FIRST_VISIBLE_POSITION = "FirstVisiblePosition";
    public static final String SHOW_MODE = "show_mode";

    /**
     * Message codes for handler. The same handler is also passed to NetUtils, ShareHelper2,
     * UpdateUtils, JsonManager and the adapters, so any new code must not collide with 1 or 11 to
     * 14.
     */
    private static final int MSG_show_checkNetWork = 1;
    private static final int MSG_setup_ad = 11;
    private static final int MSG_setup_magazine_gv = 12;
    private static final int MSG_show_loading = 13;
    private static final int MSG_hide_loading = 14;

    /**
     * These are passed straight to viewswitcher.setDisplayedChild, so they must stay 0 and 1 and
     * match the order of the switcher's two children in the layout: the grid first, then the
     * pager.
     */
    private static final int MODE_THUMB = 0;
    private static final int MODE_GALLERY = 1;

    private NetUtils netUtils;
    int type_orientation;
    /**
     * Starts in thumb mode. setupSubViews switches one edition to gallery, and the value survives
     * recreation through SHOW_MODE.
     */
    int mode = MODE_THUMB;

    NotificationUI notificationUI;
    private View mainView;
    ViewSwitcher viewswitcher;
    /**
     * Ad page engine currently shown in adAL. MSG_setup_ad stops it and replaces it with a new one
     * for each ad list.
     */
    AppGlobals jsonParserX;
    GridView magazine_gv;
    MagazineAdapter adapter;
    private MainViewPager viewPager;
    MagazinePagerAdapter viewPagerAdapter;
    /**
     * waitingDialog is built in initData. loading_dialog is built non-cancelable in setupSubViews,
     * and dispatchTouchEvent drops every touch while it is showing.
     */
    DebugHelper waitingDialog, loading_dialog;

    /**
     * Loading panel and its text. It starts GONE and is toggled only by MSG_show_loading and
     * MSG_hide_loading, or hidden again when the magazine list arrives.
     */
    private View loading_ll;
    private TextView loading_tv;

    CategoryDialog categoryDialog;
    LoginDialog loginDialog;

    SearchDialog searchDialog;

    View logo_iv, mode_iv;

    /**
     * Toolbar buttons. A feature that AppVersion disables is set GONE but is still found, sized
     * and given a listener.
     */
    private View subscribe_iv, setting_iv, takephoto_iv, qrcode_iv,
            change_skin_iv, category_iv, omnibus_iv, login_iv;

    /**
     * Looked up only for VERSION_TYPE_300 and null otherwise, which is why setActions and
     * reSizeView check it for null.
     */
    private View search_iv;

    /**
     * ad_container wraps adAL. Their sizes are recomputed for 4:3 screens, and hideAdView
     * collapses them.
     */
    private View ad_container;
    AdAbsoluteLayout adAL;

    /**
     * Copied from AppConfig.homeUrl in initData and logged there.
     */
    String url;

    ExitDialog exitDialog;
    DownloadManager downloadMain;
    /**
     * Selects the path in reflushDB: true rewrites the magazine data to the database, false wipes
     * the content, settings and session stores.
     */
    boolean dbCommitFlag = true;

    /**
     * Found only in landscape for the 165 and 300 version types and null otherwise, so onClick's
     * comparison against it matches only when it exists.
     */
    private View ad2_view;

    /**
     * Background looper for the MainHandler and ADHandler work. It is started in initData before
     * its looper is requested and quit in onDestroy.
     */
    HandlerThread handlerThread = new HandlerThread("HandlerThread");

    /**
     * Two core threads and up to five in all. Extra threads end after three idle seconds, and up
     * to ten tasks wait in the queue. The handler drops any task rejected when both are full,
     * without an exception.
     */
    ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 5, 3,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(10), new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable r,
                                      ThreadPoolExecutor executor) {
        }
    });

    SettingDialog settingDlg;

    /**
     * Registered in initData with one action each and unregistered in onDestroy. The bind receiver
     * follows onStart and onStop instead.
     */
    private BelvilioAct$ReflushReceiver reflushReceiver;
    private BelvilioAct$PushReceiver pushReceiver;
    private BelvilioAct$DownloadReceiver downloadReceiver;
    private BelvilioAct$CodeReceiver codeReceiver;

    /**
     * Both are filled from AppConfig.getDownloadManager() in initData. mDownloadManager is used to
     * register and unregister this listener, and downloadManager is released when HOME is pressed.
     */
    DownloadObserver mDownloadManager;
    DownloadManager2 downloadManager;

    /**
     * Created in onCreate before the update check thread starts. onRestart reads its updateInfo to
     * enforce a forced update.
     */
    UpdateUtils updateUtils;

    SkinDialog skinDialog;

    QrcodeDialog qrcodeDialog;

    private PurchaseDialog purchaseDialog;

    AboutUsDialog aboutUsDialog;

    SalmonPurchaseDialog purchaseSalmonDialog;

    /**
     * Last ad JSON that updateAD acted on. A fetched response equal to it is skipped, so an
     * unchanged ad is not rebuilt.
     */
    String adJsonString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each Dimens field is a static design size scaled by rate through DensityUtil.tranSize.
        // Because they are static and read by reSizeView, hideAdView, onClick and the handler,
        // this block must run before any of those.
        Dimens.dimB = DensityUtil.tranSize(800, rate);
        // dimA keeps a 1024:768 ratio to dimB. The multiply comes before the divide, so with dimB
        // = 600 it gives 600*1024/768 = 800.
        Dimens.dimA = Dimens.dimB * 1024 / 768;

        // reSizeView derives ScaleFactors.landscape as dimB/800 and ScaleFactors.portrait as
        // dimC/800. A rate that makes these 600 gives a factor of 0.75.
        Dimens.dimC = DensityUtil.tranSize(800, rate);
        Dimens.dimD = Dimens.dimC * 1024 / 768;

        Dimens.dimI = DensityUtil.tranSize(1280, rate);
        Dimens.dimJ = DensityUtil.tranSize(800, rate);

        Dimens.dimK = DensityUtil.tranSize(800, rate);
        Dimens.dimL = DensityUtil.tranSize(1280, rate);
        Dimens.dimM = DensityUtil.tranSize(24, rate);

        // dimN and dimO size standard_main_ll in landscape, on a 1280 wide by 800 high base. dimP
        // and dimQ below give the swapped portrait size.
        Dimens.dimN = DensityUtil.tranSize(1280, rate);
        Dimens.dimO = DensityUtil.tranSize(800, rate);

        Dimens.dimP = DensityUtil.tranSize(800, rate);
        Dimens.dimQ = DensityUtil.tranSize(1280, rate);
        Dimens.dimR = DensityUtil.tranSize(45, rate);
        Dimens.dimS = DensityUtil.tranSize(45, rate);

        // dimT and dimU are the left column's landscape width and height, and dimX is its left
        // padding. dimV and dimW are the left column's portrait size.
        Dimens.dimT = DensityUtil.tranSize(261, rate);
        Dimens.dimU = DensityUtil.tranSize(728, rate);

        Dimens.dimV = DensityUtil.tranSize(711, rate);
        Dimens.dimW = DensityUtil.tranSize(221, rate);
        Dimens.dimX = DensityUtil.tranSize(40, rate);

        // dimY and dimZ size logo_iv in both orientations, on a 220 by 220 base.
        Dimens.dimY = DensityUtil.tranSize(220, rate);
        Dimens.dimZ = DensityUtil.tranSize(220, rate);

        // These size and place setting_main_rl: the Land values in landscape, and the Port values
        // with their left and top margins in portrait.
        Dimens.settingLandWidth = DensityUtil.tranSize(728, rate);
        Dimens.settingLandHeight = DensityUtil.tranSize(0, rate);

        Dimens.settingPortWidth = DensityUtil.tranSize(711, rate);
        Dimens.settingPortHeight = DensityUtil.tranSize(221, rate);
        Dimens.settingLandTopMargin = DensityUtil.tranSize(5, rate);
        Dimens.settingPortLeftMargin = DensityUtil.tranSize(20, rate);
        Dimens.settingPortTopMargin = DensityUtil.tranSize(42, rate);

        // Toolbar buttons share a 150 by 50 base with a bottom margin of 5. reSizeView applies
        // these groups to category, subscribe, setting, mode, take photo and qrcode.
        Dimens.categoryWidth = DensityUtil.tranSize(150, rate);
        Dimens.categoryHeight = DensityUtil.tranSize(50, rate);
        Dimens.categoryBottomMargin = DensityUtil.tranSize(5, rate);

        Dimens.subscribeWidth = DensityUtil.tranSize(150, rate);
        Dimens.subscribeHeight = DensityUtil.tranSize(50, rate);
        Dimens.subscribeBottomMargin = DensityUtil.tranSize(5, rate);

        Dimens.settingIconWidth = DensityUtil.tranSize(150, rate);
        Dimens.settingIconHeight = DensityUtil.tranSize(50, rate);
        Dimens.settingIconBottomMargin = DensityUtil.tranSize(5, rate);

        Dimens.modeWidth = DensityUtil.tranSize(150, rate);
        Dimens.modeHeight = DensityUtil.tranSize(50, rate);
        Dimens.modeBottomMargin = DensityUtil.tranSize(5, rate);

        Dimens.takePhotoWidth = DensityUtil.tranSize(150, rate);
        Dimens.takePhotoHeight = DensityUtil.tranSize(50, rate);
        Dimens.takePhotoBottomMargin = DensityUtil.tranSize(5, rate);

        Dimens.qrcodeWidth = DensityUtil.tranSize(150, rate);
        Dimens.qrcodeHeight = DensityUtil.tranSize(50, rate);
        Dimens.qrcodeBottomMargin = DensityUtil.tranSize(5, rate);

        // The skin button uses skinWidth with dimAa and dimAb. dimAc to dimAe are shared by the
        // login, search and omnibus buttons.
        Dimens.skinWidth = DensityUtil.tranSize(150, rate);
        Dimens.dimAa = DensityUtil.tranSize(50, rate);
        Dimens.dimAb = DensityUtil.tranSize(5, rate);

        Dimens.dimAc = DensityUtil.tranSize(150, rate);
        Dimens.dimAd = DensityUtil.tranSize(50, rate);
        Dimens.dimAe = DensityUtil.tranSize(5, rate);

        Dimens.dimAf = DensityUtil.tranSize(150, rate);
        Dimens.dimAg = DensityUtil.tranSize(50, rate);
        Dimens.dimAh = DensityUtil.tranSize(5, rate);

        // Portrait left margins of setting_main_ll_2 and setting_main_ll_3.
        Dimens.dimAi = DensityUtil.tranSize(15, rate);
        Dimens.dimAj = DensityUtil.tranSize(15, rate);

        Dimens.dimAk = DensityUtil.tranSize(953, rate);
        Dimens.dimAl = DensityUtil.tranSize(728, rate);
        Dimens.dimAm = DensityUtil.tranSize(711, rate);

        // dimAn is right_ll's portrait height. dimAo is its landscape left margin and dimAq its
        // portrait top margin.
        Dimens.dimAn = DensityUtil.tranSize(967, rate);

        Dimens.dimAo = DensityUtil.tranSize(24, rate);
        Dimens.dimAp = DensityUtil.tranSize(43, rate);
        Dimens.dimAq = DensityUtil.tranSize(20, rate);

        Dimens.dimAr = DensityUtil.tranSize(895, rate);
        Dimens.dimAs = DensityUtil.tranSize(684, rate);
        Dimens.dimAt = DensityUtil.tranSize(684, rate);
        Dimens.dimAu = DensityUtil.tranSize(696, rate);
        // dimAv is the viewswitcher's bottom padding in portrait.
        Dimens.dimAv = DensityUtil.tranSize(24, rate);

        // Landscape grid size, which reSizeView sets on magazine_gv: 952 by 460 on the base scale.
        Dimens.dimAw = DensityUtil.tranSize(952, rate);
        Dimens.dimAx = DensityUtil.tranSize(460, rate);

        // Portrait grid width and base height. reSizeView adds the ad height on top of dimAz.
        Dimens.dimAy = DensityUtil.tranSize(710, rate);
        Dimens.dimAz = DensityUtil.tranSize(700, rate);

        // Grid spacings: dimAA and dimAB in landscape, dimAC and dimAD in portrait. dimAE is the
        // ad container's landscape top margin.
        Dimens.dimAA = DensityUtil.tranSize(20, rate);
        Dimens.dimAB = DensityUtil.tranSize(20, rate);
        Dimens.dimAC = DensityUtil.tranSize(20, rate);
        Dimens.dimAD = DensityUtil.tranSize(20, rate);
        Dimens.dimAE = DensityUtil.tranSize(20, rate);

        // The ad layout's size is 700 by 240 in landscape (dimAF, dimAG) and in portrait (dimAH,
        // dimAI).
        Dimens.dimAF = DensityUtil.tranSize(700, rate);
        Dimens.dimAG = DensityUtil.tranSize(240, rate);

        Dimens.dimAH = DensityUtil.tranSize(700, rate);
        Dimens.dimAI = DensityUtil.tranSize(240, rate);

        // dimAJ and dimAK are the ad layout's landscape left and right margins.
        Dimens.dimAJ = DensityUtil.tranSize(4, rate);
        Dimens.dimAK = DensityUtil.tranSize(28, rate);
        Dimens.dimAL = DensityUtil.tranSize(4, rate);

        // dimAM and dimAN size the optional ad_iv image. dimAO and dimAP size ad2_view in
        // landscape.
        Dimens.dimAM = DensityUtil.tranSize(700, rate);
        Dimens.dimAN = DensityUtil.tranSize(220, rate);
        Dimens.dimAO = DensityUtil.tranSize(220, rate);
        Dimens.dimAP = DensityUtil.tranSize(220, rate);

        // dimAQ and dimAR are the portrait main view and pager size, also used for the fade edges
        // and for the gallery and thumb height switch. dimAS is mainview_rl's landscape top and
        // bottom padding.
        Dimens.dimAQ = DensityUtil.tranSize(700, rate);
        Dimens.dimAR = DensityUtil.tranSize(700, rate);
        Dimens.dimAS = DensityUtil.tranSize(24, rate);

        Dimens.dimAT = DensityUtil.tranSize(4, rate);
        Dimens.dimAU = DensityUtil.tranSize(4, rate);

        // The progress bar is 80 by 80. dimAX is the tip text's top margin, and dimAY its text
        // size, which is applied in raw pixels.
        Dimens.dimAV = DensityUtil.tranSize(80, rate);
        Dimens.dimAW = DensityUtil.tranSize(80, rate);
        Dimens.dimAX = DensityUtil.tranSize(3, rate);
        Dimens.dimAY = DensityUtil.tranSize(25, rate);

        // Grid column width: dimAZ in landscape, dimBa in portrait.
        Dimens.dimAZ = DensityUtil.tranSize(220, rate);

        Dimens.dimBa = DensityUtil.tranSize(220, rate);

        // dimBb is taken off the grid width on 4:3 landscape screens. dimBc is the row height used
        // in every 4:3 height sum, and dimBe is the extra row added by hideAdView.
        Dimens.dimBb = DensityUtil.tranSize(220, rate);

        Dimens.dimBc = DensityUtil.tranSize(220, rate);

        Dimens.dimBd = DensityUtil.tranSize(220, rate);

        Dimens.dimBe = DensityUtil.tranSize(220, rate);

        Dimens.dimBf = DensityUtil.tranSize(15, rate);
        Dimens.dimBg = DensityUtil.tranSize(103, rate);
        Dimens.dimBh = DensityUtil.tranSize(132, rate);
        Dimens.dimBi = DensityUtil.tranSize(10, rate);
        Dimens.dimBj = DensityUtil.tranSize(20, rate);
        Dimens.dimBk = DensityUtil.tranSize(14, rate);
        Dimens.dimBl = DensityUtil.tranSize(10, rate);
        Dimens.dimBm = DensityUtil.tranSize(13, rate);
        Dimens.dimBn = DensityUtil.tranSize(10, rate);
        Dimens.dimBo = DensityUtil.tranSize(13, rate);
        Dimens.dimBp = DensityUtil.tranSize(5, rate);
        Dimens.dimBq = DensityUtil.tranSize(15, rate);
        Dimens.dimBr = DensityUtil.tranSize(35, rate);
        Dimens.dimBs = DensityUtil.tranSize(10, rate);
        Dimens.dimBt = DensityUtil.tranSize(4, rate);
        Dimens.dimBv = DensityUtil.tranSize(20, rate);
        Dimens.dimBw = DensityUtil.tranSize(5, rate);
        Dimens.dimBx = DensityUtil.tranSize(20, rate);
        Dimens.dimBy = DensityUtil.tranSize(14, rate);
        Dimens.dimBz = DensityUtil.tranSize(3, rate);
        Dimens.dimBA = DensityUtil.tranSize(30, rate);
        Dimens.dimBB = DensityUtil.tranSize(30, rate);
        Dimens.dimBC = DensityUtil.tranSize(14, rate);
        Dimens.dimBD = DensityUtil.tranSize(5, rate);
        Dimens.dimBE = DensityUtil.tranSize(5, rate);
        // The negative base offset goes through tranMinusSize rather than tranSize, as does dimCi
        // below.
        Dimens.dimBF = DensityUtil.tranMinusSize(-3, rate);
        Dimens.dimBG = DensityUtil.tranSize(14, rate);

        Dimens.dimBH = DensityUtil.tranSize(120, rate);
        Dimens.dimBI = DensityUtil.tranSize(20, rate);
        Dimens.dimBJ = DensityUtil.tranSize(495, rate);
        Dimens.dimBK = DensityUtil.tranSize(660, rate);
        Dimens.dimBL = DensityUtil.tranSize(10, rate);
        Dimens.dimBM = DensityUtil.tranSize(20, rate);
        Dimens.dimBN = DensityUtil.tranSize(660, rate);
        Dimens.dimBO = DensityUtil.tranSize(21, rate);
        Dimens.dimBP = DensityUtil.tranSize(21, rate);
        Dimens.dimBQ = DensityUtil.tranSize(18, rate);
        Dimens.dimBR = DensityUtil.tranSize(20, rate);
        Dimens.dimBS = DensityUtil.tranSize(20, rate);
        Dimens.dimBT = DensityUtil.tranSize(18, rate);
        Dimens.dimBU = DensityUtil.tranSize(20, rate);

        Dimens.dimBV = DensityUtil.tranSize(5, rate);
        Dimens.dimBW = DensityUtil.tranSize(15, rate);
        Dimens.dimBX = DensityUtil.tranSize(15, rate);
        Dimens.dimBu = DensityUtil.tranSize(15, rate);
        Dimens.dimBY = DensityUtil.tranSize(15, rate);
        Dimens.dimBZ = DensityUtil.tranSize(15, rate);
        Dimens.dimCa = DensityUtil.tranSize(15, rate);
        Dimens.dimCb = DensityUtil.tranSize(20, rate);
        Dimens.dimCc = DensityUtil.tranSize(30, rate);
        Dimens.dimCd = DensityUtil.tranSize(30, rate);
        Dimens.dimCe = DensityUtil.tranSize(18, rate);
        Dimens.dimCf = DensityUtil.tranSize(20, rate);
        Dimens.dimCg = DensityUtil.tranSize(20, rate);
        Dimens.dimCh = DensityUtil.tranSize(5, rate);
        Dimens.dimCi = DensityUtil.tranMinusSize(-3, rate);
        Dimens.dimCj = DensityUtil.tranSize(14, rate);

        Dimens.dimCk = DensityUtil.tranSize(145, rate);
        Dimens.dimCl = DensityUtil.tranSize(145, rate);
        Dimens.dimCm = DensityUtil.tranSize(30, rate);
        Dimens.dimCn = DensityUtil.tranSize(272, rate);
        Dimens.dimCo = DensityUtil.tranSize(360, rate);
        Dimens.dimCp = DensityUtil.tranSize(20, rate);
        Dimens.dimCq = DensityUtil.tranSize(50, rate);
        Dimens.dimCr = DensityUtil.tranSize(20, rate);
        Dimens.dimCs = DensityUtil.tranSize(20, rate);
        Dimens.dimCt = DensityUtil.tranSize(20, rate);
        Dimens.dimCu = DensityUtil.tranSize(5, rate);

        Dimens.dimCv = DensityUtil.tranSize(24, rate);
        Dimens.dimCw = DensityUtil.tranSize(30, rate);
        Dimens.dimCx = DensityUtil.tranSize(180, rate);
        Dimens.dimCy = DensityUtil.tranSize(25, rate);
        Dimens.dimCz = DensityUtil.tranSize(40, rate);
        Dimens.dimCA = DensityUtil.tranSize(24, rate);
        Dimens.dimCB = DensityUtil.tranSize(20, rate);
        Dimens.dimCC = DensityUtil.tranSize(10, rate);
        Dimens.dimCD = DensityUtil.tranSize(20, rate);
        Dimens.dimCE = DensityUtil.tranSize(180, rate);
        Dimens.dimCF = DensityUtil.tranSize(40, rate);

        Dimens.dimCG = DensityUtil.tranSize(19, rate);
        Dimens.dimCH = DensityUtil.tranSize(11, rate);
        Dimens.dimCI = DensityUtil.tranSize(20, rate);
        Dimens.dimCJ = DensityUtil.tranSize(50, rate);

        Dimens.dimCK = DensityUtil.tranSize(514, rate);
        Dimens.dimCL = DensityUtil.tranSize(540, rate);
        Dimens.dimCM = DensityUtil.tranSize(580, rate);
        Dimens.dimCN = DensityUtil.tranSize(20, rate);

        Dimens.dimCO = DensityUtil.tranSize(40, rate);
        Dimens.dimCP = DensityUtil.tranSize(40, rate);
        Dimens.dimCQ = DensityUtil.tranSize(15, rate);
        Dimens.dimCR = DensityUtil.tranSize(18, rate);

        Dimens.dimCS = DensityUtil.tranSize(32, rate);
        Dimens.dimCT = DensityUtil.tranSize(32, rate);
        Dimens.dimCU = DensityUtil.tranSize(40, rate);
        Dimens.dimCV = DensityUtil.tranSize(32, rate);
        Dimens.dimCW = DensityUtil.tranSize(10, rate);
        Dimens.dimCX = DensityUtil.tranSize(22, rate);

        Dimens.dimCY = DensityUtil.tranSize(40, rate);
        Dimens.dimCZ = DensityUtil.tranSize(10, rate);
        Dimens.dimDa = DensityUtil.tranSize(10, rate);
        Dimens.dimDb = DensityUtil.tranSize(10, rate);
        Dimens.dimDc = DensityUtil.tranSize(18, rate);

        Dimens.dimDd = DensityUtil.tranSize(40, rate);
        Dimens.dimDe = DensityUtil.tranSize(10, rate);
        Dimens.dimDf = DensityUtil.tranSize(10, rate);
        Dimens.dimDg = DensityUtil.tranSize(10, rate);
        Dimens.dimDh = DensityUtil.tranSize(18, rate);

        Dimens.dimDi = DensityUtil.tranSize(10, rate);
        Dimens.dimDj = DensityUtil.tranSize(30, rate);
        Dimens.dimDk = DensityUtil.tranSize(22, rate);
        Dimens.dimDl = DensityUtil.tranSize(79, rate);
        Dimens.dimDm = DensityUtil.tranSize(10, rate);

        Dimens.dimDn = DensityUtil.tranSize(10, rate);
        Dimens.dimDo = DensityUtil.tranSize(40, rate);
        Dimens.dimDp = DensityUtil.tranSize(10, rate);
        Dimens.dimDq = DensityUtil.tranSize(18, rate);

        Dimens.dimDr = DensityUtil.tranSize(10, rate);
        Dimens.dimDs = DensityUtil.tranSize(18, rate);
        Dimens.dimDt = DensityUtil.tranSize(40, rate);
        Dimens.dimDu = DensityUtil.tranSize(10, rate);
        Dimens.dimDv = DensityUtil.tranSize(18, rate);

        Dimens.dimDw = DensityUtil.tranSize(10, rate);
        Dimens.dimDx = DensityUtil.tranSize(18, rate);
        Dimens.dimDy = DensityUtil.tranSize(40, rate);
        Dimens.dimDz = DensityUtil.tranSize(10, rate);
        Dimens.dimDA = DensityUtil.tranSize(10, rate);

        Dimens.dimDB = DensityUtil.tranSize(10, rate);
        Dimens.dimDC = DensityUtil.tranSize(18, rate);
        Dimens.dimDD = DensityUtil.tranSize(40, rate);
        Dimens.dimDE = DensityUtil.tranSize(10, rate);
        Dimens.dimDF = DensityUtil.tranSize(10, rate);

        Dimens.dimDG = DensityUtil.tranSize(10, rate);
        Dimens.dimDH = DensityUtil.tranSize(18, rate);
        Dimens.dimDI = DensityUtil.tranSize(40, rate);
        Dimens.dimDJ = DensityUtil.tranSize(10, rate);
        Dimens.dimDK = DensityUtil.tranSize(10, rate);

        Dimens.dimDL = DensityUtil.tranSize(10, rate);
        Dimens.dimDM = DensityUtil.tranSize(18, rate);
        Dimens.dimDN = DensityUtil.tranSize(32, rate);
        Dimens.dimDO = DensityUtil.tranSize(32, rate);
        Dimens.dimDP = DensityUtil.tranSize(10, rate);

        Dimens.dimDQ = DensityUtil.tranSize(22, rate);
        Dimens.dimDR = DensityUtil.tranSize(40, rate);
        Dimens.dimDS = DensityUtil.tranSize(10, rate);
        Dimens.dimDT = DensityUtil.tranSize(10, rate);
        Dimens.dimDU = DensityUtil.tranSize(10, rate);

        Dimens.dimDV = DensityUtil.tranSize(18, rate);
        Dimens.dimDW = DensityUtil.tranSize(40, rate);
        Dimens.dimDX = DensityUtil.tranSize(10, rate);
        Dimens.dimDY = DensityUtil.tranSize(10, rate);
        Dimens.dimDZ = DensityUtil.tranSize(10, rate);

        Dimens.dimEa = DensityUtil.tranSize(18, rate);
        Dimens.dimEb = DensityUtil.tranSize(40, rate);
        Dimens.dimEc = DensityUtil.tranSize(10, rate);
        Dimens.dimEd = DensityUtil.tranSize(80, rate);
        Dimens.dimEe = DensityUtil.tranSize(10, rate);

        Dimens.dimEf = DensityUtil.tranSize(18, rate);
        Dimens.dimEg = DensityUtil.tranSize(40, rate);
        Dimens.dimEh = DensityUtil.tranSize(10, rate);
        Dimens.dimEi = DensityUtil.tranSize(10, rate);
        Dimens.dimEj = DensityUtil.tranSize(10, rate);

        Dimens.dimEk = DensityUtil.tranSize(18, rate);
        Dimens.dimEl = DensityUtil.tranSize(40, rate);
        Dimens.dimEm = DensityUtil.tranSize(10, rate);
        Dimens.dimEn = DensityUtil.tranSize(10, rate);
        Dimens.dimEo = DensityUtil.tranSize(10, rate);

        Dimens.dimEp = DensityUtil.tranSize(18, rate);
        Dimens.dimEq = DensityUtil.tranSize(30, rate);
        Dimens.dimEr = DensityUtil.tranSize(10, rate);
        Dimens.dimEs = DensityUtil.tranSize(22, rate);
        Dimens.dimEt = DensityUtil.tranSize(10, rate);

        Dimens.dimEu = DensityUtil.tranSize(15, rate);
        Dimens.dimEv = DensityUtil.tranSize(5, rate);
        Dimens.dimEw = DensityUtil.tranSize(15, rate);
        Dimens.dimEx = DensityUtil.tranSize(32, rate);
        Dimens.dimEy = DensityUtil.tranSize(10, rate);
        Dimens.dimEz = DensityUtil.tranSize(22, rate);

        Dimens.dimEA = DensityUtil.tranSize(40, rate);
        Dimens.dimEB = DensityUtil.tranSize(10, rate);
        Dimens.dimEC = DensityUtil.tranSize(10, rate);
        Dimens.dimED = DensityUtil.tranSize(10, rate);
        Dimens.dimEE = DensityUtil.tranSize(18, rate);
        Dimens.dimEF = DensityUtil.tranSize(40, rate);

        Dimens.dimEG = DensityUtil.tranSize(10, rate);
        Dimens.dimEH = DensityUtil.tranSize(10, rate);
        Dimens.dimEI = DensityUtil.tranSize(10, rate);
        Dimens.dimEJ = DensityUtil.tranSize(18, rate);
        Dimens.dimEK = DensityUtil.tranSize(32, rate);
        Dimens.dimEL = DensityUtil.tranSize(10, rate);
        Dimens.dimEM = DensityUtil.tranSize(22, rate);

        Dimens.dimEN = DensityUtil.tranSize(40, rate);
        Dimens.dimEO = DensityUtil.tranSize(10, rate);
        Dimens.dimEP = DensityUtil.tranSize(10, rate);
        Dimens.dimEQ = DensityUtil.tranSize(10, rate);
        Dimens.dimER = DensityUtil.tranSize(18, rate);
        Dimens.dimES = DensityUtil.tranSize(40, rate);

        Dimens.dimET = DensityUtil.tranSize(10, rate);
        Dimens.dimEU = DensityUtil.tranSize(10, rate);
        Dimens.dimEV = DensityUtil.tranSize(10, rate);
        Dimens.dimEW = DensityUtil.tranSize(18, rate);

        Dimens.dimEX = DensityUtil.tranSize(280, rate);
        Dimens.dimEY = DensityUtil.tranSize(280, rate);

        Dimens.dimFn = DensityUtil.tranSize(10, rate);
        Dimens.dimFo = DensityUtil.tranSize(22, rate);
        Dimens.dimFd = DensityUtil.tranSize(10, rate);
        Dimens.dimFe = DensityUtil.tranSize(22, rate);

        Dimens.dimFp = DensityUtil.tranSize(10, rate);
        Dimens.dimFq = DensityUtil.tranSize(10, rate);
        Dimens.dimFr = DensityUtil.tranSize(8, rate);
        Dimens.dimFs = DensityUtil.tranSize(18, rate);
        Dimens.dimFt = DensityUtil.tranSize(10, rate);
        Dimens.dimFu = DensityUtil.tranSize(10, rate);
        Dimens.dimFv = DensityUtil.tranSize(8, rate);
        Dimens.dimFw = DensityUtil.tranSize(18, rate);

        Dimens.dimEZ = DensityUtil.tranSize(10, rate);
        Dimens.dimFa = DensityUtil.tranSize(10, rate);
        Dimens.dimFb = DensityUtil.tranSize(8, rate);
        Dimens.dimFc = DensityUtil.tranSize(18, rate);

        Dimens.dimFx = DensityUtil.tranSize(10, rate);
        Dimens.dimFy = DensityUtil.tranSize(10, rate);
        Dimens.dimFz = DensityUtil.tranSize(8, rate);
        Dimens.dimFA = DensityUtil.tranSize(18, rate);

        Dimens.dimFB = DensityUtil.tranSize(40, rate);

        Dimens.dimFC = DensityUtil.tranSize(10, rate);
        Dimens.dimFD = DensityUtil.tranSize(10, rate);

        Dimens.dimFf = DensityUtil.tranSize(40, rate);

        Dimens.dimFg = DensityUtil.tranSize(10, rate);
        Dimens.dimFh = DensityUtil.tranSize(10, rate);

        Dimens.dimFE = DensityUtil.tranSize(10, rate);
        Dimens.dimFF = DensityUtil.tranSize(18, rate);

        Dimens.dimFG = DensityUtil.tranSize(40, rate);

        Dimens.dimFH = DensityUtil.tranSize(10, rate);
        Dimens.dimFI = DensityUtil.tranSize(10, rate);

        Dimens.dimFi = DensityUtil.tranSize(10, rate);
        Dimens.dimFj = DensityUtil.tranSize(18, rate);
        Dimens.dimFk = DensityUtil.tranSize(40, rate);

        Dimens.dimFl = DensityUtil.tranSize(10, rate);
        Dimens.dimFm = DensityUtil.tranSize(10, rate);

        Dimens.dimFJ = DensityUtil.tranSize(240, rate);
        Dimens.dimFK = DensityUtil.tranSize(22, rate);
        Dimens.dimFL = DensityUtil.tranSize(18, rate);
        Dimens.dimFM = DensityUtil.tranSize(18, rate);
        Dimens.dimFN = DensityUtil.tranSize(14, rate);
        Dimens.dimFO = DensityUtil.tranSize(48, rate);
        Dimens.dimFP = DensityUtil.tranSize(14, rate);
        Dimens.dimFQ = DensityUtil.tranSize(22, rate);

        Dimens.dimFR = DensityUtil.tranSize(410, rate);
        Dimens.dimFS = DensityUtil.tranSize(312, rate);
        Dimens.dimFT = DensityUtil.tranSize(10, rate);
        Dimens.dimFU = DensityUtil.tranSize(18, rate);

        Dimens.dimFV = DensityUtil.tranSize(280, rate);
        Dimens.dimFW = DensityUtil.tranSize(280, rate);

        Dimens.dimFX = DensityUtil.tranSize(272, rate);
        Dimens.dimFY = DensityUtil.tranSize(20, rate);
        Dimens.dimFZ = DensityUtil.tranSize(360, rate);
        Dimens.dimGa = DensityUtil.tranSize(50, rate);
        Dimens.dimGb = DensityUtil.tranSize(20, rate);
        Dimens.dimGc = DensityUtil.tranSize(20, rate);

        Dimens.dimGd = DensityUtil.tranSize(24, rate);
        Dimens.dimGe = DensityUtil.tranSize(30, rate);
        Dimens.dimGf = DensityUtil.tranSize(180, rate);
        Dimens.dimGg = DensityUtil.tranSize(25, rate);
        Dimens.dimGh = DensityUtil.tranSize(40, rate);
        Dimens.dimGi = DensityUtil.tranSize(24, rate);

        Dimens.dimGj = DensityUtil.tranSize(210, rate);
        Dimens.dimGk = DensityUtil.tranSize(17, rate);
        Dimens.dimGl = DensityUtil.tranSize(18, rate);
        Dimens.dimGm = DensityUtil.tranSize(600, rate);
        Dimens.dimGn = DensityUtil.tranSize(180, rate);
        Dimens.dimGo = DensityUtil.tranSize(18, rate);
        Dimens.dimGp = DensityUtil.tranSize(15, rate);
        Dimens.dimGq = DensityUtil.tranSize(50, rate);

        Dimens.dimGr = DensityUtil.tranSize(97, rate);
        Dimens.dimGs = DensityUtil.tranSize(126, rate);
        Dimens.dimGt = DensityUtil.tranSize(92, rate);
        Dimens.dimGu = DensityUtil.tranSize(14, rate);
        Dimens.dimGv = DensityUtil.tranSize(15, rate);

        Dimens.dimGw = DensityUtil.tranSize(272, rate);
        Dimens.dimGx = DensityUtil.tranSize(20, rate);
        Dimens.dimGy = DensityUtil.tranSize(360, rate);
        Dimens.dimGz = DensityUtil.tranSize(50, rate);
        Dimens.dimGA = DensityUtil.tranSize(20, rate);
        Dimens.dimGB = DensityUtil.tranSize(20, rate);

        Dimens.dimGC = DensityUtil.tranSize(24, rate);
        Dimens.dimGD = DensityUtil.tranSize(30, rate);
        Dimens.dimGE = DensityUtil.tranSize(180, rate);
        Dimens.dimGF = DensityUtil.tranSize(24, rate);
        Dimens.dimGG = DensityUtil.tranSize(30, rate);
        Dimens.dimGH = DensityUtil.tranSize(40, rate);
        Dimens.dimGI = DensityUtil.tranSize(180, rate);
        Dimens.dimGJ = DensityUtil.tranSize(40, rate);
        Dimens.dimGK = DensityUtil.tranSize(20, rate);
        Dimens.dimGL = DensityUtil.tranSize(50, rate);
        Dimens.dimGM = DensityUtil.tranSize(20, rate);
        Dimens.dimGN = DensityUtil.tranSize(514, rate);
        Dimens.dimGO = DensityUtil.tranSize(540, rate);
        Dimens.dimGP = DensityUtil.tranSize(20, rate);

        Dimens.dimGQ = DensityUtil.tranSize(20, rate);
        Dimens.dimGR = DensityUtil.tranSize(20, rate);
        Dimens.dimGS = DensityUtil.tranSize(47, rate);
        Dimens.dimGT = DensityUtil.tranSize(20, rate);
        Dimens.dimGU = DensityUtil.tranSize(20, rate);
        Dimens.dimGV = DensityUtil.tranSize(47, rate);

        Dimens.dimGW = DensityUtil.tranSize(27, rate);
        Dimens.dimGX = DensityUtil.tranSize(27, rate);
        Dimens.dimGY = DensityUtil.tranSize(27, rate);
        Dimens.dimGZ = DensityUtil.tranSize(5, rate);

        Dimens.dimHa = DensityUtil.tranSize(20, rate);
        Dimens.dimHb = DensityUtil.tranSize(24, rate);
        Dimens.dimHc = DensityUtil.tranSize(20, rate);
        Dimens.dimHd = DensityUtil.tranSize(18, rate);
        Dimens.dimHe = DensityUtil.tranSize(420, rate);

        Dimens.dimHf = DensityUtil.tranSize(420, rate);
        Dimens.dimHg = DensityUtil.tranSize(20, rate);
        Dimens.dimHh = DensityUtil.tranSize(420, rate);
        Dimens.dimHi = DensityUtil.tranSize(20, rate);
        Dimens.dimHj = DensityUtil.tranSize(20, rate);
        Dimens.dimHk = DensityUtil.tranSize(20, rate);
        Dimens.dimHl = DensityUtil.tranSize(10, rate);
        Dimens.dimHm = DensityUtil.tranSize(20, rate);
        Dimens.dimHn = DensityUtil.tranSize(20, rate);
        Dimens.dimHo = DensityUtil.tranSize(130, rate);
        Dimens.dimHp = DensityUtil.tranSize(18, rate);
        Dimens.dimHq = DensityUtil.tranSize(40, rate);
        Dimens.dimHr = DensityUtil.tranSize(30, rate);
        Dimens.dimHs = DensityUtil.tranSize(20, rate);
        Dimens.dimHt = DensityUtil.tranSize(10, rate);
        Dimens.dimHu = DensityUtil.tranSize(18, rate);
        Dimens.dimHv = DensityUtil.tranSize(40, rate);
        Dimens.dimHw = DensityUtil.tranSize(30, rate);
        Dimens.dimHx = DensityUtil.tranSize(10, rate);
        Dimens.dimHy = DensityUtil.tranSize(18, rate);
        Dimens.dimHz = DensityUtil.tranSize(24, rate);
        Dimens.dimHA = DensityUtil.tranSize(30, rate);
        Dimens.dimHB = DensityUtil.tranSize(20, rate);
        Dimens.dimHC = DensityUtil.tranSize(512, rate);
        Dimens.dimHD = DensityUtil.tranSize(512, rate);
        Dimens.dimHE = DensityUtil.tranSize(40, rate);
        Dimens.dimHF = DensityUtil.tranSize(20, rate);
        Dimens.dimHG = DensityUtil.tranSize(514, rate);
        Dimens.dimHH = DensityUtil.tranSize(580, rate);
        Dimens.dimHI = DensityUtil.tranSize(52, rate);
        Dimens.dimHJ = DensityUtil.tranSize(20, rate);
        Dimens.dimHK = DensityUtil.tranSize(20, rate);
        Dimens.dimHL = DensityUtil.tranSize(20, rate);
        Dimens.dimHM = DensityUtil.tranSize(24, rate);
        Dimens.dimHN = DensityUtil.tranSize(30, rate);
        Dimens.dimHO = DensityUtil.tranSize(22, rate);

        Dimens.dimHP = DensityUtil.tranSize(350, rate);
        Dimens.dimHQ = DensityUtil.tranSize(40, rate);
        Dimens.dimHR = DensityUtil.tranSize(15, rate);
        Dimens.dimHS = DensityUtil.tranSize(20, rate);
        Dimens.dimHT = DensityUtil.tranSize(8, rate);
        Dimens.dimHU = DensityUtil.tranSize(8, rate);
        Dimens.dimHV = DensityUtil.tranSize(40, rate);
        Dimens.dimHW = DensityUtil.tranSize(40, rate);

        Dimens.dimHX = DensityUtil.tranSize(18, rate);
        Dimens.dimHY = DensityUtil.tranSize(5, rate);
        Dimens.dimHZ = DensityUtil.tranSize(18, rate);
        Dimens.dimIa = DensityUtil.tranSize(40, rate);
        Dimens.dimIb = DensityUtil.tranSize(8, rate);
        Dimens.dimIc = DensityUtil.tranSize(5, rate);
        Dimens.dimId = DensityUtil.tranSize(32, rate);
        Dimens.dimIe = DensityUtil.tranSize(32, rate);
        Dimens.dimIf = DensityUtil.tranSize(10, rate);
        Dimens.dimIg = DensityUtil.tranSize(5, rate);

        Dimens.dimIh = DensityUtil.tranSize(20, rate);
        Dimens.dimIi = DensityUtil.tranSize(18, rate);
        Dimens.dimIj = DensityUtil.tranSize(180, rate);
        Dimens.dimIk = DensityUtil.tranSize(40, rate);
        Dimens.dimIl = DensityUtil.tranSize(11, rate);
        Dimens.dimIm = DensityUtil.tranSize(18, rate);

        Dimens.dimIq = DensityUtil.tranSize(514, rate);
        Dimens.dimIr = DensityUtil.tranSize(400, rate);
        Dimens.dimIs = DensityUtil.tranSize(20, rate);
        Dimens.dimIt = DensityUtil.tranSize(24, rate);
        Dimens.dimIu = DensityUtil.tranSize(30, rate);
        Dimens.dimIv = DensityUtil.tranSize(46, rate);
        Dimens.dimIw = DensityUtil.tranSize(60, rate);
        Dimens.dimIx = DensityUtil.tranSize(7, rate);
        Dimens.dimIy = DensityUtil.tranSize(24, rate);
        Dimens.dimIz = DensityUtil.tranSize(20, rate);
        Dimens.dimIA = DensityUtil.tranSize(7, rate);
        Dimens.dimIB = DensityUtil.tranSize(16, rate);
        Dimens.dimIC = DensityUtil.tranSize(36, rate);
        Dimens.dimID = DensityUtil.tranSize(18, rate);
        Dimens.dimIE = DensityUtil.tranSize(7, rate);
        Dimens.dimIF = DensityUtil.tranSize(24, rate);
        Dimens.dimIG = DensityUtil.tranSize(20, rate);
        Dimens.dimIH = DensityUtil.tranSize(8, rate);
        Dimens.dimII = DensityUtil.tranSize(55, rate);
        Dimens.dimIJ = DensityUtil.tranSize(15, rate);
        Dimens.dimIK = DensityUtil.tranSize(7, rate);
        Dimens.dimIL = DensityUtil.tranSize(24, rate);
        Dimens.dimIM = DensityUtil.tranSize(420, rate);
        Dimens.dimIn = DensityUtil.tranSize(40, rate);

        Dimens.dimIN = DensityUtil.tranSize(32, rate);
        Dimens.dimIo = DensityUtil.tranSize(8, rate);
        Dimens.dimIp = DensityUtil.tranSize(18, rate);

        Dimens.dimIO = DensityUtil.tranSize(12, rate);
        Dimens.dimIP = DensityUtil.tranSize(330, rate);
        Dimens.dimIQ = DensityUtil.tranSize(90, rate);
        Dimens.dimIR = DensityUtil.tranSize(420, rate);
        Dimens.dimIS = DensityUtil.tranSize(50, rate);
        Dimens.dimIT = DensityUtil.tranSize(7, rate);
        Dimens.dimIU = DensityUtil.tranSize(16, rate);

        Dimens.dimIV = DensityUtil.tranSize(34, rate);
        Dimens.dimIW = DensityUtil.tranSize(27, rate);
        Dimens.dimIX = DensityUtil.tranSize(80, rate);
        Dimens.dimIY = DensityUtil.tranSize(34, rate);
        Dimens.dimIZ = DensityUtil.tranSize(27, rate);
        Dimens.dimJa = DensityUtil.tranSize(30, rate);
        Dimens.dimJb = DensityUtil.tranSize(30, rate);
        Dimens.dimJc = DensityUtil.tranSize(34, rate);
        Dimens.dimJd = DensityUtil.tranSize(27, rate);
        Dimens.dimJe = DensityUtil.tranSize(7, rate);
        Dimens.dimJf = DensityUtil.tranSize(24, rate);

        Dimens.dimJg = DensityUtil.tranSize(420, rate);

        Dimens.dimJh = DensityUtil.tranSize(32, rate);
        Dimens.dimJi = DensityUtil.tranSize(12, rate);
        Dimens.dimJj = DensityUtil.tranSize(20, rate);
        Dimens.dimJk = DensityUtil.tranSize(14, rate);

        Dimens.dimJl = DensityUtil.tranSize(420, rate);

        Dimens.dimJm = DensityUtil.tranSize(30, rate);
        Dimens.dimJn = DensityUtil.tranSize(12, rate);
        Dimens.dimJo = DensityUtil.tranSize(7, rate);
        Dimens.dimJp = DensityUtil.tranSize(24, rate);

        Dimens.dimJq = DensityUtil.tranSize(420, rate);

        Dimens.dimJr = DensityUtil.tranSize(32, rate);
        Dimens.dimJs = DensityUtil.tranSize(12, rate);
        Dimens.dimJt = DensityUtil.tranSize(7, rate);
        Dimens.dimJu = DensityUtil.tranSize(24, rate);

        Dimens.dimJv = DensityUtil.tranSize(420, rate);

        Dimens.dimJw = DensityUtil.tranSize(32, rate);
        Dimens.dimJx = DensityUtil.tranSize(420, rate);

        Dimens.dimJy = DensityUtil.tranSize(12, rate);
        Dimens.dimJz = DensityUtil.tranSize(12, rate);
        Dimens.dimJA = DensityUtil.tranSize(7, rate);
        Dimens.dimJB = DensityUtil.tranSize(16, rate);
        Dimens.dimJC = DensityUtil.tranSize(85, rate);
        Dimens.dimJD = DensityUtil.tranSize(7, rate);
        Dimens.dimJE = DensityUtil.tranSize(24, rate);

        Dimens.dimJF = DensityUtil.tranSize(25, rate);
        Dimens.dimJG = DensityUtil.tranSize(135, rate);
        Dimens.dimJH = DensityUtil.tranSize(5, rate);
        Dimens.dimJI = DensityUtil.tranSize(18, rate);
        Dimens.dimJJ = DensityUtil.tranSize(20, rate);
        Dimens.dimJK = DensityUtil.tranSize(18, rate);

        Dimens.dimJL = DensityUtil.tranSize(135, rate);

        Dimens.dimJM = DensityUtil.tranSize(5, rate);
        Dimens.dimJN = DensityUtil.tranSize(18, rate);
        Dimens.dimJO = DensityUtil.tranSize(20, rate);
        Dimens.dimJP = DensityUtil.tranSize(18, rate);

        Dimens.dimJQ = DensityUtil.tranSize(135, rate);

        Dimens.dimJR = DensityUtil.tranSize(24, rate);
        Dimens.dimJS = DensityUtil.tranSize(18, rate);
        Dimens.dimJT = DensityUtil.tranSize(20, rate);
        Dimens.dimJU = DensityUtil.tranSize(18, rate);

        Dimens.dimJV = DensityUtil.tranSize(420, rate);

        Dimens.dimJW = DensityUtil.tranSize(40, rate);
        Dimens.dimJX = DensityUtil.tranSize(12, rate);

        Dimens.dimJY = DensityUtil.tranSize(175, rate);
        Dimens.dimJZ = DensityUtil.tranSize(18, rate);
        Dimens.dimKa = DensityUtil.tranSize(12, rate);
        Dimens.dimKb = DensityUtil.tranSize(85, rate);
        Dimens.dimKc = DensityUtil.tranSize(30, rate);
        Dimens.dimKd = DensityUtil.tranSize(14, rate);
        Dimens.dimKe = DensityUtil.tranSize(7, rate);
        Dimens.dimKf = DensityUtil.tranSize(24, rate);
        Dimens.dimKg = DensityUtil.tranSize(65, rate);
        Dimens.dimKh = DensityUtil.tranSize(80, rate);
        Dimens.dimKi = DensityUtil.tranSize(5, rate);
        Dimens.dimKj = DensityUtil.tranSize(18, rate);
        Dimens.dimKk = DensityUtil.tranSize(16, rate);
        Dimens.dimKl = DensityUtil.tranSize(7, rate);
        Dimens.dimKm = DensityUtil.tranSize(100, rate);
        Dimens.dimKn = DensityUtil.tranSize(20, rate);
        Dimens.dimKo = DensityUtil.tranSize(24, rate);
        Dimens.dimKp = DensityUtil.tranSize(30, rate);
        Dimens.dimKq = DensityUtil.tranSize(1000, rate);
        Dimens.dimKr = DensityUtil.tranSize(700, rate);
        Dimens.dimKs = DensityUtil.tranSize(720, rate);
        Dimens.dimKt = DensityUtil.tranSize(1000, rate);
        Dimens.dimKu = DensityUtil.tranSize(40, rate);
        Dimens.dimKv = DensityUtil.tranSize(10, rate);
        Dimens.dimKw = DensityUtil.tranSize(18, rate);
        Dimens.dimKx = DensityUtil.tranSize(18, rate);
        Dimens.dimKy = DensityUtil.tranSize(14, rate);
        Dimens.dimOf = DensityUtil.tranSize(410, rate);
        Dimens.dimNT = DensityUtil.tranSize(100, rate);
        Dimens.dimNU = DensityUtil.tranSize(30, rate);
        Dimens.dimNV = DensityUtil.tranSize(25, rate);
        Dimens.dimOg = DensityUtil.tranSize(18, rate);
        Dimens.dimNZ = DensityUtil.tranSize(20, rate);
        Dimens.dimNW = DensityUtil.tranSize(28, rate);
        Dimens.dimNX = DensityUtil.tranSize(200, rate);
        Dimens.dimNY = DensityUtil.tranSize(40, rate);
        Dimens.dimOd = DensityUtil.tranSize(30, rate);

        Dimens.dimOb = DensityUtil.tranSize(180, rate);
        Dimens.dimOc = DensityUtil.tranSize(40, rate);
        Dimens.dimOe = DensityUtil.tranSize(20, rate);

        Dimens.dimOa = DensityUtil.tranSize(20, rate);

        // For one named edition only, this activity is published through the static
        // AppConfig.mainActivity.
        if (ConfigStore.edition.equals("homeinns_mediakit")) {
            AppConfig.mainActivity = this;
        }
        // The layout file depends on the version type. Every findViewById below expects the ids
        // these two layouts provide.
        if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_165) {
            setContentView(R.layout.standard_main_165);
        } else if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_300) {
            setContentView(R.layout.standard_main_300);
        }

        // Orientation is read once for this instance. It is passed to every dialog and drives
        // reSizeView, so a new orientation needs a new activity instance.
        type_orientation = getResources().getConfiguration().orientation;
        sinaUtils = new ShareHelper2(this, handler);
        sinaUtils.setAccount("");

        // Order matters here. Views must be found before initData starts the background handlers
        // whose results land on them, before setActions attaches listeners, and before reSizeView
        // edits their layout params.
        setupSubViews();
        initData();
        setActions();
        // Both layouts go through the same reSizeView, which branches on orientation and
        // AppConfig.screen4x3 internally.
        if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_165) {
            reSizeView();
        } else if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_300) {
            reSizeView();
        }

        updateUtils = new UpdateUtils();
        // The update check runs on a plain worker thread. It loads stored data first, then checks
        // using the saved username (empty by default) and AppConfig.updateUrl, and reports through
        // handler; onRestart later acts on a forced update.
        new Thread(new Runnable() {

            @Override
            public void run() {
                updateUtils.loadDatas();
                updateUtils.checkUpdate(BelvilioAct.this, handler, SyncLocks.preferences.getString("username", ""), AppConfig.updateUrl);
            }
        }).start();
    }

    void initData() {
        waitingDialog = new DebugHelper(this);
        // Priority is set before start, as Thread requires. The thread must be started before the
        // getLooper calls below, which return null for a thread that has not started.
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        // Clears a download notification left from an earlier run; it uses the R.string.app_name
        // id, the same id the exit action cancels. notificationFlag is reset so the exit action
        // knows none is showing.
        notificationUI = new NotificationUI(this);
        notificationUI.notificationManager.cancel(R.string.app_name);
        NotificationUI.notificationFlag = false;
        downloadManager = AppConfig.getDownloadManager();
        downloadMain = new DownloadManager();
        mDownloadManager = AppConfig.getDownloadManager();
        // Two named editions get a LoginDialog, and login_iv opens it. All other editions get a
        // PurchaseDialog with an empty order listener, and login_iv opens that instead, so onClick
        // must branch the same way.
        if (ConfigStore.edition.equals("homeinns_Guide")) {
            loginDialog = new LoginDialog(BelvilioAct.this,
                    type_orientation);
        } else if (ConfigStore.edition.equals("homeinns_mediakit")) {
            loginDialog = new LoginDialog(BelvilioAct.this,
                    type_orientation);
        } else {
            purchaseDialog = new PurchaseDialog(BelvilioAct.this, type_orientation, false, true, sinaUtils);
            purchaseDialog.setListener(new OnMagazineOrdeRListener() {
                @Override
                public void onOrder(Order order) {
                }
            });
        }
        // The category action first shows the updating message. Then, on the main thread, it
        // checks the connection and runs reflushDB on a new thread, or shows the no-network
        // message.
        categoryDialog = new CategoryDialog(BelvilioAct.this,
                type_orientation, new ActionListener() {
            public void action() {
                showMsg(AppUtils.getResources().getString(R.string.state_data_updated_normal), false);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (NetUtils.checkWapActive2(BelvilioAct.this)) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    reflushDB();
                                }
                            }).start();
                        } else {
                            showMsg(AppUtils.getResources().getString(R.string.state_data_updated_nonetwork), false);
                        }
                    }
                });
            }
        });

        url = AppConfig.homeUrl;
        MyLog.i("URL:" + url);
        // Four receivers, one action each, all unregistered in onDestroy. Keep the two lists
        // matched, since unregisterReceiver throws IllegalArgumentException for a receiver that is
        // not registered.
        downloadReceiver = new BelvilioAct$DownloadReceiver(this);
        IntentFilter download = new IntentFilter();
        download.addAction(BroadcastActions.downloadAction);
        registerReceiver(downloadReceiver, download);
        pushReceiver = new BelvilioAct$PushReceiver(this);
        IntentFilter push = new IntentFilter();
        push.addAction(BroadcastActions.pushAction);
        registerReceiver(pushReceiver, push);
        reflushReceiver = new BelvilioAct$ReflushReceiver(this);
        IntentFilter reflush = new IntentFilter();
        reflush.addAction(BroadcastActions.reflushAction);
        registerReceiver(reflushReceiver, reflush);
        codeReceiver = new BelvilioAct$CodeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.codeAction);
        registerReceiver(codeReceiver, filter);
        // The static startIntent makes CodeService start once per process. Later instances of this
        // activity see it set and skip the call.
        if (CodeService.startIntent == null) {
            CodeService.startIntent = new Intent(this, CodeService.class);
            startService(CodeService.startIntent);
        }

        // Sends one empty message to a MainHandler bound to the background looper, so its work
        // runs off the main thread. onResume repeats this when reflush_flag is set.
        BelvilioAct$MainHandler mainHandler = new BelvilioAct$MainHandler(this,
                handlerThread.getLooper());
        mainHandler.sendMessage(mainHandler
                .obtainMessage());

        // Same pattern for the ad handler, again on the background looper.
        BelvilioAct$ADHandler adHandler = new BelvilioAct$ADHandler(this, handlerThread.getLooper());
        adHandler.sendMessage(adHandler.obtainMessage());

        // Started on every creation; startService on a running service only delivers another start
        // request.
        startService(new Intent(BelvilioAct.this, DownloadService.class));
    }

    void setupSubViews() {
        mainView = findViewById(R.id.standard_main);
        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        loading_tv = (TextView) findViewById(R.id.progress_tip_text);
        loading_ll = findViewById(R.id.loading_ll);
        // Hidden until a MSG_show_loading message arrives.
        loading_ll.setVisibility(View.GONE);
        loading_dialog = new DebugHelper(this);
        loading_dialog.setCancelable(false);
        subscribe_iv = findViewById(R.id.subscribe_iv);
        // Disabled features are hidden but kept in the layout, because setActions and reSizeView
        // still call methods on them.
        if (!AppVersion.isSubscribeEnabled()) {
            subscribe_iv.setVisibility(View.GONE);
        }
        setting_iv = findViewById(R.id.setting_iv);
        if (!AppVersion.isSettingEnabled()) {
            setting_iv.setVisibility(View.GONE);
        }
        mode_iv = findViewById(R.id.mode_iv);
        if (!AppVersion.isModeEnabled()) {
            mode_iv.setVisibility(View.GONE);
        }
        takephoto_iv = findViewById(R.id.takephoto_iv);
        if (!AppVersion.isTakePhotoEnabled()) {
            takephoto_iv.setVisibility(View.GONE);
        }
        qrcode_iv = findViewById(R.id.qrcode_iv);
        if (!AppVersion.isQrcodeEnabled()) {
            qrcode_iv.setVisibility(View.GONE);
        }
        change_skin_iv = findViewById(R.id.change_skin_iv);
        if (!AppVersion.isSkinEnabled()) {
            change_skin_iv.setVisibility(View.GONE);
        }
        magazine_gv = (GridView) findViewById(R.id.magazine_gv);
        // A transparent selector, so a pressed grid item shows no highlight.
        magazine_gv.setSelector(new ColorDrawable(0));
        magazine_gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Grid taps and pager taps both end in openOrDownload with the same position,
                // which indexes AppConfig.magazines.
                openOrDownload(position);
            }
        });
        // setOverScrollMode exists from API 9 on. The value 2 is View.OVER_SCROLL_NEVER, which
        // turns off the edge glow.
        boolean overScrollModeCompat = Build.VERSION.SDK_INT >= 9;
        if (overScrollModeCompat)
            magazine_gv.setOverScrollMode(2);
        logo_iv = findViewById(R.id.logo_iv);
        viewPager = (MainViewPager) findViewById(R.id.viewpager);
        category_iv = findViewById(R.id.category_iv);
        if (!AppVersion.isCategoryEnabled()) {
            category_iv.setVisibility(View.GONE);
        }
        omnibus_iv = findViewById(R.id.my_omnibus_iv);
        if (!AppVersion.isOmnibusEnabled()) {
            omnibus_iv.setVisibility(View.GONE);
        }
        login_iv = findViewById(R.id.login_iv);
        // One edition starts in gallery mode. This must be set before reSizeView, whose 4:3
        // portrait branch reads mode.
        if (ConfigStore.edition.equals("homeinns_Guide")) {
            mode = MODE_GALLERY;
        }
        ((ImageView) login_iv)
                .setImageResource(R.drawable.icon_userlogin_selector);

        if (!AppVersion.isLoginEnabled()) {
            login_iv.setVisibility(View.GONE);
        }
        // Only the 300 layout has a search button.
        if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_300) {
            search_iv = findViewById(R.id.search_iv);
            if (!AppVersion.isSearchEnabled()) {
                search_iv.setVisibility(View.GONE);
            }
        }
        ad_container = findViewById(R.id.ad_container);
        adAL = (AdAbsoluteLayout) findViewById(R.id.ad_rl);

        // On free 300 builds in portrait, mode_iv moves to the first slot of setting_iv's row and
        // omnibus_iv moves to the end of category_iv's row. Each removeView must come first,
        // because addView throws IllegalStateException for a view that still has a parent.
        if (type_orientation == Configuration.ORIENTATION_PORTRAIT
                && AppVersion.getVersionType() == VersionType.VERSION_TYPE_300
                && AppVersion.getPurchaseType() == PurchaseType.Purchase_Type_Free) {
            ((ViewGroup) mode_iv.getParent()).removeView(mode_iv);
            ((ViewGroup) setting_iv.getParent()).addView(mode_iv, 0);
            ((ViewGroup) omnibus_iv.getParent()).removeView(omnibus_iv);
            ((ViewGroup) category_iv.getParent()).addView(omnibus_iv);
        }
    }

    void setActions() {
        subscribe_iv.setOnClickListener(this);
        setting_iv.setOnClickListener(this);
        mode_iv.setOnClickListener(this);
        takephoto_iv.setOnClickListener(this);
        qrcode_iv.setOnClickListener(this);
        change_skin_iv.setOnClickListener(this);
        // These null checks sit beside views that setupSubViews always looks up.
        if (omnibus_iv != null) {
            omnibus_iv.setOnClickListener(this);
        }
        // Touches on the logo go to MyGestureListener through a GestureDetector.
        final GestureDetector gestureDetector = new GestureDetector(
                new BelvilioAct$MyGestureListener(this, BelvilioAct.this,
                        logo_iv));
        // The logo is made clickable so that View.onTouchEvent consumes ACTION_DOWN whenever the
        // detector returns false. Without that, the later move and up events that the detector
        // needs would not arrive.
        logo_iv.setClickable(true);
        logo_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // An ad item click is only logged.
        adAL.setAdListener(new AdAbsoluteLayout.AdItemClickListener() {
            @Override
            public void onItem(int index, Content content) {
                MyLog.e("点击");
            }
        });

        if (category_iv != null) {
            category_iv.setOnClickListener(this);
        }

        if (login_iv != null) {
            login_iv.setOnClickListener(this);
        }
        if (search_iv != null) {
            search_iv.setOnClickListener(this);
        }
        // ad2_view exists only in landscape for these two versions. Its background follows the
        // purchase type, and a click opens the purchase dialog.
        if (type_orientation == Configuration.ORIENTATION_LANDSCAPE
                && (AppVersion.getVersionType() == VersionType.VERSION_TYPE_165 || AppVersion
                .getVersionType() == VersionType.VERSION_TYPE_300)) {
            ad2_view = findViewById(R.id.ad2_view);
            if (AppVersion.getPurchaseType() == PurchaseType.Purchase_Type_Buy) {
                ad2_view.setBackgroundResource(R.drawable.subscribe_mag_logo_buy);
            } else {
                ad2_view.setBackgroundResource(R.drawable.subscribe_mag_logo);
            }
            ad2_view.setOnClickListener(this);
        }
    }

    /**
     * Finds the tapped button by identity. Most dialogs are built on first use and reused
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == setting_iv) {
            // The setting dialog is built once. Its purchase hook opens the same purchase dialog
            // as the subscribe button.
            if (settingDlg == null) {
                settingDlg = new SettingDialog(this, type_orientation, sinaUtils);
                settingDlg.setListener(new SettingDialog.SettingListener() {

                    @Override
                    public void onPurchase() {
                        BelvilioAct.this.showPurchaseDialog();
                    }
                });
            }
            settingDlg.show();
        } else if (v == mode_iv) {
            // Gallery to thumb. On 4:3 portrait the ad is shown again if showAd allows, and the
            // main view shrinks back by one row plus one gap.
            if (mode == MODE_GALLERY) {
                if (AppConfig.screen4x3
                        && type_orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (AppConfig.showAd) {
                        findViewById(R.id.ad_container).setVisibility(
                                View.VISIBLE);
                    }
                    // With dimBc = 220 and rate = 1.0 this gives (int)(220 + 27.78) = 247, so
                    // mainview_rl drops from dimAR to dimAR - 247. The gallery branch adds the
                    // same amount back, so toggling twice restores the height.
                    int gv_padding_bottom = (int) (Dimens.dimBc + rate * 27.77777777777778);
                    findViewById(R.id.mainview_rl)
                            .getLayoutParams().height = Dimens.dimAR
                            - gv_padding_bottom;
                }
                viewswitcher.setDisplayedChild(MODE_THUMB);
                if (adapter != null) {
                    // Posted so the adapter refresh runs after the switch to the grid has been
                    // applied.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                }
                mode_iv.setBackgroundResource(R.drawable.icon_mode_small_selector);
                mode = MODE_THUMB;
            } else {
                // Thumb to gallery. On 4:3 portrait the ad is hidden and the main view grows by
                // the same padding that the thumb branch removes.
                if (AppConfig.screen4x3
                        && type_orientation == Configuration.ORIENTATION_PORTRAIT) {
                    findViewById(R.id.ad_container).setVisibility(View.GONE);
                    int gv_padding_bottom = (int) (Dimens.dimBc + rate * 27.77777777777778);
                    findViewById(R.id.mainview_rl)
                            .getLayoutParams().height = gv_padding_bottom
                            + Dimens.dimAR;
                }
                viewswitcher.setDisplayedChild(MODE_GALLERY);
                // The pager adapter exists only once a MSG_setup_magazine_gv message has been
                // handled, hence the null check.
                if (viewPagerAdapter != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    });
                }
                mode_iv.setBackgroundResource(R.drawable.icon_mode_big_selector);
                mode = MODE_GALLERY;
            }
        } else if (v == takephoto_iv) {
            // Opens the cover photo screen as a separate activity.
            intent = new Intent(this, CoverTakephotoActivity.class);
            startActivity(intent);
        } else if (v == qrcode_iv) {
            if (qrcodeDialog == null) {
                qrcodeDialog = new QrcodeDialog(this, type_orientation, rate);
            }
            qrcodeDialog.show();
        } else if (v == change_skin_iv) {
            if (skinDialog == null) {
                skinDialog = new SkinDialog(this, type_orientation);
                skinDialog.setMainView(mainView);
            }
            skinDialog.show();
        } else if (v == category_iv) {
            // Built in initData, so it is never null here.
            categoryDialog.show();
        } else if (v == login_iv) {
            // Mirrors initData: the two named editions built a LoginDialog, and every other
            // edition built a PurchaseDialog.
            if (ConfigStore.edition.equals("homeinns_Guide")) {
                loginDialog.show();
            } else if (ConfigStore.edition
                    .equals("homeinns_mediakit")) {
                loginDialog.show();
            } else {
                purchaseDialog.show();
            }
        } else if (v == subscribe_iv) {
            // Subscribe and ad2_view both go through showPurchaseDialog, which shows something
            // only when salmon purchase is enabled.
            showPurchaseDialog();
        } else if (v == search_iv) {
            if (searchDialog == null) {
                searchDialog = new SearchDialog(this, type_orientation);
            }
            searchDialog.show();
        } else {
            // Omnibus opens its own activity. ad2_view is checked last because it may be null.
            if (v == omnibus_iv) {
                intent = new Intent(BelvilioAct.this, OmnibusActivity.class);
                startActivity(intent);
            }
            if (v == ad2_view) {
                showPurchaseDialog();
            }
        }
    }

    /**
     * Overwrites layout params in place. The orientation base sizes come first, then the shared
     * button sizes, then 4:3 overrides, and finally hideAdView when ads are off.
     */
    final void reSizeView() {
        ((RelativeLayout) findViewById(R.id.standard_main)).getLayoutParams();
        RelativeLayout.LayoutParams standard_main_ll = (RelativeLayout.LayoutParams) findViewById(
                R.id.standard_main_ll).getLayoutParams();
        LinearLayout.LayoutParams standard_main_ll_lp = (LinearLayout.LayoutParams) findViewById(
                R.id.setting_main_rl).getLayoutParams();

        RelativeLayout.LayoutParams magazine_gv_rl_lp = (RelativeLayout.LayoutParams) magazine_gv
                .getLayoutParams();
        LinearLayout.LayoutParams magazine_gv_ll_lp = (LinearLayout.LayoutParams) adAL
                .getLayoutParams();

        LinearLayout main_gv_ll = (LinearLayout) findViewById(R.id.left_ll);
        LinearLayout.LayoutParams main_gv_ll_lp = (LinearLayout.LayoutParams) main_gv_ll
                .getLayoutParams();

        if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // The landscape factor from dimB/800. MSG_setup_ad overwrites it from the grid width
            // when AppConfig.scaleAd is set.
            ScaleFactors.landscape = Dimens.dimB / 800f;

            standard_main_ll.width = Dimens.dimN;
            standard_main_ll.height = Dimens.dimO;

            main_gv_ll_lp.width = Dimens.dimT;
            main_gv_ll_lp.height = Dimens.dimU;
            main_gv_ll.setPadding(Dimens.dimX, 0, 0, 0);

            standard_main_ll_lp.width = Dimens.settingLandWidth;
            standard_main_ll_lp.height = Dimens.settingLandHeight;
            standard_main_ll_lp.topMargin = Dimens.settingLandTopMargin;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(
                    R.id.right_ll).getLayoutParams();
            lp.leftMargin = Dimens.dimAo;

            magazine_gv_rl_lp.width = Dimens.dimAw;
            magazine_gv_rl_lp.height = Dimens.dimAx;
            magazine_gv.setHorizontalSpacing(Dimens.dimAA);
            magazine_gv.setVerticalSpacing(Dimens.dimAB);

            RelativeLayout.LayoutParams right_ll_lp = (RelativeLayout.LayoutParams) ad_container
                    .getLayoutParams();
            right_ll_lp.topMargin = Dimens.dimAE;
            magazine_gv_ll_lp.width = Dimens.dimAF;
            magazine_gv_ll_lp.height = Dimens.dimAG;
            magazine_gv_ll_lp.leftMargin = Dimens.dimAJ;
            magazine_gv_ll_lp.rightMargin = Dimens.dimAK;

            ViewGroup.LayoutParams subscribe_iv_3 = findViewById(
                    R.id.ad2_view).getLayoutParams();
            subscribe_iv_3.width = Dimens.dimAO;
            subscribe_iv_3.height = Dimens.dimAP;

            RelativeLayout mainview_rl = (RelativeLayout) findViewById(R.id.mainview_rl);
            mainview_rl.setPadding(0, Dimens.dimAS, 0, Dimens.dimAS);

            magazine_gv.setColumnWidth(Dimens.dimAZ);
            FrameLayout.LayoutParams vschild_ll_lp = (FrameLayout.LayoutParams) findViewById(
                    R.id.vschild_ll).getLayoutParams();
            // The view switcher child must hold the top margin, the grid and the ad. On the base
            // scale that is 20 + 460 + 240 = 720.
            int height = magazine_gv_rl_lp.height + magazine_gv_ll_lp.height;
            vschild_ll_lp.height = right_ll_lp.topMargin + height;

        } else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The portrait factor from dimC/800, printed to stdout.
            ScaleFactors.portrait = Dimens.dimC / 800f;
            System.out.println("Result+rate==" + ScaleFactors.portrait);
            main_gv_ll_lp.width = Dimens.dimV;
            main_gv_ll_lp.height = Dimens.dimW;

            standard_main_ll.width = Dimens.dimP;
            standard_main_ll.height = Dimens.dimQ;

            standard_main_ll_lp.width = Dimens.settingPortWidth;
            standard_main_ll_lp.height = Dimens.settingPortHeight;
            standard_main_ll_lp.leftMargin = Dimens.settingPortLeftMargin;
            standard_main_ll_lp.topMargin = Dimens.settingPortTopMargin;

            LinearLayout.LayoutParams standard_main_ll_2_lp = (LinearLayout.LayoutParams) findViewById(
                    R.id.setting_main_ll_2).getLayoutParams();
            standard_main_ll_2_lp.leftMargin = Dimens.dimAi;
            LinearLayout.LayoutParams standard_main_ll_3_lp = (LinearLayout.LayoutParams) findViewById(
                    R.id.setting_main_ll_3).getLayoutParams();
            standard_main_ll_3_lp.leftMargin = Dimens.dimAj;

            LinearLayout.LayoutParams right_ll_lp = (LinearLayout.LayoutParams) findViewById(
                    R.id.right_ll).getLayoutParams();
            right_ll_lp.topMargin = Dimens.dimAq;
            right_ll_lp.height = Dimens.dimAn;
            viewswitcher.setPadding(0, 0, 0, Dimens.dimAv);

            magazine_gv_ll_lp.width = Dimens.dimAH;
            magazine_gv_ll_lp.height = Dimens.dimAI;
            FrameLayout.LayoutParams mainview_rl_lp = (FrameLayout.LayoutParams) findViewById(
                    R.id.mainview_rl).getLayoutParams();
            mainview_rl_lp.width = Dimens.dimAQ;
            mainview_rl_lp.height = Dimens.dimAR;
            // Half the ad height by integer division: 240 gives 120, and 241 also gives 120.
            mainview_rl_lp.bottomMargin = magazine_gv_ll_lp.height / 2;
            RelativeLayout.LayoutParams viewpager_rl_lp = (RelativeLayout.LayoutParams) viewPager
                    .getLayoutParams();
            viewpager_rl_lp.width = Dimens.dimAQ;
            viewpager_rl_lp.height = Dimens.dimAR;
            findViewById(R.id.fade_left).getLayoutParams().height = Dimens.dimAR;
            findViewById(R.id.fade_right).getLayoutParams().height = Dimens.dimAR;

            magazine_gv_rl_lp.width = Dimens.dimAy;
            // The grid is made taller by the ad height and padded by the same amount at the
            // bottom, so its content area stays dimAz.
            magazine_gv_rl_lp.height = Dimens.dimAz + magazine_gv_ll_lp.height;
            magazine_gv.setPadding(0, 0, 0, magazine_gv_ll_lp.height);
            magazine_gv.setHorizontalSpacing(Dimens.dimAC);
            magazine_gv.setVerticalSpacing(Dimens.dimAD);

            magazine_gv.setColumnWidth(Dimens.dimBa);
        }

        // Shared button sizes for both orientations. Search, omnibus and login reuse the dimAc to
        // dimAe group.
        if (logo_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logo_iv
                    .getLayoutParams();
            lp.width = Dimens.dimY;
            lp.height = Dimens.dimZ;
        }

        if (category_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) category_iv
                    .getLayoutParams();
            lp.width = Dimens.categoryWidth;
            lp.height = Dimens.categoryHeight;
            lp.bottomMargin = Dimens.categoryBottomMargin;
        }

        if (subscribe_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subscribe_iv
                    .getLayoutParams();
            lp.width = Dimens.subscribeWidth;
            lp.height = Dimens.subscribeHeight;
            lp.bottomMargin = Dimens.subscribeBottomMargin;
        }

        if (setting_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) setting_iv
                    .getLayoutParams();
            lp.width = Dimens.settingIconWidth;
            lp.height = Dimens.settingIconHeight;
            lp.bottomMargin = Dimens.settingIconBottomMargin;
        }

        if (mode_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mode_iv
                    .getLayoutParams();
            lp.width = Dimens.modeWidth;
            lp.height = Dimens.modeHeight;
            lp.bottomMargin = Dimens.modeBottomMargin;
        }

        if (takephoto_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) takephoto_iv
                    .getLayoutParams();
            lp.width = Dimens.takePhotoWidth;
            lp.height = Dimens.takePhotoHeight;
            lp.bottomMargin = Dimens.takePhotoBottomMargin;
        }

        if (qrcode_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) qrcode_iv
                    .getLayoutParams();
            lp.width = Dimens.qrcodeWidth;
            lp.height = Dimens.qrcodeHeight;
            lp.bottomMargin = Dimens.qrcodeBottomMargin;
        }

        if (change_skin_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) change_skin_iv
                    .getLayoutParams();
            lp.width = Dimens.skinWidth;
            lp.height = Dimens.dimAa;
            lp.bottomMargin = Dimens.dimAb;
        }

        if (login_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) login_iv
                    .getLayoutParams();
            lp.width = Dimens.dimAc;
            lp.height = Dimens.dimAd;
            lp.bottomMargin = Dimens.dimAe;
        }

        if (search_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) search_iv
                    .getLayoutParams();
            lp.width = Dimens.dimAc;
            lp.height = Dimens.dimAd;
            lp.bottomMargin = Dimens.dimAe;
        }

        if (omnibus_iv != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) omnibus_iv
                    .getLayoutParams();
            lp.width = Dimens.dimAc;
            lp.height = Dimens.dimAd;
            lp.bottomMargin = Dimens.dimAe;
        }

        // ad_iv is optional in the layout. When present it sits in an AbsoluteLayout and gets the
        // dimAM by dimAN size.
        View subscribeAdIv = findViewById(R.id.ad_iv);
        if (subscribeAdIv != null) {
            AbsoluteLayout.LayoutParams ad_iv_lp = (AbsoluteLayout.LayoutParams) subscribeAdIv
                    .getLayoutParams();
            ad_iv_lp.width = Dimens.dimAM;
            ad_iv_lp.height = Dimens.dimAN;
        }

        LinearLayout.LayoutParams progress_rl_lp = (LinearLayout.LayoutParams) findViewById(R.id.progressbar)
                .getLayoutParams();
        progress_rl_lp.width = Dimens.dimAV;
        progress_rl_lp.height = Dimens.dimAW;

        LinearLayout.LayoutParams progress_tip_text_lp = (LinearLayout.LayoutParams) loading_tv
                .getLayoutParams();
        progress_tip_text_lp.topMargin = Dimens.dimAX;
        // COMPLEX_UNIT_PX means dimAY is used as a pixel size with no further density scaling.
        loading_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.dimAY);

        // 4:3 screens override much of the above. This block must come after the orientation
        // branches, because it reads and adjusts the values they set.
        if (AppConfig.screen4x3) {
            if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams magazine_gv_ll_lp1 = (LinearLayout.LayoutParams) findViewById(
                        R.id.right_ll).getLayoutParams();
                // The whole screen area comes from LAND_WIDTH_4_3 and LAND_HEIGHT_4_3 scaled by
                // rate.
                standard_main_ll.width = DensityUtil
                        .tranSize(LAND_WIDTH_4_3, rate);
                standard_main_ll.height = DensityUtil.tranSize(LAND_HEIGHT_4_3,
                        rate);
                magazine_gv_ll_lp1.gravity = Gravity.CENTER_VERTICAL;
                ((LinearLayout.LayoutParams) viewswitcher.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

                ((FrameLayout.LayoutParams) findViewById(R.id.vschild_ll).getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

                main_gv_ll_lp.leftMargin = 0;
                magazine_gv_ll_lp1.leftMargin = (int) (40 * rate);
                magazine_gv_ll_lp1.rightMargin = (int) (40 * rate);
                standard_main_ll_lp.bottomMargin = 0;

                ((RelativeLayout.LayoutParams) ad_container
                        .getLayoutParams()).bottomMargin = 0;
                ((RelativeLayout.LayoutParams) ad_container
                        .getLayoutParams()).topMargin = (int) (20 * rate);

                // Three columns, and the side ad image is hidden.
                magazine_gv.setNumColumns(3);
                findViewById(R.id.ad2_view).setVisibility(View.GONE);
                // Two rows plus a gap plus the ad. With dimBc = 220, rate = 1 and a 240 ad, the
                // grid is (int)(440 + 27.78) + 240 = 707, and the switcher child is 707 + 27 =
                // 734.
                int gv_padding_right = Dimens.dimBb;
                magazine_gv_rl_lp.width -= gv_padding_right;
                magazine_gv_rl_lp.height = (int) (Dimens.dimBc * 2 + 27.77777777777778 * rate)
                        + magazine_gv_ll_lp.height;
                magazine_gv.setPadding(0, 0, 0, magazine_gv_ll_lp.height);
                ((FrameLayout.LayoutParams) findViewById(R.id.vschild_ll)
                        .getLayoutParams()).height = magazine_gv_rl_lp.height
                        + (int) (27.77777777777778 * rate);
                if (subscribeAdIv != null) {
                    AbsoluteLayout.LayoutParams iv_ad = (AbsoluteLayout.LayoutParams) subscribeAdIv
                            .getLayoutParams();
                    // The ad image takes the grid's width and 220/700 of it as height. A 665 wide
                    // grid gives 220*665/700 = 209.
                    iv_ad.width = (int) (700f * magazine_gv.getLayoutParams().width
                            / 700f);
                    iv_ad.height = (int) (220f * magazine_gv.getLayoutParams().width
                            / 700f);
                }
                // The ad container keeps a 700:240 ratio to the grid width. A 665 wide grid gives
                // 240*0.95 = 228.
                ad_container.getLayoutParams().width = magazine_gv
                        .getLayoutParams().width;
                ad_container.getLayoutParams().height = (int) (240f * (magazine_gv
                        .getLayoutParams().width / 700f));
                magazine_gv_ll_lp.width = magazine_gv.getLayoutParams().width;
                magazine_gv_ll_lp.height = (int) (240f * (magazine_gv
                        .getLayoutParams().width / 700f));
                magazine_gv_ll_lp.leftMargin = 0;
                magazine_gv_ll_lp.rightMargin = 0;
            } else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Same row-plus-gap unit as onClick uses. In gallery mode the ad is hidden and the
                // main view grows by this unit, so the toggle in onClick stays symmetric.
                int gv_padding_bottom = (int) (Dimens.dimBc + 27.77777777777778 * rate);
                if (mode == MODE_GALLERY) {
                    findViewById(R.id.ad_container).setVisibility(View.GONE);
                    findViewById(R.id.mainview_rl)
                            .getLayoutParams().height = Dimens.dimAR
                            + gv_padding_bottom;
                }
                standard_main_ll.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                standard_main_ll.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                // Margins of 27.78 and 55.56 units scaled by rate. At rate = 1.0 these truncate to
                // 27 and 55.
                main_gv_ll_lp.topMargin = (int) (27.77777777777778 * rate);
                main_gv_ll_lp.bottomMargin = (int) (55.55555555555556 * rate);

                ((FrameLayout.LayoutParams) this.findViewById(R.id.mainview_rl)
                        .getLayoutParams()).bottomMargin = 0;
                // Two rows plus a gap plus the ad layout's current height. The grid is then padded
                // by that ad height at the bottom.
                findViewById(R.id.magazine_gv).getLayoutParams().height = (int) (Dimens.dimBc * 2 + 27.77777777777778 * rate)
                        + magazine_gv_ll_lp.height;
                ad_container.getLayoutParams().width = magazine_gv
                        .getLayoutParams().width;
                ad_container.getLayoutParams().height = (int) (240f * (magazine_gv
                        .getLayoutParams().width / 700f));
                magazine_gv_ll_lp.width = magazine_gv.getLayoutParams().width;
                magazine_gv_ll_lp.height = (int) (240f * (magazine_gv
                        .getLayoutParams().width / 700f));
                magazine_gv_ll_lp.leftMargin = 0;
                magazine_gv_ll_lp.rightMargin = 0;

                // right_ll holds two row units and the ad. With 247 and 228 that is 247*2 + 228 =
                // 722.
                magazine_gv.setPadding(0, 0, 0, magazine_gv_ll_lp.height);
                ((LinearLayout.LayoutParams) findViewById(
                        R.id.right_ll).getLayoutParams()).height = gv_padding_bottom * 2
                        + ad_container.getLayoutParams().height;

            }
        }

        // hideAdView must come last, because it adds to and replaces heights set above.
        if (!AppConfig.showAd) {
            hideAdView();
        }

    }

    /**
     * Stops the ad engine's playback.
     */
    public void cleanAnimations(AppGlobals controller) {
        controller.stop();
    }

    /**
     * Plays the engine from the given page index. MSG_setup_ad calls it with 0 after building the
     * first page.
     */
    public void startAnimations(AppGlobals controller, final int index) {
        controller.play(index);
    }

    /**
     * Page jump requests from the ad engine do nothing here.
     */
    @Override
    public void jumpToIndex(AppGlobals controller, int index) {
    }

    /**
     * Order buttons inside an ad page do nothing here.
     */
    @Override
    public void order(AppGlobals controller, OrderSalmonButton button) {

    }

    /**
     * A request code of 1324 with RESULT_OK goes first to the static PurchaseDialog.instance, if
     * it is showing and holds an order, then to a showing setting dialog. Either one returns
     * early, so the share helper never sees that result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1324
                && resultCode == Activity.RESULT_OK) {
            if (PurchaseDialog.instance != null
                    && PurchaseDialog.instance.isShowing()
                    && PurchaseDialog.instance.order != null) {
                // The third argument joins price and product name with a comma. A price of 6 and
                // name A give "6,A".
                PurchaseDialog.instance.startPurchase(
                        "5",
                        PurchaseDialog.instance.order.getOrderId(),
                        PurchaseDialog.instance.order.getPrice() + ","
                                + PurchaseDialog.instance.order.getProductName());
                return;
            }
            if (settingDlg != null && settingDlg.isShowing()) {
                settingDlg.handleResult(resultCode);
                return;
            }
        }
        // Every other result, including an unclaimed 1324, goes to the share helper's auth handler
        // when one exists.
        if (sinaUtils != null && sinaUtils.getAuthHandler() != null) {
            sinaUtils.getAuthHandler().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.e("onStart...");

        // The stored magazine page index is reset to 0 on every start.
        AppConfig.editor.putInt("mag_old_page_index", 0);
        AppConfig.editor.commit();

        // The four bind result actions. The receiver is registered here and unregistered in
        // onStop, so it listens only while the activity is started.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.belvilio.effect.action.weibo.sina.bind_failed");
        intent.addAction("com.belvilio.effect.action.weibo.sina.bind_success");
        intent.addAction("com.belvilio.effect.action.weibo.tencent.bind_failed");
        intent.addAction("com.belvilio.effect.action.weibo.tencent.bind_success");

        registerReceiver(weiboBindResultReceiver, intent);

        // A new NetUtils on each start. The MSG_show_checkNetWork case uses this latest instance.
        netUtils = new NetUtils(this, handler);
        netUtils.checkNetWorkStatus();

        // Rereads the config on a worker thread without the logged-in message.
        restoreAndReflesh(false);
        // The ad is fetched only while adAL holds no view. It runs on a worker thread because
        // updateAD makes an HTTP request.
        if (adAL == null || adAL.getChildCount() == 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    updateAD();
                }
            }).start();
        }
    }

    /**
     * Every bind result, success or failure on either service, ends in the same
     * handleActivityResult(0, 0, null) call on the share helper's auth handler.
     */
    BroadcastReceiver weiboBindResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action
                    .equals("com.belvilio.effect.action.weibo.sina.bind_success")
                    || action
                    .equals("com.belvilio.effect.action.weibo.sina.bind_failed")) {
                sinaUtils.getAuthHandler().handleActivityResult(0, 0, null);
            } else if (action
                    .equals("com.belvilio.effect.action.weibo.tencent.bind_success")
                    || action
                    .equals("com.belvilio.effect.action.weibo.tencent.bind_failed")) {
                sinaUtils.getAuthHandler().handleActivityResult(0, 0,
                        null);
            }
        }
    };

    @Override
    protected void onStop() {

        // Pairs with the registration in onStart.
        unregisterReceiver(weiboBindResultReceiver);

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the update check found a forced update, returning to this activity closes it.
        if (updateUtils.updateInfo != null && updateUtils.updateInfo.forceUpdate) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("onDestroy");
        // Pairs with the four registrations in initData.
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(pushReceiver);
        unregisterReceiver(reflushReceiver);
        unregisterReceiver(codeReceiver);
        // Quitting the looper drops any MainHandler or ADHandler messages still pending.
        handlerThread.quit();
    }

    @Override
    protected void onPause() {
        activityStatus = ACTIVITY_PAUSE;
        // While paused, this listener gets no onDownloadChanged calls; onResume registers it
        // again.
        mDownloadManager.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        activityStatus = ACTIVITY_RESUME;
        mDownloadManager.register(this);
        // The flag is cleared and committed before the reload message is sent, so each time the
        // flag is set the reload runs once. reflushData leaves it set after a failure, so a later
        // resume retries.
        if (AppConfig.preferences.getBoolean("reflush_flag", false)) {
            AppConfig.editor.putBoolean("reflush_flag", false);
            AppConfig.editor.commit();
            BelvilioAct$MainHandler mainHandler = new BelvilioAct$MainHandler(this,
                    handlerThread.getLooper());
            mainHandler.sendMessage(mainHandler.obtainMessage());
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saves the mode, the grid's first visible item and the pager page. onRestoreInstanceState
        // reads them back with defaults of thumb and 0.
        outState.putInt(SHOW_MODE, mode);
        if (magazine_gv != null) {
            outState.putInt(GRIDVIEW_FIRST_VISIBLE_POSITION,
                    magazine_gv.getFirstVisiblePosition());
        }
        if (viewPager != null) {
            outState.putInt(VIEWPAGER_CURRENT_ITEM,
                    viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The mode goes straight to setDisplayedChild, since the mode constants are the child
        // indexes. The big icon marks gallery mode and the small one thumb mode.
        mode = savedInstanceState.getInt(SHOW_MODE, MODE_THUMB);
        if (viewswitcher != null) {
            viewswitcher.setDisplayedChild(mode);
            if (mode == MODE_GALLERY) {
                mode_iv.setBackgroundResource(R.drawable.icon_mode_big_selector);
            } else {
                mode_iv.setBackgroundResource(R.drawable.icon_mode_small_selector);
            }
        }
        if (magazine_gv != null) {
            magazine_gv.setSelection(savedInstanceState.getInt(
                    GRIDVIEW_FIRST_VISIBLE_POSITION, 0));
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(
                    savedInstanceState.getInt(VIEWPAGER_CURRENT_ITEM, 0),
                    false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    final void hideAdView() {
        // The static showAd becomes false for the rest of the process. Later ad setups then make
        // adAL invisible, and onClick no longer shows the container.
        AppConfig.showAd = false;
        if (ad_container != null) {
            ad_container.setVisibility(View.GONE);
        } else {
            adAL.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams magazine_gv_rl_lp = (RelativeLayout.LayoutParams) magazine_gv
                .getLayoutParams();
        FrameLayout.LayoutParams mainview_rl_lp = (FrameLayout.LayoutParams) findViewById(
                R.id.mainview_rl).getLayoutParams();
        // Without the ad, the grid grows in portrait. On 4:3 it fills its parent and the main view
        // gains the ad height; otherwise one row and one spacing are added, for example 700 + 220
        // + 20 = 940 on the base scale.
        if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppConfig.screen4x3) {
                magazine_gv_rl_lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                mainview_rl_lp.height = mainview_rl_lp.height
                        + ad_container.getLayoutParams().height;
            } else {
                magazine_gv_rl_lp.height = Dimens.dimAz + Dimens.dimBe
                        + Dimens.dimAD;
                mainview_rl_lp.height = Dimens.dimAR + Dimens.dimBe
                        + Dimens.dimAD;
            }
            mainview_rl_lp.bottomMargin = 0;
        } else {
            if (AppConfig.screen4x3) {
                magazine_gv_rl_lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams vschild_ll_lp = (FrameLayout.LayoutParams) findViewById(
                        R.id.vschild_ll).getLayoutParams();
                // Three rows and two gaps. With dimBc = 220 and rate = 1.0 that is (int)(660 +
                // 55.56) = 715.
                vschild_ll_lp.height = (int) (Dimens.dimBc * 3 + 27.77777777777778 * rate * 2.0);
            } else {
                magazine_gv_rl_lp.height = Dimens.dimAx + Dimens.dimBe
                        + Dimens.dimAB;
            }
        }
        // The bottom padding that reserved room for the ad is removed.
        magazine_gv.setPadding(0, 0, 0, 0);

        // Column counts for each mode and orientation without ads. A 4:3 screen gets three gallery
        // columns in portrait instead of four.
        GridConfig.thumbColumnsPortrait = 4;
        GridConfig.thumbColumnsLandscape = 3;
        GridConfig.galleryColumnsLandscape = 3;
        GridConfig.galleryColumnsPortrait = 4;
        if (AppConfig.screen4x3) {
            GridConfig.galleryColumnsPortrait = 3;
        }
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        if (viewswitcher != null
                && viewswitcher.getDisplayedChild() == MODE_GALLERY) {
            viewswitcher.setDisplayedChild(MODE_GALLERY);
        }

        if (viewPagerAdapter != null) {
            viewPagerAdapter.clear();
        }
    }

    /**
     * Posts to the main thread, so download callbacks can call it from any thread. Each adapter is
     * refreshed only once it exists.
     */
    public void reflesh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (viewPagerAdapter != null) {
                    viewPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void restoreAndReflesh(final boolean restoreState) {
        // The message is shown only when restoreState is true.
        if (restoreState) {
            showMsg("\u7528\u6237\u5df2\u767b\u5f55,\u6b63\u5728\u5237\u65b0\u8ba2\u9605\u4fe1\u606f", false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ConfigJsonString = AppUtils.readConfigJsonString();

                // A config string of one character or less counts as missing. The error dialog
                // then finishes the activity when confirmed.
                if (ConfigJsonString != null && ConfigJsonString.length() > 1) {
                    JsonManager.parseConfigData(ConfigJsonString, handler);
                } else {
                    showMsg(AppUtils.getResources().getString(R.string.password_tip_data_pause), true);
                }
            }
        }).start();

    }

    /**
     * Posts to the main thread, so worker threads can call it. A new dialog is built on each call,
     * with the cancel button hidden and outside touches ignored. Only when isNeedFinish is true
     * does confirming also finish the activity.
     */
    public void showMsg(final String text, final boolean isNeedFinish) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DebugHelper dialog = new DebugHelper(BelvilioAct.this);
                dialog.setText(AppUtils.getResources().getString(R.string.text_tip));
                dialog.setData();
                dialog.setDebugInfo(text);
                dialog.setCommitButtonText(AppUtils.getResources().getString(R.string.confirm));
                dialog.setHiddenCancelButton();
                dialog.setCommitButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNeedFinish) {
                            finish();
                        }
                    }

                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setShowFlag(true);
            }
        });
    }

    /**
     * Built with no looper argument, so it is bound to the main thread that creates this activity.
     * Every view change from worker threads goes through it.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_show_checkNetWork:
                    netUtils.showCheckNetWorkDialog(
                            "网络不可用,是否现在设置网络?", false);
                    break;
                case MSG_show_loading:
                    // The panel shows only when AppUtils.SDCARD_PATH is set. msg.obj carries the
                    // tip text, as sent by openOrDownload's waiting callback.
                    if (AppUtils.SDCARD_PATH != null) {
                        loading_tv.setVisibility(View.VISIBLE);
                        loading_tv.setText((String) msg.obj);
                        loading_ll.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_hide_loading:
                    loading_tv.setVisibility(View.GONE);
                    loading_ll.setVisibility(View.GONE);
                    break;
                case MSG_setup_magazine_gv:
                    // The pager adapter is rebuilt; its pages are AppConfig.magazines (MainHandler
                    // sends no JSON along, so jsonList is null).
                    String jsonList = msg.getData().getString("magazines");
                    // The pager adapter is replaced on every message. The grid adapter is created
                    // on the first message and only notified after that.
                    setupViewPagerAdapter(jsonList);
                    if (adapter == null) {
                        adapter = new MagazineAdapter(BelvilioAct.this, magazine_gv, handler);
                        magazine_gv.setAdapter(adapter);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loading_ll.setVisibility(View.GONE);
                    // The sender sets savaToDB, spelled this way, when the list should also be
                    // written to the database.
                    if (msg.getData().getBoolean("savaToDB", false)) {
                        AppUtils.reflushMagazineDataToDB();
                    }
                    if (AppConfig.screen4x3
                            && type_orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // On 4:3 portrait in thumb mode, the main view's bottom margin and the
                        // grid's bottom padding both equal one row unit plus the ad height. With
                        // 247 and 228 that is 475.
                        if (mode == MODE_THUMB) {
                            RelativeLayout.LayoutParams magazine_gv_rl_lp = (RelativeLayout.LayoutParams) magazine_gv
                                    .getLayoutParams();
                            FrameLayout.LayoutParams mainview_rl_lp = (FrameLayout.LayoutParams) findViewById(
                                    R.id.mainview_rl).getLayoutParams();
                            int gv_padding_bottom = (int) (Dimens.dimBc + 27.77777777777778 * rate);
                            magazine_gv_rl_lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                            mainview_rl_lp.bottomMargin = gv_padding_bottom
                                    + ad_container.getLayoutParams().height;
                            mainview_rl_lp.height = Dimens.dimAR;
                            magazine_gv.setPadding(
                                    0,
                                    0,
                                    0,
                                    gv_padding_bottom
                                            + ad_container.getLayoutParams().height);
                        }
                    } else if (AppConfig.screen4x3
                            && type_orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        RelativeLayout.LayoutParams magazine_gv_rl_lp = (RelativeLayout.LayoutParams) magazine_gv
                                .getLayoutParams();
                        LinearLayout.LayoutParams adAL_layout_params = (LinearLayout.LayoutParams) adAL
                                .getLayoutParams();
                        // On 4:3 landscape the switcher child holds three rows and two gaps, and
                        // the ad takes the grid width at a 700:240 ratio.
                        magazine_gv_rl_lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        ((FrameLayout.LayoutParams) findViewById(R.id.vschild_ll)
                                .getLayoutParams()).height = (int) (Dimens.dimBc
                                * 3 + rate * 27.77777777777778 * 2);
                        adAL.getLayoutParams().width = magazine_gv
                                .getLayoutParams().width;
                        adAL.getLayoutParams().height = (int) (240f * (magazine_gv
                                .getLayoutParams().width / 700f));
                        adAL_layout_params.leftMargin = 0;
                        adAL_layout_params.rightMargin = 0;

                    }
                    break;
                case MSG_setup_ad:
                    if (adAL != null) {
                        // The list comes from updateAD, which sends it only when its first item
                        // has a thumb path.
                        List<Content> list = (List<Content>) msg.obj;
                        adAL.setList(list);
                        // The ad's page is built by the engine at the page size of this
                        // orientation, scaled to the shelf's width when scaleAd is set.
                        int current_width = DensityUtil.tranSize(type_orientation == Configuration.ORIENTATION_LANDSCAPE ? 1024 : 768, rate);
                        // The engine builds the page on a 1024 by 768 base in landscape or 768 by
                        // 1024 in portrait, scaled by rate.
                        int current_height = DensityUtil.tranSize(type_orientation == Configuration.ORIENTATION_LANDSCAPE ? 768 : 1024, rate);
                        if (AppConfig.scaleAd) {
                            if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // With a 700 wide grid the factor is 1.0 at rate = 1.0, and
                                // 700/702.5, about 0.996, at rate = 1.5.
                                ScaleFactors.landscape = magazine_gv.getLayoutParams().width / (700.0f + 5.0f * (rate - 1.0f));
                            } else {
                                ScaleFactors.portrait = magazine_gv.getLayoutParams().width / 700.0f;
                            }
                        }
                        if (jsonParserX != null) {
                            // The old engine is stopped before its views are removed and a new
                            // engine replaces it.
                            jsonParserX.stop();
                        }
                        adAL.removeAllViews();
                        jsonParserX = new AppGlobals(BelvilioAct.this, list, BelvilioAct.this, current_width, current_height);
                        // The engine gets the stored username only when the user is logged in, and
                        // null otherwise.
                        jsonParserX.account = UserUtils.isLogin() ? SyncLocks.preferences.getString("username", "") : null;
                        AbsoluteLayout content_layout = new AbsoluteLayout(BelvilioAct.this);
                        content_layout.setClickable(true);
                        // -1 by -1 is MATCH_PARENT in both directions, so the page fills adAL.
                        content_layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                        jsonParserX.buildPage(0, 0, content_layout, new ViewCallback() {
                            @Override
                            public void currentViewIsNull(View view) {
                            }
                        });
                        startAnimations(jsonParserX, 0);
                        // The page goes in at index 0, below any other children adAL holds.
                        adAL.addView(content_layout, 0);
                        adAL.setAdVisible(true);
                        if (!AppConfig.showAd) {
                            // INVISIBLE rather than GONE keeps the ad's space in the layout.
                            adAL.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    final void reflushData() {
        // The magazine list and the engine cache are cleared at once, before the worker thread
        // parses the new list.
        AppConfig.magazines = null;
        AppGlobals.cache.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String ConfigJsonString = AppUtils.readConfigJsonString();

                    if (ConfigJsonString != null) {
                        // A response holding an HTML doctype is taken as a served page rather than
                        // config JSON, and it is reported as no access.
                        if (ConfigJsonString.indexOf("<!DOCTYPE html>") != -1) {
                            showMsg(
                                    AppUtils.getResources().getString(R.string.state_data_updated_failed_no_access),
                                    false);
                            return;
                        }
                        JsonManager.parseMagazinenListJsonData(
                                ConfigJsonString, handler);
                    } else {
                        showMsg(
                                AppUtils.getResources().getString(R.string.state_data_updated_failed_no_access),
                                false);
                    }
                } catch (Exception e) {
                    showMsg(
                            AppUtils.getResources().getString(R.string.state_data_updated_failed_no_access),
                            false);
                    return;
                }
                // Reached only after a successful parse. Every failure path returns or skips past
                // this with the flag still set.
                AppConfig.editor.putBoolean("reflush_flag", false);
                AppConfig.editor.commit();
            }
        }).start();
    }

    final void setupViewPagerAdapter(String json) {
        // A new adapter is built on each call and replaces the pager's adapter. Page taps go to
        // openOrDownload.
        viewPagerAdapter = new MagazinePagerAdapter(this, json, viewPager,
                new MagazinePagerAdapter.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        openOrDownload(position);
                    }
                }, handler, sinaUtils);
        if (viewPagerAdapter != null) {
            viewPager.setAdapter(viewPagerAdapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        MyLog.e("onKeyDown");
        // Only the first back event is handled, so holding the key does not repeat it. Returning
        // true stops the default finish; the exit dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            boolean isDownloading = false;
            // A non-empty downloading list tells the exit dialog that downloads are running.
            final List<Content> contents = AppConfig.getDownloadManager()
                    .getDownloadingList();
            if (contents != null && !contents.isEmpty()) {
                isDownloading = true;
            }
            if (exitDialog == null) {
                // Built once and re-initialised on every back press with the current download
                // state.
                exitDialog = new ExitDialog(this, R.style.dialog_no_title);
            }
            exitDialog.init(handler, new ActionListener() {
                @Override
                public void action() {
                    // The download notification and service are stopped only if the download
                    // notification is running.
                    if (notificationUI != null
                            && NotificationUI.notificationFlag) {
                        notificationUI.notificationManager.cancel(R.string.app_name);
                        stopService(new Intent(BelvilioAct.this, DownloadService.class));
                    }
                    finish();
                }
            }, isDownloading);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    downloadManager.release();
                }
            }).start();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void reflushDB() {
        // Under SyncLocks.DB_LOCK, so other code that takes that lock cannot use the database
        // while the three stores are emptied. Each store is closed right after its deleteAll.
        if (!dbCommitFlag) {
            synchronized (SyncLocks.DB_LOCK) {
                ContentStore cstore = new ContentStore(false);
                cstore.deleteAll();
                cstore.close();
                SettingsDbHelper settingsDb = new SettingsDbHelper();
                settingsDb.deleteAll();
                settingsDb.close();
                DbSession dbSession = new DbSession();
                dbSession.deleteAll();
                dbSession.close();
            }
        } else {
            AppUtils.reflushMagazineDataToDB();
        }
    }

    final void updateAD() {

        // SyncLocks is prepared before the request on this worker thread.
        SyncLocks.prepare();

        String url = AppConfig.adUrl;
        Map<String, String> map = new HashMap<String, String>();

        // The ad is requested by POST with no parameters.
        String adJsonString = HttpUtil.doPost(url, map);

        if (adJsonString != null && !adJsonString.trim().equals("")) {
            // The local response shadows the field, so this. marks the last value acted on.
            if (this.adJsonString == null
                    || !adJsonString.equals(this.adJsonString)) {
                // The raw response is cached under the ad URL, inside the database lock.
                synchronized (SyncLocks.DB_LOCK) {
                    CacheStore lcacheStore = new CacheStore(false);
                    lcacheStore.put(url, adJsonString);
                    lcacheStore.close();
                }

                // The response is recorded before parsing, so an identical response is skipped
                // next time even if it yields no ad.
                this.adJsonString = adJsonString;
                // If the parser calls hideAd, the ad views are collapsed and reflush_flag is
                // cleared.
                List<Content> list = JsonManager.getADInfo(
                        adJsonString, true, new JsonManager.AdCallback() {
                            @Override
                            public void hideAd() {
                                hideAdView();
                                AppConfig.editor
                                        .putBoolean("reflush_flag",
                                                false);
                                AppConfig.editor.commit();
                            }
                        }, handler);

                // Only the first item is checked for a thumb path, but the whole list is sent to
                // MSG_setup_ad.
                if (list != null && !list.isEmpty()) {
                    Content content = list.get(0);
                    if (content != null && content.getThumbPath() != null) {
                        Message message = handler.obtainMessage();
                        message.what = MSG_setup_ad;
                        message.obj = list;
                        message.sendToTarget();

                        // The first item's timestamp, path, both JSON strings, page id and title
                        // are saved under loop_ad_ keys.
                        AppConfig.editor.putString(
                                "loop_ad_timesteamp",
                                content.getTimestamp());
                        AppConfig.editor.putString(
                                "loop_ad_dir",
                                content.getThumbPath());
                        AppConfig.editor.putString(
                                "loop_ad_json",
                                content.getJson());
                        AppConfig.editor.putString(
                                "loop_ad_json_port",
                                content.getJsonPort());
                        AppConfig.editor.putString(
                                "loop_ad_page_id",
                                content.getPageId());
                        AppConfig.editor.putString(
                                "loop_ad_title",
                                content.getTitle());
                        AppConfig.editor.commit();
                    }
                }
            }
        }
    }

    public void showPurchaseDialog() {
        // Shows a dialog only when salmon purchase is enabled; otherwise the call does nothing.
        // The dialog is built once, and its order listener is empty.
        if (AppVersion.isSalmonPurchaseEnabled()) {
            if (purchaseSalmonDialog == null) {
                purchaseSalmonDialog = new SalmonPurchaseDialog(BelvilioAct.this,
                        type_orientation, sinaUtils);
                purchaseSalmonDialog
                        .setListener(new OnMagazineOrdeRListener() {
                            @Override
                            public void onOrder(Order order) {
                            }
                        });
            }
            purchaseSalmonDialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the loading dialog shows, every touch is consumed here and never reaches the
        // views.
        if (loading_dialog != null && loading_dialog.isShowing()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onDownloadChanged(Content content) {
        // Any download change redraws both adapters on the main thread.
        reflesh();

    }

    DownloadUtils downloadUtils;

    /** A magazine tapped (grid or gallery): DownloadUtils downloads it (the loading panel meanwhile, then its progress on the shelf) or opens it in the reader. */
    final void openOrDownload(int position) {
        // Built on first use. The status hooks are empty, completion and view refresh call
        // reflesh, and the waiting hook drives the loading panel.
        if (downloadUtils == null) {
            downloadUtils = new DownloadUtils(this, new DownloadUtils.DownloadCallback() {
                public void onStatusComplete(int position) {
                }

                public void onStatusDownloading(int position) {
                }

                public void onStatusPause(int position) {
                }

                public void onStatusNoStart(int position) {
                }

                public void onCompleteMethod(int position) {
                    reflesh();
                }

                public void onWaitingMethod(boolean flag) {
                    // true sends MSG_show_loading with the adding text; false sends
                    // MSG_hide_loading, which ignores the text.
                    handler.obtainMessage(flag ? MSG_show_loading : MSG_hide_loading, getString(R.string.adding_downloadinfo_text2)).sendToTarget();
                }

                public void onReflushViewMethod(int position) {
                    reflesh();
                }
            });
        }
        // 处理收费期刊 (as PushAct.startDownload): a sold issue not bought is offered for sale, not downloaded
        Magazine magazine = AppConfig.magazines.get(position);
        // position must index AppConfig.magazines, the list both views show. The string
        // comparisons also handle a null purchase_type. Only a Buy build with type 7 or 3 that
        // handlerBuy refuses is stopped here.
        if (AppVersion.getPurchaseType() == PurchaseType.Purchase_Type_Buy
                && ("7".equals(magazine.purchase_type) || "3".equals(magazine.purchase_type))
                && !PurchaseUtils.handlerBuy(magazine, null)) {
            Toast.makeText(this, "请先购买该期杂志,方可下载阅读", Toast.LENGTH_LONG).show();
            // purchaseDialog exists only in editions without the login dialog. Otherwise the
            // salmon purchase path is tried.
            if (purchaseDialog != null) {
                purchaseDialog.show();
            } else {
                showPurchaseDialog();
            }
            return;
        }
        // Every other magazine goes to DownloadUtils, which downloads it or opens it.
        downloadUtils.downloadAction(position, false);
    }
}
