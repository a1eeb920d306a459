/*
 * Runs the magazine reader screen: a page pager with per-page effects, a thumbnail strip grouped
 * into albums, and live download progress. Progress arrives two ways: from the download manager as
 * a DownloadListener, only between onResume and onPause, and as broadcasts handled on a small
 * thread pool. Both paths end in updateContent, which edits the contents list and posts the view
 * change to uiHandler. Thumbnail lookups live in static AppConfig maps and page effects in the
 * static EffectRegistry list, so they outlive one activity instance. onCreate builds every view,
 * registers the receiver and starts the background handler thread that the other paths use.
 */
package phone.com.mediapad.act;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.belvilio.effect.EffectRegistry;
import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.EffectItem;
import com.belvilio.effect.cache.EffectCache;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effect.core.ScrollFlags;
import com.belvilio.effectX.salmon.views.SalmonViewPager;
import com.belvilio.mmutils.SyncLocks;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import phone.com.mediapad.R;
import com.belvilio.effect.bean.Magazine;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.common.AnimationEndListener;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.dialog.ExitDialog;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.download.DownloadListener;
import standard.com.mediapad.ui.BaseAct;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DownloadUtils;
import standard.com.mediapad.utils.LocalImageLoader;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.view.CustomThumbListView;
import standard.com.mediapad.view.ThumbArrowView;
import standard.com.mediapad.view.ThumbHorizontalScrollView;

/**
 * 阅读器
 */
public class MediaKitAct extends BaseAct implements DownloadListener {
    public SalmonViewPager pager;
    LocalImageLoader imageLoader;
    /**
     * Static, so it reflects whichever instance last passed onStart or onStop; it is true between
     * those two calls.
     */
    public static boolean isInForeground = false;

    int currentIndex = 0;
    int oldPageIndex = 0;
    int selectedIndex = -1;
    boolean downloading = false;
    LinearLayout thumbLayout;
    ThumbHorizontalScrollView thumbnailList;
    DownloadManager2 effectReader;
    private ProgressDialog loadingDialog;
    private ProgressBar loadingProgress;
    private View.OnClickListener clickListener = new MenuClickListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private boolean firstLaunch = true;
    RelativeLayout menuLayout, shieldLayout;
    ImageView pageNextButton, pagePrevButton, homeButton, backButton, pageBarOnButton1, pageBarOnButton2, pageBarOffButton1, pageBarOffButton2;
    /**
     * Raw list of Content. Its position i is the page index that buildThumbnails tags on each item
     * and compares with AppConfig.currentPageIndex.
     */
    List contents;
    Animation slideInAnimation, slideOutAnimation;
    /**
     * Configuration orientation, read once in onCreate: 2 is landscape and 1 is portrait. Any
     * other value skips all orientation-specific sizing.
     */
    int orientation;
    DownloadReceiver downloadReceiver;
    ExitDialog exitDialog;

    Magazine magazine;
    DownloadUtils downloadUtils;
    TextView pageTitle, downloadProgressText;

    /**
     * Started in onCreate and quit in onDestroy. Its looper runs DownloadHandler off the main
     * thread.
     */
    HandlerThread handlerThread = new HandlerThread("HandlerThread");
    /**
     * Chooses the path in saveMagazineData: true rewrites the magazine data through AppUtils,
     * false only wipes the stored table.
     */
    boolean reloadFromDb = true;
    Handler uiHandler = new UiHandler(this);
    int pageCount = 0;
    int firstPage;
    int lastPageIndex;

    /**
     * Starts the effects of page i and parks the rest. On page i, type 1 animations start, type 3
     * players start, type 4 web views load their url, and type 2 is left alone. Effects exactly
     * one page away are stopped (animations cleared, players stopped). Effects two or more pages
     * away are removed from the registry. With i = 5, an effect on page 3 is removed and one on
     * page 6 is stopped.
     */
    protected static void runAnimationModal(int i) {
        MyLog.w("runAnimationModal " + i);
        ScrollFlags.animationRunning = true;
        EffectItem effect;
        int i2 = EffectRegistry.effects.size();
        for (int j = 0; j < i2 + 0; j++) {
            effect = (EffectItem) EffectRegistry.effects.get(j);
            if (effect.pageIndex == i) {
                if (effect.type == 1) {
                    effect.view.startAnimation(effect.animation);
                    continue;
                }
                if (effect.type == 3) {
                    effect.player.start();
                    continue;
                }
                if (effect.type == 2) {
                    continue;
                }
                if (effect.type == 4)
                    effect.webView.loadUrl(effect.url);
            } else if (Math.abs(effect.pageIndex - i) > 1) {
                // Removing shifts later items down one slot. So j and the bound i2 both drop by
                // one: the item that moved into slot j is still visited, and the loop does not run
                // past the shrunk list.
                EffectRegistry.effects.remove(j);
                j--;
                i2 = i2 - 1;
            } else {
                if (effect.type == 1) {
                    effect.view.clearAnimation();
                    continue;
                }
                if (effect.type == 3) {
                    effect.player.stop();
                    continue;
                }
                if (effect.type == 2) {
                    continue;
                }
                if (effect.type == 4) {
                    continue;
                }
            }
        }
    }

    /**
     * scrollWidth is the divisor for the thumbnail scroll ratio saved in onSaveInstanceState.
     */
    int scrollState, scrollWidth = -1;
    float scrollRatio = -1;

    /**
     * 显示退出对话框
     */
    final void showExitDialog() {
        // Any magazine still in the download manager's downloading list passes hasDownloaded as
        // true to the dialog; a null or empty list gives false.
        List magazines = AppConfig.getDownloadManager().getDownloadingList();
        boolean hasDownloaded = false;
        if (magazines != null && !magazines.isEmpty())
            hasDownloaded = true;
        // The dialog is built once and reused on later back presses.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this, R.style.dialog_no_title);
        }
        exitDialog.show(uiHandler, new ExitCallback(this), hasDownloaded);
    }

    /**
     * 填充缩略图列表
     */
    static void buildThumbnails(MediaKitAct act) {
        // Rebuilds the strip from scratch. Each Content gets an item view tagged with its index.
        // An item with a story title opens a new album list, and later items join the latest
        // album. Example: titles on items 0 and 3 give album 0 for pages 0-2 and album 1 for pages
        // 3 onward. Finally, the album holding AppConfig.currentPageIndex is highlighted. Album
        // indexes equal thumbLayout child positions because albums are added in order, counting
        // from 0.
        act.thumbLayout.removeAllViews();
        // -2 is WRAP_CONTENT for both width and height; the 10 px side margins space the album
        // lists apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(10, 0, 10, 0);
        // listView stays null until the first album entry is seen, so contents.get(0) must have
        // a story title (the first of an album) or the else branch below fails.
        CustomThumbListView listView = null;
        int albumIndex = -1;
        for (int i = 0; i < act.contents.size(); i++) {
            Content content = (Content) act.contents.get(i);
            View itemView = act.getLayoutInflater().inflate(R.layout.thumb_item, null);
            itemView.setTag(R.id.tag_thumb_view_index, Integer.valueOf(i));
            ((TextView) itemView.findViewById(R.id.thumb_title)).setText(content.getTitle() + "(" + (i + 1) + ")");
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.thumb_progress);
            TextView progressText = (TextView) itemView.findViewById(R.id.progress_text);
            progressText.setText(content.progress + "%");
            progressBar.setProgress((int) content.progress);
            // The progress bar and percentage are made visible only for status 2; other statuses
            // leave them as inflated.
            if (content.status == 2) {
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            ImageView thumbImage = (ImageView) itemView.findViewById(R.id.thumb_img);
            String imagePath = null;
            // Landscape (2) takes the landscape thumbnail path and portrait (1) the portrait one.
            // Any other orientation leaves imagePath null, so no image is requested.
            if (act.orientation == 2) {
                imagePath = content.getThumbPath();
            } else if (act.orientation == 1) {
                imagePath = content.getThumbPathPort();
            }
            if (content != null && imagePath != null && !"".equals(imagePath)) {
                // When the loader returns a bitmap at once, the progress views are hidden and the
                // image is set here. A null result leaves the image unset at this point.
                Bitmap bitmap = act.imageLoader.load(imagePath, act, thumbImage, 1, new ThumbLoadCallback(act, progressBar, progressText));
                if (bitmap != null) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    thumbImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
            // The AppConfig maps are keyed by page index i: thumbAlbumIndexes gives the album
            // number, thumbViews the item view and albumTitles the album title.
            if (content.getStoryTitle() != null) {
                // 专辑的第一项新建一个列表
                listView = new CustomThumbListView(act, act.orientation);
                albumIndex++;
                listView.setTag(R.id.tag_thumb_album_index, Integer.valueOf(albumIndex));
                listView.setAlbumListener(new ThumbListListener(act));
                listView.setClickable(true);
                listView.setClosed(true);
                listView.setBackgroundResource(android.R.color.transparent);
                listView.addView(itemView);
                act.thumbLayout.addView(listView, params);
                AppConfig.thumbAlbumIndexes.put(i, albumIndex);
                AppConfig.thumbViews.put(i, itemView);
                AppConfig.albumTitles.put(albumIndex, content.getStoryTitle());
            } else {
                listView.addView(itemView);
                // This reads the item view saved by the previous build before the put below
                // replaces it. An album that was open (its item visible) therefore stays open
                // after a rebuild, and any other item starts hidden.
                if (AppConfig.thumbViews.get(i) != null && ((View) AppConfig.thumbViews.get(Integer.valueOf(i))).getVisibility() == View.VISIBLE) {
                    itemView.setVisibility(View.VISIBLE);
                    listView.setClosed(false);
                } else {
                    itemView.setVisibility(View.GONE);
                }
                AppConfig.thumbAlbumIndexes.put(i, albumIndex);
                AppConfig.thumbViews.put(i, itemView);
            }
            ThumbArrowView arrowView = (ThumbArrowView) itemView.findViewById(R.id.thumbArrowView);
            // Only the item for AppConfig.currentPageIndex shows its arrow and marks its album
            // list selected.
            if (AppConfig.currentPageIndex == i) {
                listView.setSelected(true);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams layoutParams_thumbImage = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.thumb_img)
                    .getLayoutParams();
            RelativeLayout.LayoutParams layoutParams_thumbProgress = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.thumb_progress)
                    .getLayoutParams();
            TextView titleView = (TextView) itemView.findViewById(R.id.thumb_title);
            RelativeLayout.LayoutParams layoutParams_title = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // Sizes come from Dimens, already scaled in onCreate. The title shows in landscape and
            // is INVISIBLE in portrait, where it still takes up space.
            if (act.orientation == 2) {
                layoutParams_thumbImage.width = Dimens.thumbImageWidthLandscape;
                layoutParams_thumbImage.height = Dimens.thumbImageHeightLandscape;
                layoutParams_thumbProgress.width = Dimens.thumbProgressWidthLandscape;
                layoutParams_thumbProgress.height = Dimens.thumbProgressHeightLandscape;
                layoutParams_title.width = Dimens.thumbTitleWidthLandscape;
                titleView.setVisibility(View.VISIBLE);
                titleView.setPadding(0, 0, 0, Dimens.thumbTitlePaddingBottom);
            } else if (act.orientation == 1) {
                layoutParams_thumbImage.width = Dimens.thumbImageWidthPortrait;
                layoutParams_thumbImage.height = Dimens.thumbImageHeightPortrait;
                layoutParams_thumbProgress.width = Dimens.thumbProgressWidthPortrait;
                layoutParams_thumbProgress.height = Dimens.thumbProgressHeightPortrait;
                layoutParams_title.width = Dimens.thumbTitleWidthPortrait;
                titleView.setVisibility(View.INVISIBLE);
                titleView.setPadding(0, 0, 0, 0);
            }
            itemView.findViewById(R.id.thumb_container)
                    .setPadding(Dimens.thumbContainerPaddingLeft, 0, Dimens.thumbContainerPaddingRight, 0);
            RelativeLayout.LayoutParams layoutParams_arrow = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.thumbArrowView)
                    .getLayoutParams();
            layoutParams_arrow.width = Dimens.thumbArrowWidth;
            layoutParams_arrow.height = Dimens.thumbArrowHeight;
            RelativeLayout.LayoutParams layoutParams_thumbImageLayout = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.thumb_img_rl)
                    .getLayoutParams();
            layoutParams_thumbImageLayout.leftMargin = Dimens.thumbImgLeftMargin;
            layoutParams_thumbImageLayout.bottomMargin = Dimens.thumbImgBottomMargin;
            layoutParams_thumbImageLayout.topMargin = Dimens.thumbImgTopMargin;
            layoutParams_thumbImageLayout.rightMargin = Dimens.thumbImgRightMargin;
            ((TextView) itemView.findViewById(R.id.progress_text)).setTextSize(0, Dimens.progressTextSize);
            titleView.setTextSize(0, Dimens.thumbTitleTextSize);
        }
        ((CustomThumbListView) act.thumbLayout.getChildAt((Integer) AppConfig.thumbAlbumIndexes.get(AppConfig.currentPageIndex))).setHighlighted(true);
    }

    /**
     * 清空缓存后重新加载
     */
    static void reloadContents(MediaKitAct act) {
        // The content map and effect cache are emptied before ReloadTask starts on its own thread,
        // away from the main thread.
        AppConfig.contentMap = null;
        EffectCache.clear();
        new Thread(new ReloadTask(act)).start();
    }

    /**
     * 保存杂志数据到数据库
     */
    static void saveMagazineData(MediaKitAct act) {
        // Without a DB reload the stored magazines are wiped under SyncLocks.DB_LOCK (as the tablet
        // reader's reflushDB), which serialises this write with other holders of the lock.
        if (!act.reloadFromDb) {
            synchronized (SyncLocks.DB_LOCK) {
                ContentStore dbHelper = new ContentStore(false);
                dbHelper.deleteAll();
                dbHelper.close();
            }
        } else {
            // With reloadFromDb set, AppUtils rewrites the stored magazine data instead of only
            // deleting it.
            AppUtils.reflushMagazineDataToDB();
        }
    }

    /**
     * 更新列表中与之匹配的Content
     */
    public final void updateContent(Content updateContent, int index) {
        // Finds the first Content whose udid equals that of updateContent; a null udid on either
        // side never matches. It copies progress, status, both thumbnail paths and both json
        // values into that Content. It then posts ContentUpdateTask with the list position and the
        // caller's index. Later entries with the same udid are left unchanged, and no match means
        // no UI work. DownloadReceiver calls this from a pool thread, which is why the view change
        // is posted to uiHandler rather than done here.
        if (MediaKitAct.this.contents != null) {
            int j = MediaKitAct.this.contents.size();
            for (int i = 0; i < j; i++) {
                Content content = (Content) MediaKitAct.this.contents.get(i);
                boolean matches = false;
                if (content != null && updateContent != null) {
                    if (content.getUdid() != null && updateContent.getUdid() != null) {
                        matches = content.getUdid().equals(updateContent.getUdid());
                    }
                }
                if (matches) {
                    content.progress = updateContent.progress;
                    content.status = updateContent.status;
                    content.setThumbPath(updateContent.getThumbPath());
                    content.setJson(updateContent.getJson());
                    content.setThumbPathPort(updateContent.getThumbPathPort());
                    content.setJsonPort(updateContent.getJsonPort());
                    MediaKitAct.this.contents.set(i, content);
                    uiHandler.post(new ContentUpdateTask(this, i, content, index));
                    // Stops at the first match.
                    break;
                }
            }
        }
    }

    /**
     * 收到下载的消息时调用
     */
    @Override
    public void onDownloadChanged(Content content) {
        // Ignored until thumbnails exist. Status becomes 2, the state buildThumbnails shows a
        // progress bar for, while progress is below 100. At 100 or more, progress is clamped and
        // status becomes 1: 120 turns into 100 with status 1. The index -1 is passed on to
        // updateContent.
        if (thumbLayout.getChildCount() > 0) {
            content.status = 2;
            if (content.progress >= 100) {
                content.progress = 100;
                content.status = 1;
            }
            updateContent(content, -1);
        }
    }

    /**
     * Core of 2 threads, up to 5, with idle extras ending after 3 s. Tasks queue once 2 are busy,
     * and extra threads start only when the 10-slot queue is full. With 5 running and 10 queued,
     * the next task goes to TaskRejectedHandler.
     */
    ThreadPoolExecutor threadPool = new ThreadPoolExecutor(2, 5, 3, TimeUnit.SECONDS, new ArrayBlockingQueue(10), new TaskRejectedHandler(this));

    static void noOp() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppVersion.versionType = VersionType.VERSION_TYPE_MEDIA_KIT;
        imageLoader = new LocalImageLoader();
        orientation = getResources().getConfiguration().orientation;
        // Dimens must be scaled by the inherited rate before any Dimens value is read, both below
        // and later in buildThumbnails.
        Dimens.scale(rate);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.effect);
        // Drops effects left in the static registry by an earlier reader.
        EffectRegistry.effects.clear();
        loadingDialog = new ProgressDialog(MediaKitAct.this);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the loading dialog has no title bar.
        loadingDialog.requestWindowFeature(1);
        loadingDialog.setMessage("Loading...");
        thumbnailList = (ThumbHorizontalScrollView) findViewById(R.id.thumbnail_list);
        effectReader = AppConfig.getDownloadManager();
        // Offsets are relative to the view's own size: slide-in moves from one full height below
        // into place, and slide-out does the reverse, each over 300 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(300);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideOutAnimation.setDuration(300);
        // The page-bar buttons, next/previous buttons and shield are looked up only in landscape.
        // In portrait these fields stay null, so any code using them must respect orientation.
        if (orientation == 2) {
            pageBarOffButton1 = (ImageView) MediaKitAct.this.findViewById(R.id.btn_pagebar_off_1);
            pageBarOffButton1.setOnClickListener(MediaKitAct.this.clickListener);
            pageBarOffButton2 = (ImageView) MediaKitAct.this.findViewById(R.id.btn_pagebar_off_2);
            pageBarOffButton2.setOnClickListener(MediaKitAct.this.clickListener);
            pageBarOnButton1 = (ImageView) MediaKitAct.this.findViewById(R.id.btn_pagebar_on_1);
            pageBarOnButton1.setOnClickListener(MediaKitAct.this.clickListener);
            pageBarOnButton2 = (ImageView) MediaKitAct.this.findViewById(R.id.btn_pagebar_on_2);
            pageBarOnButton2.setOnClickListener(MediaKitAct.this.clickListener);
            pageNextButton = (ImageView) MediaKitAct.this.findViewById(R.id.btn_page_next);
            pageNextButton.setOnClickListener(MediaKitAct.this.clickListener);
            pagePrevButton = (ImageView) MediaKitAct.this.findViewById(R.id.btn_page_prev);
            pagePrevButton.setOnClickListener(clickListener);
            shieldLayout = (RelativeLayout) findViewById(R.id.shield_rl);
            shieldLayout.setOnClickListener(new ShieldClickListener(this));
        }
        // Registered here and unregistered in onDestroy, so download broadcasts arrive for the
        // whole life of the activity, not only while it is visible.
        downloadReceiver = new DownloadReceiver(this, (byte) 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AnimationEndListener.DOWNLOAD_ACTION);
        registerReceiver(downloadReceiver, intentFilter);
        pager = (SalmonViewPager) MediaKitAct.this.findViewById(R.id.entry_gallery);
        thumbLayout = (LinearLayout) MediaKitAct.this.findViewById(R.id.thumb_layout);
        loadingProgress = (ProgressBar) MediaKitAct.this.findViewById(R.id.entry_progress);
        menuLayout = (RelativeLayout) MediaKitAct.this.findViewById(R.id.menu_layout);
        homeButton = (ImageView) MediaKitAct.this.findViewById(R.id.btn_home);
        backButton = (ImageView) MediaKitAct.this.findViewById(R.id.btn_back);
        pageTitle = (TextView) MediaKitAct.this.findViewById(R.id.page_title);
        downloadProgressText = (TextView) MediaKitAct.this.findViewById(R.id.download_progress);
        homeButton.setOnClickListener(this.clickListener);
        backButton.setOnClickListener(this.clickListener);
        pager.setOnPageChangeListener(this.pageChangeListener);
        downloadUtils = new DownloadUtils(this, new DownloadCallback(this));
        // Priority 10 is Thread.MAX_PRIORITY. The thread must be started before getLooper can hand
        // out its looper.
        handlerThread.setPriority(10);
        handlerThread.start();
        DownloadHandler handler = new DownloadHandler(this, handlerThread.getLooper());
        // One empty message sets DownloadHandler working on the background thread.
        handler.sendMessage(handler.obtainMessage());
        RelativeLayout.LayoutParams layoutParams_relativeLayout = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.container)).getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_homeButton = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_backButton = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_thumbImages = (RelativeLayout.LayoutParams) thumbnailList.getLayoutParams();
        if (orientation == 2) {
            // landscapeHeight divided by 768: a height of 600 gives 0.78125.
            ScaleFactors.landscape = ((float) Dimens.landscapeHeight) / 768.0f;
            RelativeLayout.LayoutParams layoutParams_pagePrevButton = (RelativeLayout.LayoutParams) pagePrevButton.getLayoutParams();
            layoutParams_pagePrevButton.width = Dimens.prevButtonWidth;
            layoutParams_pagePrevButton.height = Dimens.prevButtonHeight;
            RelativeLayout.LayoutParams layoutParams_pageNextButton = (RelativeLayout.LayoutParams) pageNextButton.getLayoutParams();
            layoutParams_pageNextButton.width = Dimens.nextButtonWidth;
            layoutParams_pageNextButton.height = Dimens.nextButtonHeight;
            RelativeLayout.LayoutParams layoutParams_pageBarOnButton1 = (RelativeLayout.LayoutParams) pageBarOnButton1.getLayoutParams();
            layoutParams_pageBarOnButton1.width = Dimens.pageBarOn1Width;
            layoutParams_pageBarOnButton1.height = Dimens.pageBarOn1Height;
            RelativeLayout.LayoutParams layoutParams_pageBarOnButtonView1 = (RelativeLayout.LayoutParams) findViewById(R.id.btn_pagebar_on_1).getLayoutParams();
            layoutParams_pageBarOnButtonView1.width = Dimens.pageBarOn1ViewWidth;
            layoutParams_pageBarOnButtonView1.height = Dimens.pageBarOn1ViewHeight;
            layoutParams_pageBarOnButtonView1.bottomMargin = Dimens.pageBarOn1BottomMargin;
            layoutParams_pageBarOnButtonView1.leftMargin = Dimens.pageBarOn1LeftMargin;
            RelativeLayout.LayoutParams layoutParams_pageBarOnButton2 = (RelativeLayout.LayoutParams) pageBarOnButton2.getLayoutParams();
            layoutParams_pageBarOnButton2.width = Dimens.pageBarOn2Width;
            layoutParams_pageBarOnButton2.height = Dimens.pageBarOn2Height;
            RelativeLayout.LayoutParams layoutParams_pageBarOnButtonView2 = (RelativeLayout.LayoutParams) findViewById(R.id.btn_pagebar_on_2).getLayoutParams();
            layoutParams_pageBarOnButtonView2.width = Dimens.pageBarOn2ViewWidth;
            layoutParams_pageBarOnButtonView2.height = Dimens.pageBarOn2ViewHeight;
            layoutParams_pageBarOnButtonView2.bottomMargin = Dimens.pageBarOn2BottomMargin;
            layoutParams_pageBarOnButtonView2.leftMargin = Dimens.pageBarOn2BottomMargin;
            layoutParams_pageBarOnButtonView2.rightMargin = Dimens.pageBarOn2RightMargin;
            RelativeLayout.LayoutParams layoutParams_relativeLayoutThumbnail = (RelativeLayout.LayoutParams) findViewById(R.id.relativeLayout1).getLayoutParams();
            layoutParams_relativeLayoutThumbnail.width = Dimens.landscapeWidth;
            layoutParams_relativeLayoutThumbnail.height = Dimens.landscapeHeight;
            RelativeLayout.LayoutParams layoutParams_pageBarOffButton1 = (RelativeLayout.LayoutParams) pageBarOffButton1.getLayoutParams();
            layoutParams_pageBarOffButton1.width = Dimens.pageBarOff1Width;
            layoutParams_pageBarOffButton1.height = Dimens.pageBarOff1Height;
            layoutParams_pageBarOffButton1.leftMargin = Dimens.pageBarOff1LeftMargin;
            layoutParams_homeButton.leftMargin = Dimens.homeLeftMarginLandscape;
            layoutParams_backButton.rightMargin = Dimens.backRightMarginLandscape;
            RelativeLayout.LayoutParams layoutParams_pageBarOffButton2 = (RelativeLayout.LayoutParams) pageBarOffButton2.getLayoutParams();
            layoutParams_pageBarOffButton2.width = Dimens.pageBarOff2Width;
            layoutParams_pageBarOffButton2.height = Dimens.pageBarOff2Height;
            layoutParams_pageBarOffButton2.rightMargin = Dimens.pageBarOff2RightMargin;
        } else if (orientation == 1) {
            // portraitWidth divided by 768: a width of 1536 gives 2.0.
            ScaleFactors.portrait = ((float) Dimens.portraitWidth) / 768.0f;
            layoutParams_relativeLayout.width = Dimens.containerWidth;
            layoutParams_relativeLayout.height = Dimens.containerHeight;
            RelativeLayout.LayoutParams layoutParams_relativeLayoutThumbnail = (RelativeLayout.LayoutParams) MediaKitAct.this.findViewById(R.id.relativeLayout1).getLayoutParams();
            layoutParams_relativeLayoutThumbnail.width = Dimens.portraitWidth;
            layoutParams_relativeLayoutThumbnail.height = Dimens.portraitHeight;
            RelativeLayout.LayoutParams layoutParams_menuLayout = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
            layoutParams_menuLayout.width = Dimens.portraitWidth;
            layoutParams_homeButton.leftMargin = Dimens.homeLeftMarginPortrait;
            layoutParams_backButton.rightMargin = Dimens.backRightMarginPortrait;
        }
        // Applied in both orientations, after the branch.
        RelativeLayout.LayoutParams layoutParams_topMenuLayout = (RelativeLayout.LayoutParams) findViewById(R.id.top_menu).getLayoutParams();
        layoutParams_topMenuLayout.height = Dimens.topMenuHeight;
        pageTitle.setTextSize(0, (float) Dimens.pageTitleTextSize);
        downloadProgressText.setPadding(Dimens.downloadProgressPaddingLeft, 0, 0, 0);
        downloadProgressText.setTextSize(0, (float) Dimens.downloadProgressTextSize);
        layoutParams_homeButton.width = Dimens.homeWidth;
        layoutParams_homeButton.height = Dimens.homeHeight;
        layoutParams_backButton.width = Dimens.backWidth;
        layoutParams_backButton.height = Dimens.backHeight;
        layoutParams_thumbImages.topMargin = Dimens.thumbListTopMargin;
    }

    @Override
    protected void onDestroy() {
        // The pager position is saved as the last read page before teardown; with no pager nothing
        // is saved.
        if (pager != null) {
            AppUtils.updateLastReadPage(magazine, pager.getCurrentItem());
        }
        // Pairs with registerReceiver in onCreate. Quitting stops the background looper, and the
        // effect cache is cleared with the screen.
        unregisterReceiver(downloadReceiver);
        handlerThread.quit();
        EffectCache.clear();
        super.onDestroy();
    }

    /**
     * 返回键弹出退出对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyLog.e("onKeyDown");
        // Home starts HomeKeyTask on its own thread and still passes the key on. Only a first,
        // non-repeated back press opens the exit dialog and is consumed. Held-down back repeats
        // and all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            new Thread(new HomeKeyTask(this)).start();
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        showExitDialog();
        return true;
    }

    @Override
    protected void onPause() {
        // The listener is held only while resumed, so onDownloadChanged is not called for a paused
        // screen; broadcasts still reach DownloadReceiver.
        effectReader.removeListener(this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        effectReader.addListener(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // commit writes the preference synchronously. The ratio is the scroll offset over
        // scrollWidth: 300 px into a 1200 px width stores 0.25.
        AppConfig.editor.putInt("mag_old_page_index", oldPageIndex);
        AppConfig.editor.commit();
        AppConfig.thumbScrollRatio = (float) thumbnailList.getScrollX() / scrollWidth;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        isInForeground = true;
        EasyTracker.getInstance().activityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        isInForeground = false;
        EasyTracker.getInstance().activityStop(this);
        super.onStop();
    }

    /**
     * The download service's page broadcast: the finished page's thumbnail and the magazine's
     * progress are updated (in the pool), and the page is rebuilt when it is near the one shown.
     */
    static final class DownloadReceiver extends android.content.BroadcastReceiver {
        final MediaKitAct act;

        DownloadReceiver(MediaKitAct act, byte unused) {
            this.act = act;
        }

        @Override
        public void onReceive(android.content.Context context, final android.content.Intent intent) {
            // The work runs on the pool so onReceive returns at once; view changes are posted back
            // to uiHandler.
            act.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    int total = intent.getIntExtra("total", 1);
                    // Progress is the finished percent minus the error percent, each truncated.
                    // With total 10, finished 7 and errors 1, that gives 70 - 10 = 60. A missing
                    // total counts as 1.
                    int progress = (int) (100 * ((float) intent.getIntExtra("finished", 0)) / total) - (int) (100 * ((float) intent.getIntExtra("download_errors", 0)) / total);
                    Content entity = intent.getParcelableExtra("entity");
                    if (entity == null) {
                        return;
                    }
                    // The broadcast entity is marked status 1 before matching, and the computed
                    // progress goes to updateContent as its index argument.
                    entity.status = 1;
                    act.updateContent(entity, progress);
                    final standard.com.mediapad.adapter.DetailPagerAdapter adapter = (standard.com.mediapad.adapter.DetailPagerAdapter) act.pager.getAdapter();
                    // No adapter yet means the pager has no pages to refresh.
                    if (adapter == null) {
                        return;
                    }
                    int sortId;
                    try {
                        // A sortid that fails to parse becomes -1. updatePage still receives it,
                        // but no page refresh is posted.
                        sortId = Integer.valueOf(entity.getSortid());
                    } catch (Exception e) {
                        sortId = -1;
                    }
                    adapter.updatePage(sortId);
                    final int page = sortId;
                    // Only pages within one of the current item are refreshed: with current item
                    // 4, pages 3, 4 and 5 qualify. Only page 4 is also shown again through
                    // showPage.
                    if (page >= 0 && Math.abs(page - act.pager.getCurrentItem()) < 2) {
                        act.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                if (page == act.pager.getCurrentItem()) {
                                    standard.com.mediapad.adapter.DetailPagerAdapter.showPage(adapter.pageViews, page);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
