/*
 * Shows the detail of an article, passed as a serialized Article extra, in a pull-to-refresh list.
 * onCreate sets up the title bar and list, then starts a worker thread that runs loadDetail. When
 * online, that fetches the article URL, and only a non-blank response that differs from
 * cachedContent is saved to the cache database and shown. showDetail parses the text with
 * DiscussParser and posts a DetailAdapter to the list, or hides the list and keeps the loading
 * view when parsing gives nothing. The worker makes all view changes through the main-thread
 * handler.
 */
package phone.com.mediapad.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;
import com.belvilio.mmutils.NetworkUtils;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.DetailAdapter;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.db.CacheDb;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.model.Article;
import phone.com.mediapad.model.DetailData;
import phone.com.mediapad.service.CommentSender;
import phone.com.mediapad.service.DiscussParser;
import phone.com.mediapad.view.PullToRefreshListView;

//详情页面
public class PriorDetailAct extends CommonAct implements OnClickListener {

	String url;
	PullToRefreshListView listView;
	Context context;
	DetailAdapter adapter;
	View loadingView;
	private TitleBar titleBar;
	private DetailData detailData;
	private CommentSender loader;
	private Article article;
	Handler handler = new Handler(); 

	/**
	 * Starts empty, so the first non-blank response always counts as new.
	 */
	String cachedContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prior_detail);
		// 2 初始化View，并获取传递参数
		context = this;
		// The handler given here is shared with the DetailAdapter built in showDetail.
		loader = new CommentSender(context, handler);

		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {

			@Override
			public void onLeftButtonClick() {
				finish();
				overridePendingTransition(R.anim.stand, R.anim.push_right_out);
			}

			@Override
			public void onRightButtonClick() {
			}
		});
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.initRefresh();
		listView.setOnRefreshListener(new PullToRefreshListView.SwipeRefreshListener() {

			@Override
			public void onRefresh() {
			}
		});

		loadingView = findViewById(R.id.loading);

		// 3 初始化参数
		listView.setDividerHeight(Dimens.dividerHeight);
		Intent intent = getIntent();
		// The Article is keyed by its class name. Its url is both the fetch address and the cache
		// key.
		article = (Article) intent.getSerializableExtra(Article.class.getName());
		url = article.url;
		
		// 2 获取内容并显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadDetail();
			}
		}).start();
	}

	// 联网获取内容，有新内容时写入缓存并显示
	private void loadDetail() {
		// The network check and the cache database both use the application context from
		// AppConfig.
		if (NetworkUtils.isNetworkAvailable(AppConfig.context)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.VISIBLE);
				}
			});
			String content = UrlUtils.get(url);
			// Example: a response equal to cachedContent, or one of only whitespace, just hides
			// the loading view without parsing again.
			if (content != null && !content.trim().equals("")
					&& (cachedContent == null || !content.equals(cachedContent))) {
				// Holds SyncLocks.DB_LOCK while the cache database is opened, saved to and closed.
				synchronized (SyncLocks.DB_LOCK) {
					CacheDb cacheDb = new CacheDb(AppConfig.context, false);
					// The response is stored under the article URL.
					cacheDb.save(url, content);
					cacheDb.close();
				}
				cachedContent = content;
				// showDetail runs on this worker thread and posts only its view changes.
				showDetail();
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingView.setVisibility(View.GONE);
					}
				});
			}
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	// 按钮事件
	public boolean onKeyDown(int key_code, KeyEvent KPEvent) {
		boolean isProcess = false;
		// Only the first back press is handled, and it leaves with the same transition as the
		// title bar's left button.
		if (key_code == KeyEvent.KEYCODE_BACK && KPEvent.getRepeatCount() == 0) {
			isProcess = true;
			finish();
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);
		} else {
			isProcess = super.onKeyDown(key_code, KPEvent);
		}
		return isProcess;
	}

	final void showDetail() {
		// 获取内容，并显示
		if (!TextUtils.isEmpty(cachedContent)) {
			// If cachedContent is empty, detailData keeps its previous value, which is null on the
			// first call.
			detailData = DiscussParser.parse(cachedContent);
		}

		if(detailData != null) {
			// The passed article is attached to the parsed data before the adapter is built from
			// it.
			detailData.article = article;
			adapter = new DetailAdapter(context, listView, detailData, handler, loader);
			// 显示内容
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
					listView.setAdapter(adapter);
				}
			});
		} else {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// When parsing gives no data, the list is hidden and the loading view stays
					// visible.
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
}
