/*
 * Shows the comments for one linked item and lets the user post a new one. onCreate reads the
 * DiscussInfo extra, builds the first-page comment URL and starts LoadCommentsThread.
 * updateDiscussData fetches that URL, parses it, caches a successful result and hands the list to
 * bindAdapter, which builds a DiscussAdapter and posts the binding through the shared handler.
 * Posting goes through the slide-up input panel or through DiscussInputAct. With no login cookie
 * the user is first sent to LoginAct, and onActivityResult either resumes the send or refreshes
 * the list, depending on the request code.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import phone.com.mediapad.R;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;
import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.model.DiscussList;
import phone.com.mediapad.adapter.DiscussAdapter;
import phone.com.mediapad.adapter.OnItemActionListener;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.cache.CacheWriter;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.helper.DiscussParser;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;
import phone.com.mediapad.view.PullToRefreshListView;

public class DiscussAct extends CommonAct implements View.OnClickListener, OnItemActionListener {
	/**
	 * Item id taken from the DiscussInfo extra, or empty when the extra has none. When empty, no
	 * comments are loaded; the value is passed with each sendComment call.
	 */
	String linkId = "";
	/**
	 * Session cookie, read from preferences or returned by LoginAct. When empty, onClick sends the
	 * user to log in before sending, and onCreate leaves it out of commentUrl.
	 */
	String loginCookie = "";
	private MyTextView commentCountView;
	private MyTextView titleView;
	private View backButton;
	private View addButton;
	View inputButton;
	View inputContainerLayout;
	View inputContainer;
	View cancelContainer;
	View okContainer;
	MyEditText contentEdit;
	private TranslateAnimation showInputAnimation;
	TranslateAnimation hideInputAnimation;
	DiscussInfo discussInfo;
	DiscussList discussData;
	PullToRefreshListView listView;
	DiscussAdapter adapter;
	LinearLayout loadingView;
	Handler handler = new Handler();
	/**
	 * Body of the last fetched response that was parsed. updateDiscussData compares new fetches
	 * against it, so an unchanged body skips reparsing, caching and rebinding.
	 */
	String lastResponse = null;
	/**
	 * Stops bindAdapter from running its body again while a build is already in progress.
	 */
	private boolean isLoading = false;
	String commentUrl = "";
	CommentSender commentSender;
	/**
	 * Page number to request next. commentUrl always loads page 1, so this goes back to 2 whenever
	 * the list is rebuilt.
	 */
	int nextPage = 2;
	/**
	 * A single worker thread, so refreshes run one at a time in the order they were submitted.
	 * onDestroy shuts it down, and refreshData replaces it once it has terminated.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Opens DiscussInputAct with the current DiscussInfo, stored under the class-name key that
	 * DiscussInputAct reads back. Request code 2 makes onActivityResult refresh the list on
	 * return.
	 */
	static void goToDiscussInput(final DiscussAct act) {
		final Intent intent = new Intent(act, DiscussInputAct.class);
		final Bundle bundle = new Bundle();
		bundle.putSerializable(DiscussInfo.class.getName(), act.discussInfo);
		intent.putExtras(bundle);
		act.startActivityForResult(intent, 2);
		act.overridePendingTransition(R.anim.push_left_in, R.anim.stand);
	}

	/**
	 * Opens LoginAct with a flag asking it to return here. Request code 3 makes onActivityResult
	 * read the returned login_cookie and try sendComment again.
	 */
	final void goToLogin() {
		final Intent intent = new Intent(this, LoginAct.class);
		final Bundle bundle = new Bundle();
		bundle.putBoolean("shouldGoBackToDiscuss", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.push_left_in, R.anim.stand);
	}

	/**
	 * Sends the inline editor's text, together with linkId and loginCookie, through commentSender.
	 * Text made only of spaces, e.g. "  ", trims to empty and only shows a toast. A null Editable
	 * does nothing.
	 */
	private void sendComment() {
		final Editable contentEditable = contentEdit.getText();
		if (contentEditable != null) {
			final String content = contentEditable.toString().trim();
			if (content.equals("")) {
				final MessageToast messageToast = new MessageToast(
						AppConfig.context, 4);
				messageToast.setText("内容不能为空");
				messageToast.show();
			} else {
				cancelContainer.setClickable(true);
				cancelContainer.setFocusable(true);
				okContainer.setClickable(true);
				okContainer.setFocusable(true);
				commentSender.showMessage("发送评论中,请稍候...", false);
				commentSender.send(AppConfig.context,
						"http://api.magazine.example/api_app_user.php",
						linkId, content, loginCookie);
			}
		}
	}

	/**
	 * Queues a RefreshTask on the single worker. isTerminated is true only after shutdown, once
	 * every task has finished, as after onDestroy; in that case a new executor is built so the
	 * call still runs.
	 */
	@Override
	public final void refreshData() {
		if (executor.isTerminated()) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new RefreshTask(this));
	}

	/**
	 * Fetches commentUrl on the calling thread. With no network it only hides the loading view,
	 * and a null response changes nothing. On status 1 the body is cached under the URL and bound
	 * to the list; any other status posts EmptyListTask to the handler.
	 */
	final void updateDiscussData() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.GONE);
		} else {
			final String response = UrlUtils.get(commentUrl);
			// Only rebuild the list when the response has changed
			if ((lastResponse == null && response != null)
					|| (lastResponse != null && response != null && !lastResponse
							.equals(response))) {
				// Example: on the first load, lastResponse goes from null to the body. A later
				// refresh that returns the same body fails both tests, so discussData, the cache
				// and nextPage stay as they are.
				lastResponse = response;
				discussData = DiscussParser.parse(response, 1);
				if (discussData.status == 1) {
					// The cache write and the flush both happen while holding the shared DB_LOCK,
					// so they do not interleave with other code that synchronizes on it.
					synchronized (SyncLocks.DB_LOCK) {
						final CacheWriter cacheWriter = new CacheWriter(
								AppConfig.context, false);
						cacheWriter.write(commentUrl, response);
						cacheWriter.flush();
					}
					bindAdapter();
				} else {
					handler.post(new EmptyListTask(this));
				}
				nextPage = 2;
			}
		}
	}

	/**
	 * Builds a new adapter over discussData and posts BindAdapterTask to the handler for the view
	 * work. commentUrl asks for 10 comments per page, so 7 items mark the list as having no more
	 * pages, while exactly 10 leaves paging on.
	 */
	final void bindAdapter() {
		if (!isLoading) {
			isLoading = true;
			adapter = new DiscussAdapter(this, discussData, listView, handler);
			if (discussData.items.size() < 10) {
				adapter.setNoMoreData(true);
			} else {
				adapter.setNoMoreData(false);
			}
			handler.post(new BindAdapterTask(this));
			isLoading = false;
		}
	}

	/**
	 * Chooses what to do from the request code alone. Code 2 always refreshes the list. Code 3
	 * sends the comment if a non-empty cookie came back or was already held; otherwise it shows a
	 * failure message. A null Intent keeps the previous loginCookie.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			refreshData();
		} else if (requestCode == 3) {
			try {
				if (data != null) {
					loginCookie = data.getStringExtra("login_cookie");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(loginCookie)) {
				sendComment();
			} else {
				commentSender.showMessage("发送失败", true);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// The input button hides itself and slides the panel up. Cancel hides the keyboard and
		// slides the panel down. OK hides the keyboard and then either sends the comment or goes
		// to login first.
		if (v == inputButton) {
			inputButton.setVisibility(View.GONE);
			inputContainer.setVisibility(View.GONE);
			inputContainerLayout.setVisibility(View.VISIBLE);
			inputContainer.startAnimation(showInputAnimation);
			inputContainer.setVisibility(View.VISIBLE);
		} else if (v == cancelContainer) {
			// getCurrentFocus can return null; the catch stops that from crashing the click.
			try {
				((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				
			}
			inputContainerLayout.setVisibility(View.VISIBLE);
			inputContainer.startAnimation(hideInputAnimation);
			inputContainer.setVisibility(View.GONE);
		} else if (v == okContainer) {
			try {
				((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e2) {
				
			}
			// Without a cookie, the send waits for LoginAct and resumes in onActivityResult.
			if (TextUtils.isEmpty(loginCookie)) {
				goToLogin();
			} else {
				sendComment();
			}
		}
	}

	/**
	 * Binds the views, sizes them from Dimens, and wires up listeners and animations. It then
	 * reads the DiscussInfo extra, which must be present because getExtras is used without a null
	 * check.
	 */
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.discuss_main);
		commentCountView = ((MyTextView) findViewById(R.id.discuss_num));
		titleView = ((MyTextView) findViewById(R.id.discuss_title));
		listView = ((PullToRefreshListView) findViewById(R.id.discuss_list));
		listView.setup();
		loadingView = ((LinearLayout) findViewById(R.id.loading));
		backButton = findViewById(R.id.discuss_back);
		addButton = findViewById(R.id.discuss_add);
		inputButton = findViewById(R.id.discuss_input_button);
		inputButton.setOnClickListener(this);
		inputContainerLayout = findViewById(R.id.discuss_input_container_rl);
		inputContainer = findViewById(R.id.discuss_input_container);
		cancelContainer = findViewById(R.id.cancel_container);
		cancelContainer.setOnClickListener(this);
		okContainer = findViewById(R.id.ok_container);
		okContainer.setOnClickListener(this);
		contentEdit = ((MyEditText) findViewById(R.id.discuss_content_edit));
		final RelativeLayout discussInfoRL = (RelativeLayout) findViewById(R.id.discuss_info_container);
		((RelativeLayout.LayoutParams) discussInfoRL.getLayoutParams()).height = Dimens.discussInfoHeight;
		// The layout params are changed in place and then set back, so the view requests a new
		// layout.
		discussInfoRL.setLayoutParams(discussInfoRL.getLayoutParams());
		((RelativeLayout.LayoutParams) titleView.getLayoutParams()).leftMargin = Dimens.titleLeftMargin;
		titleView.setLayoutParams(titleView.getLayoutParams());
		titleView.setTextSize(Dimens.titleTextSize);
		final ImageView imageView = (ImageView) findViewById(R.id.discuss_img);
		((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width = Dimens.imageWidth;
		((RelativeLayout.LayoutParams) imageView.getLayoutParams()).height = Dimens.imageHeight;
		((RelativeLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = Dimens.imageRightMargin;
		imageView.setLayoutParams(imageView.getLayoutParams());
		((RelativeLayout.LayoutParams) commentCountView.getLayoutParams()).rightMargin = Dimens.countRightMargin;
		commentCountView.setLayoutParams(commentCountView.getLayoutParams());
		commentCountView.setTextSize(Dimens.countTextSize);
		((RelativeLayout.LayoutParams) backButton.getLayoutParams()).width = Dimens.backWidth;
		((RelativeLayout.LayoutParams) backButton.getLayoutParams()).height = Dimens.backHeight;
		backButton.setLayoutParams(backButton.getLayoutParams());
		final RelativeLayout backRL = (RelativeLayout) backButton.getParent();
		((RelativeLayout.LayoutParams) backRL.getLayoutParams()).width = Dimens.backParentWidth;
		((RelativeLayout.LayoutParams) backRL.getLayoutParams()).height = Dimens.backParentHeight;
		backRL.setLayoutParams(backRL.getLayoutParams());
		((RelativeLayout.LayoutParams) addButton.getLayoutParams()).width = Dimens.addWidth;
		((RelativeLayout.LayoutParams) addButton.getLayoutParams()).height = Dimens.addHeight;
		addButton.setLayoutParams(addButton.getLayoutParams());
		final RelativeLayout addRL = (RelativeLayout) addButton.getParent();
		((RelativeLayout.LayoutParams) addRL.getLayoutParams()).width = Dimens.addParentWidth;
		((RelativeLayout.LayoutParams) addRL.getLayoutParams()).height = Dimens.addParentHeight;
		addRL.setLayoutParams(addRL.getLayoutParams());
		((RelativeLayout.LayoutParams) inputButton.getLayoutParams()).height = Dimens.inputButtonHeight;
		inputButton
				.setPadding(Dimens.inputButtonPaddingLeft,
						Dimens.inputButtonPaddingTop,
						Dimens.inputButtonPaddingRight,
						Dimens.inputButtonPaddingBottom);
		final View inputImageView = findViewById(R.id.discuss_input_button_image);
		((RelativeLayout.LayoutParams) inputImageView.getLayoutParams()).width = Dimens.inputImageSize;
		((RelativeLayout.LayoutParams) inputImageView.getLayoutParams()).height = Dimens.inputImageSize;
		((RelativeLayout.LayoutParams) inputImageView.getLayoutParams()).leftMargin = Dimens.inputImageLeftMargin;
		((RelativeLayout.LayoutParams) inputImageView.getLayoutParams()).rightMargin = Dimens.inputImageRightMargin;
		((MyTextView) findViewById(R.id.discuss_input_button_text))
				.setTextSize(Dimens.inputButtonTextSize);
		((LinearLayout.LayoutParams) contentEdit.getLayoutParams()).height = Dimens.contentHeight;
		contentEdit.setPadding(Dimens.contentPaddingH, Dimens.contentPaddingV,
				Dimens.contentPaddingH, Dimens.contentPaddingV);
		contentEdit.setTextSize(Dimens.discussContentTextSize);
		((RelativeLayout.LayoutParams) cancelContainer.getLayoutParams()).height = Dimens.cancelSize;
		((RelativeLayout.LayoutParams) cancelContainer.getLayoutParams()).width = Dimens.cancelSize;
		((RelativeLayout.LayoutParams) okContainer.getLayoutParams()).height = Dimens.cancelSize;
		((RelativeLayout.LayoutParams) okContainer.getLayoutParams()).width = Dimens.cancelSize;
		((RelativeLayout.LayoutParams) findViewById(R.id.cancel)
				.getLayoutParams()).width = Dimens.cancelIconSize;
		((RelativeLayout.LayoutParams) findViewById(R.id.cancel)
				.getLayoutParams()).height = Dimens.cancelIconSize;
		((RelativeLayout.LayoutParams) findViewById(R.id.ok).getLayoutParams()).width = Dimens.okIconWidth;
		((RelativeLayout.LayoutParams) findViewById(R.id.ok).getLayoutParams()).height = Dimens.okIconHeight;
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnRefreshListener(new PullRefreshListener(this));
		((View) backButton.getParent())
				.setOnClickListener(new BackClickListener(this));
		((View) addButton.getParent())
				.setOnClickListener(new AddClickListener(this));
		// Type 1 is Animation.RELATIVE_TO_SELF. Y moves from 1.0 to 0.0 of the panel's own height,
		// sliding it up from below in 100 ms; the hide animation runs the same path in reverse.
		showInputAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f,
				1, 0.0f);
		showInputAnimation.setDuration(100L);
		hideInputAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f,
				1, 1.0f);
		hideInputAnimation.setDuration(100L);
		hideInputAnimation.setAnimationListener(new HideAnimationListener(this));
		loginCookie = SyncLocks.preferences.getString("login_cookie",
				"");
		discussInfo = (DiscussInfo) getIntent().getExtras().getSerializable(
				DiscussInfo.class.getName());
		final String title = (discussInfo.getTitle() == null) ? ""
				: discussInfo.getTitle();
		titleView.setText((CharSequence) title);
		linkId = ((discussInfo.getLinkId() == null) ? "" : discussInfo
				.getLinkId());
		// Always requests page 1 with 10 items per page. bindAdapter's size check and nextPage
		// rely on these values.
		commentUrl = "http://api.magazine.example/api_app_ios_300.php?action=link_comment_2013&linkid="
				+ linkId + "&pagenum=1&perpage=10";
		// The cookie is URI-encoded because characters such as '=' or ';' would otherwise break
		// the query string.
		if (loginCookie != null && !"".equals(loginCookie)) {
			commentUrl = String
					.valueOf(commentUrl) + "&login_cookie=" + android.net.Uri.encode(loginCookie);
		}
		// With no link id nothing is fetched; the loading view is hidden and a toast is shown
		// instead.
		if (!TextUtils.isEmpty(linkId)) {
			new LoadCommentsThread(this).start();
		} else {
			loadingView.setVisibility(View.GONE);
			final MessageToast messageToast = new MessageToast(
					AppConfig.context, 4);
			messageToast.setText("暂无评论");
			messageToast.show();
		}
		// commentSender is created after the load thread starts. It is still in place before any
		// click can reach sendComment, because clicks are handled only after onCreate returns.
		commentSender = new CommentSender(this, handler);
		commentSender.setResultListener(new SendResultListener(this));
	}

	/**
	 * shutdownNow interrupts a running refresh and drops any queued ones.
	 */
	@Override
	protected void onDestroy() {
		if (!executor.isShutdown()) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The menu key is consumed and ignored
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
