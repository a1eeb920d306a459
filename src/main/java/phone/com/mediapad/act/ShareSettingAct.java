/*
 * Settings screen with five share-account cells, each showing whether that account is logged in.
 * onCreate builds the share helpers and sets a static AppConfig flag for each service from whether
 * its configured key is non-blank; that flag decides whether the cell is shown. It then styles all
 * five cells the same way and gives each one a click listener built with this activity.
 * refreshLoginState reads each helper's authorization state into a boolean field and sets the
 * matching label. It runs on every resume, before a LoginStatusRefreshTask starts on a new thread,
 * and again after certain authorization activities return.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import phone.com.mediapad.R;
import com.belvilio.mmutils.dialog.DebugHelper;
import com.belvilio.mmutils.share.EvernoteShare;
import com.belvilio.mmutils.share.ShareAuthHelper;
import com.belvilio.mmutils.share.ShareHelper2;
import com.belvilio.mmutils.share.TencentAuthHelper;
import com.belvilio.mmutils.share.status.ShareStatusChecker;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.account.AccountInfo;
import phone.com.mediapad.merge.CommonCell;
import phone.com.mediapad.merge.TitleBar;

public class ShareSettingAct extends CommonAct {
	private TitleBar titleBar;
	ShareHelper2 shareHelper;
	ShareAuthHelper sinaShare;
	private CommonCell sinaCell;
	private CommonCell tencentCell;
	/**
	 * Parsed once in onCreate and applied to the right-hand text of every cell.
	 */
	int accentColor;
	private CommonCell evernoteCell;
	private CommonCell qqzoneCell;
	private CommonCell doubanCell;
	TencentAuthHelper tencentAuth;
	/**
	 * The flags from here down are package-visible copies of the last state computed by
	 * refreshLoginState.
	 */
	boolean sinaLoggedIn;
	boolean tencentLoggedIn;
	EvernoteShare evernoteShare;
	boolean evernoteLoggedIn;
	boolean qqzoneLoggedIn;
	boolean doubanLoggedIn;
	Handler handler = new Handler();
	DebugHelper clientHelper;

	/**
	 * Each block stores the helper's answer in its flag and then picks the matching string
	 * resource for the cell's right text; hidden cells are updated too, since visibility is not
	 * consulted.
	 */
	final void refreshLoginState() {
		if (ShareHelper2.isAuthorized()) {
			sinaLoggedIn = true;
		} else {
			sinaLoggedIn = false;
		}
		if (!sinaLoggedIn) {
			sinaCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_no_text));
		} else {
			sinaCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_already_text));
		}

		if (tencentAuth.isAuthorized()) {
			tencentLoggedIn = true;
		} else {
			tencentLoggedIn = false;
		}
		if (!tencentLoggedIn) {
			tencentCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_no_text));
		} else {
			tencentCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_already_text));
		}
		if (evernoteShare.isLoggedIn()) {
			evernoteLoggedIn = true;
		} else {
			evernoteLoggedIn = false;
		}
		if (!evernoteLoggedIn) {
			evernoteCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_no_text));
		} else {
			evernoteCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_already_text));
		}

		if (sinaShare.isAuthorized()) {
			qqzoneLoggedIn = true;
		} else {
			qqzoneLoggedIn = false;
		}
		if (!qqzoneLoggedIn) {
			qqzoneCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_no_text));
		} else {
			qqzoneCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_already_text));
		}

		if (ShareStatusChecker.isAuthorized()) {
			doubanLoggedIn = true;
		} else {
			doubanLoggedIn = false;
		}
		if (!doubanLoggedIn) {
			doubanCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_no_text));
		} else {
			doubanCell.setRightText(AppConfig.context.getString(R.string.setting_share_login_already_text));
		}
	}

	/**
	 * Request code 10101 goes only to the helper built from the account's key and secret, and is
	 * followed by a refresh.
	 */
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		if (requestCode == 10101) {
			if (evernoteShare != null) {
				evernoteShare.handleAuthResult(requestCode, responseCode);
				refreshLoginState();
			}
		} else {
			// -1 is Activity.RESULT_OK, so request 1324 refreshes the labels only on success; the
			// two forwarding calls below run for every code other than 10101, whatever the result.
			if ((requestCode == 1324) && (-1 == responseCode)) {
				refreshLoginState();
			}
			if (sinaShare != null) {
				sinaShare.onAuthResult();
			}
			if ((shareHelper != null) && (shareHelper.getAuthHandler() != null)) {
				shareHelper.getAuthHandler().handleActivityResult(requestCode, responseCode, data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.setting_share);

		// The helpers exist only from here on, and refreshLoginState uses each of them without
		// null checks, so it must not run before onCreate.
		shareHelper = new ShareHelper2(this, handler);
		sinaShare = new ShareAuthHelper(this);
		tencentAuth = new TencentAuthHelper(this);
		evernoteShare = new EvernoteShare(this, AccountInfo.getInstance(AppConfig.context).getEvernoteKey(),
				AccountInfo.getInstance(AppConfig.context).getEvernoteSecret(), 0);

		// A configured key counts only if something other than whitespace remains after trim(), so
		// "  " leaves the flag false and the cell below GONE. The flags go into static AppConfig
		// fields, so they outlive this screen.
		if (AccountInfo.getInstance(AppConfig.context).getSinaKey().trim().length() > 0) {
			AppConfig.sinaBound = true;
		} else {
			AppConfig.sinaBound = false;
		}

		// Unlike the other flags, this one checks the static value for null before trimming it.
		if ((com.tencent.weibo.sdk.android.a_2.a != null) && (com.tencent.weibo.sdk.android.a_2.a.trim().length() > 0)) {
			AppConfig.tencentBound = true;
		} else {
			AppConfig.tencentBound = false;
		}

		if (AccountInfo.getInstance(AppConfig.context).getEvernoteKey().trim().length() > 0) {
			AppConfig.evernoteBound = true;
		} else {
			AppConfig.evernoteBound = false;
		}

		if (AccountInfo.getInstance(AppConfig.context).getQqzoneId().trim().length() > 0) {
			AppConfig.qqzoneBound = true;
		} else {
			AppConfig.qqzoneBound = false;
		}

		if (AccountInfo.getInstance(AppConfig.context).getDoubanKey().trim().length() > 0) {
			AppConfig.doubanBound = true;
		} else {
			AppConfig.doubanBound = false;
		}

		clientHelper = new DebugHelper(this);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBarBackListener(this));

		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		// The sizes are read from Dimens once and reused for all five cells, so every cell gets
		// the same height, padding and text size.
		int height = Dimens.cellHeight;
		int marginTop = Dimens.cellMarginTop;
		int marginLeft = Dimens.cellMarginLeft;
		int marginRight = Dimens.cellMarginRight;
		int marginBottom = Dimens.cellMarginBottom;
		int paddingLeft = Dimens.cellPaddingLeft;
		int textSize = Dimens.cellTextSize;
		accentColor = Color.parseColor("#097eb3");

		// Visibility follows the bound flag, and GONE removes the cell from the layout rather than
		// leaving a gap.
		sinaCell = (CommonCell) findViewById(R.id.sina_cell);
		if (AppConfig.sinaBound) {
			sinaCell.setVisibility(View.VISIBLE);
		} else {
			sinaCell.setVisibility(View.GONE);
		}

		sinaCell.setHeight(height);
		// Only the first cell gets the top margin; the later cells pass 0, so the spacing between
		// cells comes from marginBottom alone.
		sinaCell.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		sinaCell.setPadding(paddingLeft, 0, 0, 0);
		sinaCell.setTitleTextSize(textSize);
		sinaCell.showRightText();
		sinaCell.setRightTextSize(textSize);
		sinaCell.setRightTextColor(accentColor);
		sinaCell.refreshLayout();
		sinaCell.setOnCellClickListener(new SinaCellClickListener(this));

		tencentCell = (CommonCell) findViewById(R.id.tencent_cell);
		if (AppConfig.tencentBound) {
			tencentCell.setVisibility(View.VISIBLE);
		} else {
			tencentCell.setVisibility(View.GONE);
		}

		tencentCell.setHeight(height);
		tencentCell.setMargins(marginLeft, 0, marginRight, marginBottom);
		tencentCell.setPadding(paddingLeft, 0, 0, 0);
		tencentCell.setTitleTextSize(textSize);
		tencentCell.showRightText();
		tencentCell.setRightTextSize(textSize);
		tencentCell.setRightTextColor(accentColor);
		tencentCell.refreshLayout();
		tencentCell.setOnCellClickListener(new TencentCellClickListener(this));

		evernoteCell = (CommonCell) findViewById(R.id.evernote_cell);
		if (AppConfig.evernoteBound) {
			evernoteCell.setVisibility(View.VISIBLE);
		} else {
			evernoteCell.setVisibility(View.GONE);
		}

		evernoteCell.setHeight(height);
		evernoteCell.setMargins(marginLeft, 0, marginRight, marginBottom);
		evernoteCell.setPadding(paddingLeft, 0, 0, 0);
		evernoteCell.setTitleTextSize(textSize);
		evernoteCell.showRightText();
		evernoteCell.setRightTextSize(textSize);
		evernoteCell.setRightTextColor(accentColor);
		evernoteCell.refreshLayout();
		evernoteCell.setOnCellClickListener(new EvernoteCellClickListener(
				this));

		qqzoneCell = (CommonCell) findViewById(R.id.qqzone_cell);
		if (AppConfig.qqzoneBound) {
			qqzoneCell.setVisibility(View.VISIBLE);
		} else {
			qqzoneCell.setVisibility(View.GONE);
		}

		qqzoneCell.setHeight(height);
		qqzoneCell.setMargins(marginLeft, 0, marginRight, marginBottom);
		qqzoneCell.setPadding(paddingLeft, 0, 0, 0);
		qqzoneCell.setTitleTextSize(textSize);
		qqzoneCell.showRightText();
		qqzoneCell.setRightTextSize(textSize);
		qqzoneCell.setRightTextColor(accentColor);
		qqzoneCell.refreshLayout();
		qqzoneCell.setOnCellClickListener(new QqzoneCellClickListener(this));

		doubanCell = (CommonCell) findViewById(R.id.douban_cell);
		if (AppConfig.doubanBound) {
			doubanCell.setVisibility(View.VISIBLE);
		} else {
			doubanCell.setVisibility(View.GONE);
		}

		doubanCell.setHeight(height);
		doubanCell.setMargins(marginLeft, 0, marginRight, marginBottom);
		doubanCell.setPadding(paddingLeft, 0, 0, 0);
		doubanCell.setTitleTextSize(textSize);
		doubanCell.showRightText();
		doubanCell.setRightTextSize(textSize);
		doubanCell.setRightTextColor(accentColor);
		doubanCell.refreshLayout();
		doubanCell.setOnCellClickListener(new DoubanCellClickListener(this));
	}

	protected void onPause() {
		super.onPause();
		com.b.a.f.a(this);
	}

	protected void onResume() {
		// The labels are refreshed on the UI thread before the new thread starts, so they are
		// already set when the task begins.
		refreshLoginState();
		new Thread(new LoginStatusRefreshTask(this)).start();
		super.onResume();
		com.b.a.f.b(this);
	}
}
