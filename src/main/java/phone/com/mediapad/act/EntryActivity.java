/*
 * Shows one article at a time from a list passed in the launching intent's extras. The view is a
 * pull-to-refresh list whose header and footer lead to the previous and next article, plus a
 * toolbar of six buttons. onCreate binds the toolbar views chosen by AppConfig.toolbarMode, sizes
 * them, drops entries typed "ad" from the list and calls showArticle. showArticle builds a new
 * EntryAdapter, labels the neighbours, restyles the buttons, marks the article read and sends
 * page-view events. onClick and onKeyDown act through the shared fields currentArticle, isStored
 * and isNightStyle, and database work runs under SyncLocks.DB_LOCK.
 */
package phone.com.mediapad.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.analytics.agent.PageTracker;
import com.google.analytics.tracking.android.EasyTracker;
import com.belvilio.mmutils.SyncLocks;
import phone.com.mediapad.R;
import phone.com.mediapad.adapter.EntryAdapter;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.db.CollectStore;
import phone.com.mediapad.db.OfflineDb;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.share.ShareActivity;
import phone.com.mediapad.share.ShareDialog;
import phone.com.mediapad.util.CollectionDataLoader;
import phone.com.mediapad.util.CommentSender;
import phone.com.mediapad.util.PrefUtil;
import phone.com.mediapad.util.SettingsStore;
import phone.com.mediapad.util.TimeFormatter;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.pull.LoadingLayout;
import phone.com.mediapad.view.pull.MultiEntryListView;
import phone.com.mediapad.view.pull.PullToRefreshListView;

/**
 * 文章详细页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class EntryActivity extends CommonAct implements View.OnClickListener{
   
    /** 工具栏 */
    private View toolbar;
    /** 后退按钮 */
    private View backButton;
    /** 转发按钮 */
    private View forwardButton;
    /** 查看评论按钮 */
    private View discussButton;
    /** 收藏按钮 */
    private ImageView storeButton;
    /** 图片按钮 */
    private ImageView picButton;
    /** 夜间模式按钮 */
    private View nightButton;
    /** 文章列表 */
    ArrayList articles;
    /** 文章列表 */
    MultiEntryListView entryListView;
    /** 头部刷新布局 */
    LoadingLayout headerLoadingLayout;
    /** 底部刷新布局 */
    LoadingLayout footerLoadingLayout;
    /** 文章列表布局 */
    PullToRefreshListView pullToRefreshList;
    /** 进度条 */
    ProgressBar progressBar;
    /** 错误提示图片 */
    ImageView errorTip;

    /** 文章列表适配器 */
    EntryAdapter adapter;
    /**
     * True when the launching extras carry pic_to_entry. In that case the picture button and the
     * back key close this screen with result 0 instead of opening a picture page, and the picture
     * button stays enabled even for articles with no image.
     */
    private boolean fromPicPage = false;// 是否是从图说页进入的详情页
    public static int requestCode = 201;

    /**
     * Created when the activity object is constructed, so it posts to that thread's looper.
     * showArticle queues its delayed runnables here, and it is also handed to EntryAdapter and
     * CollectionDataLoader.
     */
    Handler handler = new Handler();
    /** 当前所看文章序号 */
    int currentIndex = -1;
    /**
     * The article at currentIndex in the filtered list, set by showArticle before anything else
     * reads it. currentIndex starts at -1, so the first showArticle call, even for index 0, passes
     * the same-index guard.
     */
    private DiscussInfo currentArticle;
    /**
     * Whether currentArticle is in the CollectStore. It is reloaded in showArticle and flipped by
     * the store button, and it decides both the red background and whether a click adds or removes
     * the article.
     */
    private boolean isStored = false;
    /**
     * While true, dispatchTouchEvent consumes every touch. showArticle sets it, and in this file
     * the onAnimationEnd of each slide listener clears it.
     */
    boolean isAnimating = false;
    
    /** 是否夜间模式 */
    public boolean isNightStyle = false;
    
    /**
     * Sends favourite changes to the server; built in onCreate with the handler.
     */
    private CollectionDataLoader favoriteHelper;
    /**
     * A single worker thread, so background tasks run one after another; startBackgroundTask
     * replaces it once it has terminated.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Alpha fades of 100 ms, built in onCreate and used by toggleToolbar.
     */
    private Animation fadeIn;// 淡入淡出动画
    private Animation fadeOut;


    /**
     * TranslateAnimations of 250 ms that move by the view's own height: in from above, out to
     * above, in from below and out to below. Each carries a listener that clears isAnimating when
     * it ends.
     */
    Animation slideInFromTop;
    Animation slideOutToTop;
    Animation slideInFromBottom;
    Animation slideOutToBottom;
    
    // 跟随可移动风格滑动监听
    private class SlideInFromTopListener implements AnimationListener {
      /**
       * Kept so onAnimationEnd can reach the activity's isAnimating flag; the three listener
       * classes below do the same for their own animation.
       */
      private EntryActivity activity;

      public SlideInFromTopListener(EntryActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Lets dispatchTouchEvent pass touches through again once the slide has finished.
        activity.isAnimating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    }
    
    // 跟随可移动风格滑动监听
    private class SlideOutToTopListener implements AnimationListener {
      private EntryActivity activity;

      public SlideOutToTopListener(EntryActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        activity.isAnimating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
  
      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    }
    
    // 跟随可移动风格滑动监听
    private class SlideInFromBottomListener implements AnimationListener {
      private EntryActivity activity;

      public SlideInFromBottomListener(EntryActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        activity.isAnimating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
  
      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    }
    
    // 跟随可移动风格滑动监听
    private class SlideOutToBottomListener implements AnimationListener {
      private EntryActivity activity;

      public SlideOutToBottomListener(EntryActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        activity.isAnimating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    }
    
    /**
     * 显示文章
     * 
     * @param index
     *            索引值
     */
    void showArticle(int index) {

      // Showing the same index again returns at once, so the adapter is not rebuilt; this also
      // skips the read mark, the read report and the analytics below.
      if(currentIndex == index){
        return;
      }
      // 图片加载错误提示隐藏
      errorTip.setVisibility(View.GONE);
      // From here, touches are swallowed by dispatchTouchEvent until a slide listener clears the
      // flag.
      isAnimating = true;
      currentIndex = index;
      currentArticle = ((DiscussInfo) articles.get(index));
      // A fresh adapter is built for every article and replaces the previous one; onDestroy and
      // onStart reach only the latest one through this field.
      adapter = new EntryAdapter(this, this.handler,
                  this.entryListView, currentArticle.getId(), currentArticle, this.fromPicPage,
                  currentArticle.getLinkId(), new AdapterCallback(this));
      entryListView.setAdapter(adapter);
      // At the first article the header shows an end notice and gets no load listener, so pulling
      // down loads nothing. Any other index wires the header to PreviousPageLoader and labels it
      // with the previous title and its age.
      if (index == 0) {
        headerLoadingLayout.titleView.setText("当前已经是第一篇");
        headerLoadingLayout.timeView.setText("");
        headerLoadingLayout.setLoadListener(null);
      } else {

        headerLoadingLayout.setLoadListener(new PreviousPageLoader(EntryActivity.this));
        
        DiscussInfo entity = ((DiscussInfo) articles.get(index - 1));

        headerLoadingLayout.titleView
            .setText(new StringBuilder("上一篇:").append(
                (entity.getTitle())).toString());
        // The age label comes from the neighbour's timestamp, read as decimal seconds since the
        // epoch, because Long.valueOf needs a number. Under 60 s, which includes a future
        // timestamp, it reads one minute; 150 s gives 150/60 = 2 minutes; 7300 s gives 7300/3600 =
        // 2 hours. From 86400 s on, or with a null or empty timestamp, match stays false and the
        // formatted date is shown instead.
        boolean match =false;
        if(entity.getTimestamp() != null && !"".equals(entity.getTimestamp())){
          long diffSec = System.currentTimeMillis() / 1000 - Long.valueOf(entity.getTimestamp()) ;
          if(diffSec < 60){// 1分钟前
            match = true;
            headerLoadingLayout.timeView.setText("1分钟前");
          }
          if(! match && diffSec < 3600){// n分钟前
            match = true;
            headerLoadingLayout.timeView.setText((diffSec / 60)+"分钟前");
          }
          if(! match && diffSec < 24 * 3600){// n小时前
            match = true;
            headerLoadingLayout.timeView.setText((diffSec / 3600)+"小时前");
          }
        }
        if( ! match){
          headerLoadingLayout.timeView.setText(TimeFormatter.format((entity.getDate())));
        }
      }
      // Queued 200 ms later on the handler, after the new adapter has been set.
      handler.postDelayed(new ScrollToCurrentRunnable(EntryActivity.this), 200);
      // Mirrors the header logic: the last article gets an end notice and no footer listener. Any
      // other index links to NextPageLoader with the next title.
      if (index == articles.size() - 1) {
        footerLoadingLayout.titleView.setText("当前已经是最后一篇");
        footerLoadingLayout.timeView.setText("");
        footerLoadingLayout.setLoadListener(null);
      } else {
        footerLoadingLayout.setLoadListener(new NextPageLoader(EntryActivity.this));
        DiscussInfo entity = ((DiscussInfo) articles
            .get(index + 1));
        footerLoadingLayout.titleView
            .setText(new StringBuilder("下一篇:").append(
                (entity.getTitle())).toString());
        // Same thresholds as the header: one minute under 60 s, whole minutes under an hour, whole
        // hours under a day, otherwise the formatted date.
        boolean match =false;
        if(entity.getTimestamp() != null && !"".equals(entity.getTimestamp())){
          long diffSec = System.currentTimeMillis() / 1000 - Long.valueOf(entity.getTimestamp()) ;
          if(diffSec < 60){// 1分钟前
            match = true;
            footerLoadingLayout.timeView.setText("1分钟前");
          }
          if(! match && diffSec < 3600){// n分钟前
            match = true;
            footerLoadingLayout.timeView.setText((diffSec / 60)+"分钟前");
          }
          if(! match && diffSec < 24 * 3600){// n小时前
            match = true;
            footerLoadingLayout.timeView.setText((diffSec / 3600)+"小时前");
          }
        }
        if( ! match){
          footerLoadingLayout.timeView.setText(TimeFormatter.format((entity.getDate())));
        }
      }
      // 检查收藏状态
      synchronized (SyncLocks.DB_LOCK) {
        // Every CollectStore and OfflineDb open in this class is wrapped in SyncLocks.DB_LOCK, and
        // each is closed inside the same block. New database access here should follow the same
        // pattern.
        CollectStore s = new CollectStore(AppConfig.appContext, true);
        // Refreshes isStored for the new article so the store button colour and the next store
        // click both match the database.
        isStored = s.contains(currentArticle.getId());
        s.close();
      }

      // 适配样式
      ((ViewGroup) forwardButton.getParent())
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      ((ViewGroup) discussButton.getParent())
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      ((ViewGroup) backButton.getParent())
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      ((ViewGroup) storeButton.getParent())
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      ((ViewGroup) picButton.getParent())
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      ((ViewGroup) nightButton.getParent())
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      // Every button background was just reset to the theme drawable. The overrides below for
      // store, picture and night must come after that reset, or they would be painted over.
      // Toolbar mode 2 also puts the theme drawable on the toolbar itself.
      if (AppConfig.toolbarMode == 2) {
        toolbar
          .setBackgroundDrawable(SettingsStore.getButtonBackground());
      }
      if (isStored) {
        ((ViewGroup) storeButton.getParent())
            .setBackgroundResource(R.color.entry_button_red_bg);
      } else {
        ((ViewGroup) storeButton.getParent())
            .setBackgroundDrawable(SettingsStore.getButtonBackground());
      }

      // 注意有个对立的配色表
      if (currentArticle.getImageUrl() != null
          && !currentArticle.getImageUrl().trim().equals("")) {//有图片
        // With a non-blank image URL the picture button's parent is clickable. Without one it is
        // disabled, not focusable and greyed out.
        picButton
          .setImageResource(R.drawable.entry_pic);
        ((ViewGroup) picButton.getParent()).setEnabled(true);
        ((ViewGroup) picButton.getParent()).setFocusable(true);
        ((ViewGroup) picButton.getParent())
            .setBackgroundDrawable(SettingsStore.getButtonBackground());
      } else {
        picButton
          .setImageResource(R.drawable.entry_pic);
        ((ViewGroup) picButton.getParent()).setEnabled(false);
        ((ViewGroup) picButton.getParent()).setFocusable(false);
        ((ViewGroup) picButton.getParent())
            .setBackgroundResource(R.color.entry_button_gray_bg);
      }
      
      // When coming from the picture page, the button closes this screen. So it is re-enabled here
      // even when the article has no image, overriding the grey state set just above.
      if (fromPicPage) {// 注意有个对立的配色表
        picButton
          .setImageResource(R.drawable.entry_pic);
        ((ViewGroup) picButton.getParent()).setEnabled(true);
        ((ViewGroup) picButton.getParent()).setFocusable(true);
        ((ViewGroup) picButton.getParent())
            .setBackgroundDrawable(SettingsStore.getButtonBackground());
      }
      // A red background marks night mode as on, matching what onClick sets when the mode is
      // toggled.
      if (isNightStyle) {
        ((ViewGroup) nightButton.getParent())
            .setBackgroundResource(R.color.entry_button_red_bg);
      } else {
        ((ViewGroup) nightButton.getParent())
            .setBackgroundDrawable(SettingsStore.getButtonBackground());
      }
      
      // 延迟清除错误提示
      handler
          .postDelayed(new ClearTipRunnable(EntryActivity.this), 200);

      // The value 2 is both the test and the value stored, so an article already marked is not
      // saved or broadcast again. The save and markRead happen under the database lock, and the
      // broadcast with the link id goes out after the lock is released.
      if (2 != currentArticle.readStatus) {
        int oldStatus = currentArticle.readStatus;
        synchronized (SyncLocks.DB_LOCK) {
          OfflineDb db = new OfflineDb(AppConfig.appContext, false);
          // 标记文章已经查看
          currentArticle.readStatus = 2;
          db.save(currentArticle);
          db.markRead(currentArticle.getLinkId());
          db.close();
        }
        // 通知列表页已读
        Intent intent = new Intent("action.list_entry_readed");
        intent.putExtra("linkid", currentArticle.getLinkId());
        this.sendBroadcast(intent);
      }

      {
        // Reported on every showArticle call that gets past the same-index guard, whether or not
        // the article was already read.
        String url = currentArticle.getLinkId();
        CommentSender.reportRead(AppConfig.appContext, url);
      }
      
      // 零碎统计---start
      Context ctx = AppConfig.appContext;
      // String concatenation turns a null title into the text "null" rather than failing.
      String currentPageName =  "" + currentArticle.getTitle();
      String appName = ctx.getString(R.string.ga_appName);
      
      // The same page name goes to both trackers; the custom event content is the path
      // /appName/title.
      EasyTracker.getInstance().setContext(ctx);
      EasyTracker.getTracker().sendView(currentPageName);

      Map<String, String> bizParameters = new HashMap<String, String>();
      bizParameters.put("category", "页面");
      bizParameters.put("action", "浏览");
      bizParameters.put("content", "/" + appName + "/" + currentPageName);
      
      PageTracker.onEvent(ctx, "View", bizParameters);
      // 零碎统计----end
      
      
    }

    /**
     * 切换工具栏显示隐藏
     */
    final void toggleToolbar() {

      // The fade starts before the visibility change. A GONE toolbar fades in over 100 ms; a
      // visible one fades out and is hidden. onCreate leaves the toolbar GONE, so the first menu
      // key shows it.
      if (toolbar
          .getVisibility() == View.GONE) {
        toolbar
          .startAnimation(fadeIn);
        toolbar
          .setVisibility(View.VISIBLE);
      } else {
        toolbar
          .startAnimation(fadeOut);
        toolbar
          .setVisibility(View.GONE);
    }
    }

    /**
     * 在单线程执行器中运行后台任务（执行器已终止时重新创建）
     */
    void startBackgroundTask() {
      // Does nothing unless the preference enables it. isTerminated is true only after shutdown
      // and after all queued tasks have finished, and only then is a new executor created. Each
      // call queues one BackgroundTask.
      if (PrefUtil.isBackgroundTaskEnabled()) {
        if (executor.isTerminated()) {
          executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new BackgroundTask(this));
      }
    }
    
    /**
     * Swiping left opens the discussion screen for the current article. It passes the article as a
     * Serializable under the DiscussInfo class name, the same extras the discussion button sends.
     */
    @Override
    protected final void onSwipeLeft() {
      Intent localIntent = new Intent(this, DiscussAct.class);
      Bundle localBundle = new Bundle();
      localBundle.putSerializable(DiscussInfo.class.getName(), currentArticle);
      localIntent.putExtras(localBundle);
      startActivity(localIntent);
      overridePendingTransition(R.anim.push_left_in,
          R.anim.stand);
      super.onSwipeLeft();
    }

    /**
     * Returning true without calling super drops every event while isAnimating is set, so neither
     * the list nor the toolbar sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      if( isAnimating ){
        return true;
      }else{
        return super.dispatchTouchEvent(ev);
      }
    }
    
    /**
     * onCreate sets the listeners on each icon's parent layout, so v is compared with getParent()
     * and never with the icon views themselves.
     */
    @Override
    public void onClick(View v) {

      if ((v == backButton.getParent())) {
        finish();
        overridePendingTransition(R.anim.stand,
            R.anim.push_right_out);
      } else if (v == nightButton.getParent()){

        // Ignored until an adapter exists. Night mode uses progressbar and day mode uses
        // progressbar_Inverse, the same choice onCreate makes. The old bar is hidden before the
        // field is replaced, and the new one is shown after.
        if (null != adapter) {
          isNightStyle = !isNightStyle;
          progressBar
            .setVisibility(View.GONE);
          if (isNightStyle) {
            progressBar = ((ProgressBar) findViewById(R.id.progressbar));
            ((ViewGroup) nightButton
              .getParent()).setBackgroundDrawable(null);
            ((ViewGroup) nightButton
              .getParent())
                .setBackgroundResource(R.color.entry_button_red_bg);
          } else {
            progressBar = ((ProgressBar) findViewById(R.id.progressbar_Inverse));
            ((ViewGroup) nightButton
              .getParent())
                .setBackgroundDrawable(SettingsStore
                    .getButtonBackground());
          }
          
          pullToRefreshList.setNightStyle(isNightStyle);
          
          progressBar
            .setVisibility(View.VISIBLE);
          // The flag is committed to preferences and the adapter redrawn, then the header and
          // footer layouts are restyled to match.
          SyncLocks.editor.putBoolean("Is_Night_Style", isNightStyle);
          SyncLocks.editor.commit();
          adapter.notifyDataSetChanged();
          
          headerLoadingLayout.setNightStyle(isNightStyle);
          footerLoadingLayout.setNightStyle(isNightStyle);
          
        }
      } else if (v == forwardButton.getParent()) {

        // Shares the title, share URL, link id and content; the thumbnail is passed only when
        // non-empty, otherwise an empty string.
        String title = this.currentArticle.getTitle();
        String content = this.currentArticle.getContent();
        String imageUrl = "";
        if (this.currentArticle.getThumbnail() != null
            && this.currentArticle.getThumbnail().length() != 0) {
          imageUrl = this.currentArticle.getThumbnail();
        }
        (new ShareDialog(EntryActivity.this, ShareDialog.DEFAULT_TYPE)).share(title,
          this.currentArticle.getShareUrl(), imageUrl, content,
              this.currentArticle.getLinkId(), ShareActivity.class);
      } else if (v == picButton.getParent()) {

        // From the picture page, this screen closes with result 0 and the slide-out transition.
        // Otherwise PicSingleAct is started for a result with the article's title, image URL, link
        // id and share URL, and with entry_to_pic set to true.
        if (this.fromPicPage) {
          try {
            if (this.fromPicPage) {
              setResult(0);
            }
            finish();
            overridePendingTransition(
                R.anim.stand,
                R.anim.push_right_out);
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        } else {

          Intent localIntent = new Intent(EntryActivity.this,
              PicSingleAct.class);
          localIntent.putExtra(
              "title",
              (this.currentArticle.getTitle()));
          localIntent.putExtra("url",
              this.currentArticle.getImageUrl());
          localIntent.putExtra(
              "linkid",
              this.currentArticle.getLinkId());
          localIntent.putExtra(
              "share_url",
              (this.currentArticle.getShareUrl()));
          localIntent.putExtra(
              "entry_to_pic", true);

          startActivityForResult(localIntent,
              PicSingleAct.shareRequestCode);

          overridePendingTransition(R.anim.push_left_in,
              R.anim.stand);
        }

      } else if (v == discussButton.getParent()) {

        Intent localIntent = new Intent(EntryActivity.this,
            DiscussAct.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable(
            DiscussInfo.class.getName(),
            EntryActivity.this.currentArticle);
        localIntent.putExtras(localBundle);
        startActivity(localIntent);
        overridePendingTransition(R.anim.push_left_in,
            R.anim.stand);

      } else if (v == storeButton.getParent()) {

        // The database change, background change and server call happen together under the lock.
        // Removing sends mode 2 and restores the theme background; adding sends mode 1 and paints
        // the parent red. The store is closed inside the same block, and the toast is shown only
        // after the lock is released.
        int result = 0;
        synchronized (SyncLocks.DB_LOCK) {
          CollectStore store = new CollectStore(AppConfig.appContext, false);
          if (isStored) {
            store.remove(currentArticle.getId());
            result = R.string.delete_store;
            isStored = false;
            ((ViewGroup) storeButton.getParent())
                .setBackgroundDrawable(SettingsStore
                    .getButtonBackground());
            
            // 提交服务器取消收藏
            favoriteHelper.submitStore(AppConfig.appContext,
                "http://api.magazine.example/api_app_user.php", 2, currentArticle.getLinkId());
            
            
          } else {
            store.add(currentArticle);
            result = R.string.store_success;
            isStored = true;
            ((ViewGroup) storeButton.getParent())
                .setBackgroundDrawable(null);
            ((ViewGroup) storeButton.getParent())
                .setBackgroundResource(R.color.entry_button_red_bg);
            // 提交服务器标记收藏
            favoriteHelper.submitStore(AppConfig.appContext,
                "http://api.magazine.example/api_app_user.php", 1, currentArticle.getLinkId());
            
          }
          
          store.close();
        }

        // result holds the string resource chosen above, either delete_store or store_success.
        MessageToast toast = new MessageToast(AppConfig.appContext, 4);
        toast.setText(result);
        toast.show();
      }

    }

    /**
     * Order matters here: views and toolbar must be bound before showArticle runs, because
     * showArticle reads errorTip, both loading layouts and all six buttons.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.entry);
        // 默认为日间模式
        isNightStyle = PrefUtil.isNightMode();
        // 进入动画
        slideInFromTop = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromTop.setDuration(250l);
        slideInFromTop.setAnimationListener(new SlideInFromTopListener(this));
        
        // 退出动画
        slideOutToTop = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f);
        slideOutToTop.setDuration(250l);
        slideOutToTop.setAnimationListener(new SlideOutToTopListener(this));
        
        // 进入动画
        slideInFromBottom = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromBottom.setDuration(250l);
        slideInFromBottom.setAnimationListener(new SlideInFromBottomListener(this));
        
        // 退出动画
        slideOutToBottom = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutToBottom.setDuration(250l);
        slideOutToBottom.setAnimationListener(new SlideOutToBottomListener(this));
        
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(100);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(100);
        
        favoriteHelper = new CollectionDataLoader(handler);
        
        // The list view and its header and footer loading layouts all come from the
        // pull-to-refresh wrapper; showArticle relabels these layouts for each article.
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.entry_list);
        entryListView = pullToRefreshList.getRefreshableView();
        headerLoadingLayout = pullToRefreshList.getHeaderLayout();
        footerLoadingLayout = pullToRefreshList.getFooterLayout();
        entryListView
          .setCacheColorHint(R.color.transparent);
        entryListView.setFadingEdgeLength(0);
        entryListView.setDividerHeight(0);
        
        //完成初始化工具栏控件， 并根据工具栏模式修改其布局
        if(AppConfig.toolbarMode == 1){

          // Mode 1 binds the default toolbar views, mode 2 the bottom ones, mode 4 the left ones,
          // and every other value the right ones; only one set is wired to this activity.
          toolbar = findViewById(R.id.entry_toolbar_mode_default);
          forwardButton = findViewById(R.id.entry_toolbar_forward_mode_default);
          discussButton = findViewById(R.id.entry_discuss_mode_default);
          backButton  = findViewById(R.id.entry_back_mode_default);
          storeButton = (ImageView) findViewById(R.id.entry_store_mode_default);
          picButton = (ImageView) findViewById(R.id.entry_pic_mode_default);
          nightButton = findViewById(R.id.entry_night_mode_default);
        }else if(AppConfig.toolbarMode == 2){
          toolbar = findViewById(R.id.entry_toolbar_mode_bottom);
          forwardButton = findViewById(R.id.entry_toolbar_forward_mode_bottom);
          discussButton = findViewById(R.id.entry_discuss_mode_bottom);
          backButton  = findViewById(R.id.entry_back_mode_bottom);
          storeButton = (ImageView) findViewById(R.id.entry_store_mode_bottom);
          picButton = (ImageView) findViewById(R.id.entry_pic_mode_bottom);
          nightButton = findViewById(R.id.entry_night_mode_bottom);
        }else if(AppConfig.toolbarMode == 4){
          
          toolbar = findViewById(R.id.entry_toolbar_mode_left);
          forwardButton = findViewById(R.id.entry_toolbar_forward_mode_left);
          discussButton = findViewById(R.id.entry_discuss_mode_left);
          backButton  = findViewById(R.id.entry_back_mode_left);
          storeButton = (ImageView) findViewById(R.id.entry_store_mode_left);
          picButton = (ImageView) findViewById(R.id.entry_pic_mode_left);
          nightButton = findViewById(R.id.entry_night_mode_left);
        }
        else{
          toolbar = findViewById(R.id.entry_toolbar_mode_right);
          forwardButton = findViewById(R.id.entry_toolbar_forward_mode_right);
          discussButton = findViewById(R.id.entry_discuss_mode_right);
          backButton  = findViewById(R.id.entry_back_mode_right);
          storeButton = (ImageView) findViewById(R.id.entry_store_mode_right);
          picButton = (ImageView) findViewById(R.id.entry_pic_mode_right);
          nightButton = findViewById(R.id.entry_night_mode_right);
        }
        
        // Hidden at start; the menu key shows it through toggleToolbar.
        toolbar.setVisibility(View.GONE);
        
        // Each icon gets a square of Dimens.toolbarIconSize and its parent a square of
        // Dimens.toolbarButtonSize. The icon's layout params must be RelativeLayout params and its
        // parent must be a RelativeLayout, or the casts fail.
        RelativeLayout.LayoutParams tparams = (RelativeLayout.LayoutParams)forwardButton.getLayoutParams();
        tparams.width = Dimens.toolbarIconSize;
        tparams.height = Dimens.toolbarIconSize;
        forwardButton.setLayoutParams(tparams);
        RelativeLayout t = (RelativeLayout)forwardButton.getParent();
        ViewGroup.LayoutParams params = t.getLayoutParams();
        params.width = Dimens.toolbarButtonSize;
        params.height = Dimens.toolbarButtonSize;
        t.setLayoutParams(params);
        
        tparams = (RelativeLayout.LayoutParams)discussButton.getLayoutParams();
        tparams.width = Dimens.toolbarIconSize;
        tparams.height = Dimens.toolbarIconSize;
        discussButton.setLayoutParams(tparams);
        t = (RelativeLayout)discussButton.getParent();
        params = t.getLayoutParams();
        params.width = Dimens.toolbarButtonSize;
        params.height = Dimens.toolbarButtonSize;
        t.setLayoutParams(params);
        
        tparams = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
        tparams.width = Dimens.toolbarIconSize;
        tparams.height = Dimens.toolbarIconSize;
        backButton.setLayoutParams(tparams);
        t = (RelativeLayout)backButton.getParent();
        params = t.getLayoutParams();
        params.width = Dimens.toolbarButtonSize;
        params.height = Dimens.toolbarButtonSize;
        t.setLayoutParams(params);
        
        tparams = (RelativeLayout.LayoutParams)storeButton.getLayoutParams();
        tparams.width = Dimens.toolbarIconSize;
        tparams.height = Dimens.toolbarIconSize;
        storeButton.setLayoutParams(tparams);
        t = (RelativeLayout)storeButton.getParent();
        params = t.getLayoutParams();
        params.width = Dimens.toolbarButtonSize;
        params.height = Dimens.toolbarButtonSize;
        t.setLayoutParams(params);
        
        tparams = (RelativeLayout.LayoutParams)picButton.getLayoutParams();
        tparams.width = Dimens.toolbarIconSize;
        tparams.height = Dimens.toolbarIconSize;
        picButton.setLayoutParams(tparams);
        t = (RelativeLayout)picButton.getParent();
        params = t.getLayoutParams();
        params.width = Dimens.toolbarButtonSize;
        params.height = Dimens.toolbarButtonSize;
        t.setLayoutParams(params);
        
        tparams = (RelativeLayout.LayoutParams)nightButton.getLayoutParams();
        tparams.width = Dimens.toolbarIconSize;
        tparams.height = Dimens.toolbarIconSize;
        nightButton.setLayoutParams(tparams);
        t = (RelativeLayout)nightButton.getParent();
        params = t.getLayoutParams();
        params.width = Dimens.toolbarButtonSize;
        params.height = Dimens.toolbarButtonSize;
        t.setLayoutParams(params);

        
        // 加载进度条
        if (isNightStyle) {
          // Day and night use different progress bars; onClick swaps them the same way when the
          // mode changes.
          progressBar = (ProgressBar) findViewById(R.id.progressbar);
        } else {
          progressBar = (ProgressBar) findViewById(R.id.progressbar_Inverse);
        }
        pullToRefreshList.setNightStyle(isNightStyle);
        progressBar.setVisibility(View.VISIBLE);
        // 加载错误提示
        errorTip = (ImageView) findViewById(R.id.error_tip);
        RelativeLayout.LayoutParams etparams = (RelativeLayout.LayoutParams)errorTip.getLayoutParams();
        etparams.width = Dimens.errorTipWidth;
        etparams.height = Dimens.errorTipHeight;

        // 下拉刷新动作
        pullToRefreshList.setOnRefreshListener(new RefreshListener(this));
        
        ((ViewGroup) backButton.getParent()).setOnClickListener(this);
        ((ViewGroup) forwardButton.getParent()).setOnClickListener(this);
        ((ViewGroup) picButton.getParent()).setOnClickListener(this);
        ((ViewGroup) discussButton.getParent()).setOnClickListener(this);
        ((ViewGroup) storeButton.getParent()).setOnClickListener(this);
        ((ViewGroup) nightButton.getParent()).setOnClickListener(this);

        // The launching extras must hold the article list; pageIndex defaults to 0 and
        // pic_to_entry to false.
        Bundle localBundle = this.getIntent().getExtras();
        articles = (ArrayList) localBundle
            .get("article_list");

        final int pageIndex = localBundle.getInt(
            "pageIndex", 0);
        this.fromPicPage = localBundle.getBoolean("pic_to_entry", false);
        // Entries whose type is "ad" in any case are removed, and pageIndex is shifted down by the
        // number of ads before it. For [A, ad, B, ad, C] with pageIndex 4, the ads at 1 and 3
        // count, giving 4 - 2 = 2, which is C in [A, B, C]. With pageIndex 1, pointing at an ad,
        // no ad precedes it, so index 1 shows B.
        int dislikeCount = 0;
        if (articles != null && articles.size() > 0) {
          ArrayList tmp = new ArrayList();
          for (int i = 0; i < articles.size(); i++) {
            String type = ((DiscussInfo) articles.get(i)).getType();
            if (type != null && type.equalsIgnoreCase("ad")) {
              if (i < pageIndex) {
                dislikeCount++;
              }
              continue;
            }
            tmp.add(((DiscussInfo) articles.get(i)));
          }
          articles = tmp;
        }
        // First call of showArticle; currentIndex is still -1 here, so the call always runs.
        showArticle(pageIndex - dislikeCount);
        updateShadowHeight();
        // 手势监听
        setGestureListener(new EntryGestureListener(EntryActivity.this));
      }

    @Override
    protected void onDestroy() {

      // Only the most recent adapter is stopped, since showArticle replaces the field for each
      // article.
      if(adapter != null){
        adapter.stopPdf();
      }
      super.onDestroy();

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The menu key toggles the toolbar. A first back press closes the screen, with result 0 when
      // it came from the picture page. A repeated back event and every other key go to the
      // superclass.
      boolean handle = false;
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        toggleToolbar();
        handle = true;
      } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        if (this.fromPicPage) {
          setResult(0);
        }
        finish();
        overridePendingTransition(R.anim.stand,
            R.anim.push_right_out);
        handle = true;
      }else{// 检查父类是否需要处理
        handle = super.onKeyDown(keyCode, event);
      }

      return handle;
    }
    
    @Override
    protected void onPause() {
      // PageTracker is paused and resumed in step with the activity lifecycle.
      super.onPause();
      PageTracker.onPause(this);
      
    }

    @Override
    protected void onResume() {
      super.onResume();
      PageTracker.onResume(this);
    }

    @Override
    protected void onStart() {
        
      // adapter is null until the first showArticle. onCreate calls showArticle and runs before
      // onStart, so normally the flag is set on the current adapter.
      if(adapter !=null){
        adapter.visible = true;
      }
        super.onStart();
    }
}
