/*
 * Shows one category's articles in a list that grows page by page. loadPage fetches a page on a
 * new thread and posts the result back to the main thread, where showPage adds it and the list is
 * redrawn. The loading flag allows one request at a time, and lastPage stops onScroll from asking
 * for more. A tap opens a Weibo post, an ad or a past-issue page, or otherwise EntryActivity at
 * the tapped position.
 */
package phone.com.mediapad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilio.mmutils.UrlUtils;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.act.EntryActivity;
import phone.com.mediapad.act.MainActivity;
import phone.com.mediapad.adapter.ArticleListAdapter;
import phone.com.mediapad.helper.DataParser;
import phone.com.mediapad.model.CategoryItem;
import phone.com.mediapad.model.DiscussInfo;

/**
 * A category's articles, page by page: page n is the category's url with "&page=n"; scrolling to the end
 * loads the next page, until a page comes back empty. Page pageIndex is loaded first.
 */
public class ArticleListFragment extends ContentFragment implements AbsListView.OnScrollListener {
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This list is shared with the adapter and changed only in showPage, which runs on the main
	 * thread.
	 */
	final ArrayList<DiscussInfo> articles = new ArrayList<DiscussInfo>();
	private CategoryItem category;
	private ArticleListAdapter adapter;
	private TextView tip;
	boolean loading;
	boolean lastPage;

	public void setCategory(CategoryItem category) {
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.article_list, container, false);
		((TextView) view.findViewById(R.id.list_title)).setText(category.name);
		View menuButton = view.findViewById(R.id.list_menu);
		if (getActivity() instanceof MainActivity) {
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) getActivity()).getSlidingMenu().toggle();
				}
			});
		} else {
			menuButton.setVisibility(View.GONE);
		}
		tip = (TextView) view.findViewById(R.id.list_tip);
		ListView list = (ListView) view.findViewById(R.id.list_articles);
		adapter = new ArticleListAdapter(getActivity(), articles);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				if (openWeibo(articles.get(position)) || openElsewhere(articles.get(position))) {
					return;
				}
				Intent intent = new Intent(getActivity(), EntryActivity.class);
				// A copy of the rows loaded so far is sent along with the tapped position as
				// pageIndex.
				intent.putExtra("article_list", new ArrayList<DiscussInfo>(articles));
				intent.putExtra("pageIndex", position);
				startActivity(intent);
			}
		});
		showState();
		// A page is loaded only on the first show; when the view is made again over articles
		// already kept, or while a load is running, those are reused.
		if (articles.isEmpty() && !loading) {
			loadPage(pageIndex);
		}
		return view;
	}

	/** Loads page page of the list (0 starts the list afresh) in the background. */
	public void loadPage(final int page) {
		// A call made while a load is running is dropped, so fast scrolling does not fetch the
		// same page twice.
		if (loading) {
			return;
		}
		loading = true;
		showState();
		// For a reading plan's list (listType 3 with a plan set), the plan's id is appended,
		// joined with "&" when the url already has a query and "?" when it does not.
		final String base = category.url + (listType == 3 && readingPlan != null ? (category.url.contains("?") ? "&" : "?") + "plan=" + readingPlan.getId() : "");
		// For example, url ".../list.php?cat=5" with page 2 gives ".../list.php?cat=5&page=2".
		final String url = base + (base.contains("?") ? "&" : "?") + "page=" + page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<DiscussInfo> items = DataParser.parseArticles(UrlUtils.get(url));
				handler.post(new Runnable() {
					@Override
					public void run() {
						showPage(page, items);
					}
				});
			}
		}).start();
	}

	private void showPage(int page, ArrayList<DiscussInfo> items) {
		loading = false;
		// A null result means the load failed: the articles, pageIndex and lastPage all stay as
		// they were, so the next scroll asks for the same page again.
		if (items != null) {
			if (page == 0) {
				articles.clear();
			}
			articles.addAll(items);
			pageIndex = page;
			// An empty page marks the end of the list, and after that onScroll stops asking for
			// more.
			lastPage = items.isEmpty();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		showState();
		// This runs after showState, which would otherwise put the loading text back over the
		// failure message.
		if (items == null && tip != null) {
			tip.setText(R.string.phone_list_failed);
			tip.setVisibility(View.VISIBLE);
		}
	}

	private void showState() {
		if (tip != null) {
			tip.setText(R.string.phone_list_loading);
			// The tip shows only while the first rows are loading; once rows are on screen, later
			// pages load without it.
			tip.setVisibility(loading && articles.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This fires when the last row comes into view. For example, with rows 15 to 19 of 20
		// visible, 15 + 5 >= 20. The check on totalItemCount being 0 keeps an empty list from
		// starting a load here.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !lastPage) {
			loadPage(pageIndex + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** 3: a reading plan's articles (the plan's id goes with the url). */
	int listType;
	phone.com.mediapad.bean.ReadingPlan readingPlan;

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setReadingPlan(phone.com.mediapad.bean.ReadingPlan plan) {
		readingPlan = plan;
	}

	/** A Weibo post entry (type "weibo"): its post is fetched from its url and shown in WeiboDetailAct; false for others. */
	boolean openWeibo(DiscussInfo entry) {
		// For a Weibo entry this returns true at once, before the post has loaded; if the fetch or
		// the parse fails, no screen opens.
		if (!"weibo".equals(entry.type)) {
			return false;
		}
		final String url = entry.url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = UrlUtils.get(url);
				final com.sina.weibo.sdk.c.b.a_2 post;
				try {
					post = com.sina.weibo.sdk.c.b.a_2.a(new org.json.JSONObject(reply).getJSONObject("weibo"));
				} catch (Exception e) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have left its activity while the post was loading; in
						// that case nothing opens.
						if (getActivity() != null) {
							// The post is passed through a static field of WeiboDetailAct rather
							// than in the intent.
							phone.com.mediapad.act.WeiboDetailAct.status = post;
							startActivity(new Intent(getActivity(), phone.com.mediapad.act.WeiboDetailAct.class));
						}
					}
				});
			}
		}).start();
		return true;
	}

	/** Shows the rows again in the list style chosen in ContentStyleSettingAct ("action.list_style_changed"). */
	private final android.content.BroadcastReceiver styleReceiver = new android.content.BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered here and unregistered in onDestroy, so these two calls must
		// stay paired.
		getActivity().registerReceiver(styleReceiver, new android.content.IntentFilter("action.list_style_changed"));
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(styleReceiver);
		super.onDestroy();
	}

	/**
	 * An ad entry opens its page in the in-app browser (its time on screen tracked under its id); an entry of
	 * the period list (past issues) opens the prior detail page. False for an article the reader shows.
	 */
	boolean openElsewhere(DiscussInfo info) {
		Intent intent;
		if ("ad".equalsIgnoreCase(info.getType())) {
			intent = new Intent(getActivity(), phone.com.mediapad.share.InnerWebViewActivity.class)
					.putExtra("url", info.getUrl()).putExtra("type", "ad").putExtra("udid", info.getId());
		} else if ("period".equals(category.getKey())) {
			phone.com.mediapad.model.Article article = new phone.com.mediapad.model.Article();
			article.id = info.getId();
			article.title = info.getTitle();
			article.url = info.getUrl();
			intent = new Intent(getActivity(), phone.com.mediapad.act.PriorDetailAct.class)
					.putExtra(phone.com.mediapad.model.Article.class.getName(), article);
		} else {
			return false;
		}
		startActivity(intent);
		return true;
	}
}
