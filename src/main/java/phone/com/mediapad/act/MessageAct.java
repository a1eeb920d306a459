/*
 * Shows the user's messages in a pull-to-refresh list, loaded page by page through CommentSender.
 * Refresh restarts at page 1, and loadMore asks for the next page, with the callbacks filling
 * messageList. showMessageList then wraps messageList in a MessageAdapter. When a screen started
 * with request code 1314 returns RESULT_OK, the selected message is removed from the list.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilio.mmutils.NetworkUtils;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.MessageAdapter;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.model.MessageItem;
import phone.com.mediapad.view.MyTextView;
import phone.com.mediapad.view.PullToRefreshListView;

public class MessageAct extends CommonAct {
	
	CommentSender messageLoader;
	
	PullToRefreshListView listView;
	MessageAdapter adapter;
	ArrayList messages = new ArrayList();
	
	Handler handler = new Handler();
	
	private ImageView backButton;
	private MyTextView titleText;
	private ImageView deleteButton;
	private View titleBar;
	private View dividerTop;
	private View dividerBottom;

	/**
	 * Does nothing until a callback has set messageList; each call builds a new adapter over
	 * messageList and messages and attaches it to the list.
	 */
	static void showMessageList(MessageAct act) {
		if (act.messageList != null) {
			act.adapter = new MessageAdapter(act, act.messageList, act.messages);
			act.listView.setListAdapter(act.adapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_act);
		messageLoader = new CommentSender(this, handler);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.prepare();
		listView.setOnRefreshListener(new MessageRefreshListener(this));
		
		MessageScrollListener scrollListener = new MessageScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new MessageBackListener(this));
		titleText = (MyTextView) findViewById(R.id.title_text);
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new MessageDeleteListener(this));
		titleBar = findViewById(R.id.title_bar);
		dividerTop = findViewById(R.id.divider_top);
		dividerBottom = findViewById(R.id.divider_bottom);
		
		((RelativeLayout.LayoutParams)titleBar.getLayoutParams()).topMargin = Dimens.titleBarTopMargin;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		lp.leftMargin = Dimens.backLeftMargin;
		lp.width = Dimens.backWidth;
		lp.height = Dimens.backHeight;
		lp = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
		lp.rightMargin = Dimens.deleteRightMargin;
		lp.width = Dimens.deleteWidth;
		lp.height = Dimens.deleteHeight;
		titleText.setTextSize(Dimens.titleTextSize);		
		((RelativeLayout.LayoutParams)dividerTop.getLayoutParams()).height = Dimens.dividerHeight;
		((RelativeLayout.LayoutParams)dividerBottom.getLayoutParams()).height = Dimens.dividerHeight;
		
		((RelativeLayout.LayoutParams)listView.getLayoutParams()).topMargin = Dimens.listTopMargin;
		// The startup runnable runs off the UI thread only after all views and listeners are
		// wired.
		new Thread(new MessageStartupRunnable(this)).start();
	}

	public final void loadMore() {
		// The flag is cleared by MessageLoadMoreCallback once the page has come.
		if (!loading) {
			// The loading indicator is posted before the request. page grows before the call, so
			// from page 1 the request asks for page 2, and a second call while loading is ignored.
			handler.post(new MessageLoadingRunnable(this));
			loading = true;
			page += 1;
			messageLoader.loadMessages(page, new MessageLoadMoreCallback(this));
		}		
	}
	
	/**
	 * Guards loadMore against overlapping requests; refresh neither checks nor sets it.
	 */
	boolean loading = false;
	int page = 1;
	final int pageSize = 10;
	
	public final void refresh() {
		// Without a network no request is made and page keeps its value; with one, page resets to
		// 1 before loading.
		if (NetworkUtils.isNetworkAvailable(AppConfig.appContext)) {
			page = 1;
			messageLoader.loadMessages(page, new MessageRefreshCallback(this));
		} else {
			handler.post(new MessageNoNetworkRunnable(this));
		}
	}
	
	/**
	 * Must be an element of messageList for the removal in onActivityResult to take effect.
	 */
	MessageItem selectedMessage = null;
	ArrayList messageList = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求成功返回后移除选中的消息
		if (1314 == requestCode && -1 == resultCode && selectedMessage != null) {
			// -1 is Activity.RESULT_OK; the adapter is notified because it was built over
			// messageList.
			messageList.remove(selectedMessage);
			selectedMessage = null;
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
