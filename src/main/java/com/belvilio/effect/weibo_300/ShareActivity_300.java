/*
 * Shows a compose screen where the user edits a text and an optional picture, then sends them to
 * one share destination chosen by the integer "type" intent extra. onCreate reads the extras,
 * wraps the supplied content in app-name text, decodes the picture and resizes every view by one
 * scale factor measured against a 1280x800 design. When Send is pressed, onClick checks the text
 * and the network, swaps the send button for a progress bar, then branches on shareType; most
 * branches hand the work to a helper object or a background thread with a callback class built
 * around this activity. onActivityResult routes returned results by request code and shareType
 * back into those flows. shareType, content, imageUrl and bitmap are set in onCreate or onClick
 * and read later by the share methods and threads.
 */
package com.belvilio.effect.weibo_300;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilio.effect.R;
import com.belvilio.effect.weibo.InstapaperLoginAct;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.share.EvernoteShare;
import com.belvilio.mmutils.share.ShareHelper;
import com.belvilio.mmutils.share.ShareHelper2;
import com.belvilio.mmutils.share.TencentAuthHelper;
import com.belvilio.mmutils.share.douban.DoubanShareHelper;

import java.io.File;

/**
 * Registers itself as the click listener for the close, send, text-limit and delete-picture views,
 * and onClick tells them apart by view id.
 */
public class ShareActivity_300 extends Activity
		implements
			android.view.View.OnClickListener {
	EditText contentEdit;
	Button sendButton;
	/**
	 * Holds a local file path: onCreate and the mail branch wrap it in a File. The empty default
	 * means no picture, and onCreate then hides the picture frame.
	 */
	String imageUrl = "";
	/**
	 * Set in onCreate from the wrapped "content" extra, then replaced with the trimmed edit text
	 * on each Send; shareToTencent reads this field rather than the edit box.
	 */
	String content = "";
	ProgressBar sendProgress;

	/**
	 * Per the branch comments: 0 Sina Weibo, 1 Tencent Weibo, 2 WeiXin, 11 WeiXin Moments, 3
	 * Douban, 4 Evernote, 6 Instapaper, 8 mail. Without a "type" extra it keeps the int default 0,
	 * which takes the Sina branch.
	 */
	private int shareType;
	TextView textLimitView;
	public static int maxChars = 140;
	FrameLayout picFrame;
	/**
	 * Decoded in onCreate only when the image file exists; otherwise it stays null and is passed
	 * as null to the WeiXin and Tencent helpers.
	 */
	Bitmap bitmap;
	/**
	 * These three helpers stay null until their destination's Send branch creates them, which is
	 * why onActivityResult and shareToTencent test for null first.
	 */
	EvernoteShare evernoteShare = null;
	ShareHelper2 shareHelper2 = null;
	TencentAuthHelper tencentShare = null;
	private TextView typeNameView;
	private ShareHelper shareHelper;
	ImageLoader imageLoader = new ImageLoader();
	/**
	 * Set once in onCreate before any scaleSize call; every later view size is multiplied by it.
	 */
	private float scaleRate = 1.0F;
	/**
	 * Passed to ShareHelper2 for the Sina flow; message 0 is posted to it when the Tencent request
	 * 1324 ends without RESULT_OK.
	 */
	Handler uiHandler = new ShareHandler(this);

	/**
	 * Truncates toward zero and clamps the result to at least 1, so a small factor never gives a
	 * zero or negative size: 500 * 0.9 = 450, while 3 * 0.3 = 0.9 truncates to 0 and becomes 1.
	 */
	private static int scaleSize(int size, float rate) {
		int result = (int) (size * rate);
		if (result <= 0)
			result = 1;
		return result;
	}

	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Request 0 is the login screen started by the Instapaper branch; the activity finishes
		// whatever the result and sends only on RESULT_OK.
		if (reqCode == 0) {
			// -1 is Activity.RESULT_OK.
			if (-1 == resultCode) {
				startBackgroundSend();
			}
			finish();
		} else if (4 == shareType) { // Evernote
			evernoteShare.handleAuthResult(reqCode, resultCode);
		} else if (1 == shareType) {
			if (reqCode == 1324) {
				if (-1 == resultCode) {
					if (tencentShare != null)
						shareToTencent();
				} else {
					// Cancel
					if (tencentShare != null)
						uiHandler.obtainMessage(0).sendToTarget();
				}
			}

		}

		// Runs after the branches above, including after finish() in the request-0 case.
		super.onActivityResult(reqCode, resultCode, data);
		// Forwarded for every request code whenever a ShareHelper2 exists, so the Sina auth flow
		// gets its result even when a branch above also handled it.
		if (shareHelper2 != null && shareHelper2.getAuthHandler() != null) {
			shareHelper2.getAuthHandler().handleActivityResult(reqCode, resultCode,
					data);
		}
	}

	// tencent
	final void shareToTencent() {
		// Sends the content field, so onClick must have set it from the edit box before this runs.
		if (tencentShare != null) {
			tencentShare.send(content, bitmap, new TencentSendCallback(
					this));
		}
	}

	/**
	 * The send runs on a new thread, so the caller can finish the activity at once; the runnable
	 * keeps a reference to this activity.
	 */
	private void startBackgroundSend() {
		Thread bgThread = new Thread(new InstapaperSendRunnable(
				this));
		bgThread.start();
	}

	// weixin
	private void shareToWeixin() {
		// Created on the first WeiXin share and reused for later sends.
		if (shareHelper == null) {
			shareHelper = new ShareHelper(this, "");
		}
		// The first argument selects the target: 0 for the WeiXin branch, 1 for Moments. The text
		// is read again from the edit box and trimmed.
		if (2 == shareType) {
			shareHelper.share(0, contentEdit.getText().toString().trim(), "",
					bitmap, imageUrl,
					new StartFrameClickListener(this));
		} else if (11 == shareType) {
			shareHelper.share(1, contentEdit.getText().toString().trim(),
					"", bitmap, imageUrl, new WeixinMomentsCallback(
							this));
		}
	}

	/**
	 * Evernote
	 * 
	 */
	final void shareToEvernote() {
		// The Evernote share also runs on its own thread, with the runnable holding this activity.
		Thread shareThread = new Thread(
				new EvernoteShareRunnable(this));
		shareThread.start();
	}

	/**
	 * 分享到豆瓣
	 */
	public final void shareToDouban() {
		// Douban gets the image path rather than the decoded bitmap, and the current trimmed edit
		// text.
		DoubanShareHelper.share("", contentEdit.getText().toString().trim(),
				imageUrl, new DoubanShareCallback(this));

	}

	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btnClose) {
			finish();
		} else if (id == R.id.btnSend) {
			// Trimmed, so text made only of whitespace counts as empty and is rejected below.
			content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast t = Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast t = Toast.makeText(this,
						getString(R.string.effect_net_error),
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				return;
			}

			// From here the progress bar replaces the send button. Branches that reject the input
			// swap them back themselves; asynchronous branches leave the swap to their callbacks.
			sendProgress.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);

			if (6 == shareType) // instapaper
			{
				if ((content != null && !"".equals(content))
						|| (imageUrl != null && !"".equals(imageUrl))) {
					// Both credentials come from shared preferences. If either is empty, the login
					// screen opens with request 0 and onActivityResult finishes the flow.
					String username = SyncLocks.preferences.getString(
							"instapaper_username", "");
					String password = SyncLocks.preferences.getString(
							"instapaper_password", "");
					if (TextUtils.isEmpty(username)
							|| TextUtils.isEmpty(password)) {
						startActivityForResult(new Intent(this,
								InstapaperLoginAct.class), 0);
					} else {
						startBackgroundSend();
						finish();
					}
					// The activity finishes right after starting the background send. When the
					// login screen was started, it finishes once request 0 above has its result.

				} else {
					sendProgress.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			} else if (3 == shareType) // douban
			{
				if ((content != null && !"".equals(content))
						|| (imageUrl != null && !"".equals(imageUrl))) {
					// 调用豆瓣分享的控件

					if (DoubanShareHelper.isAuthorized()) {
						shareToDouban();
					} else {
						String url = "";
						String appkey = "";
						String secret = "";
						DoubanShareHelper.authorize(
								this,
								url == null || "null".equalsIgnoreCase(url) ? ""
										: url,
								secret == null || "null".equalsIgnoreCase(appkey) ? ""
										: appkey, "", new DoubanAuthCallback(this));
					}
				} else {
					sendProgress.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			} else if (4 == shareType) // Evernote
			{
				if ((content != null && !"".equals(content))
						|| (imageUrl != null && !"".equals(imageUrl))) {
					// The stored host choice, 0 when unset, is passed to the EvernoteShare
					// constructor as its site.
					int evernoteSite = SyncLocks.preferences.getInt("evernote_host",
							0);

					String consumerKey = "";
					String consumerSecret = "";
					evernoteShare = new EvernoteShare(this, consumerKey,
							consumerSecret, evernoteSite);
					if (evernoteShare.isLoggedIn()) {
						shareToEvernote();
					} else {
						// When not logged in, a dialog offers two hosts and
						// EvernoteHostChoiceListener handles the pick; Cancel closes the dialog
						// and leaves the progress bar showing.
						new AlertDialog.Builder(this)
								.setTitle("选择分享类型")
								.setIcon(android.R.drawable.ic_menu_share)
								.setItems(
										new String[]{"印象笔记",
												"Evernote International"},
										new EvernoteHostChoiceListener(
												this))
								.setNegativeButton("取消", null).show();
					}
				} else {
					sendProgress.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			} else if (0 == shareType) // Sina Weibo
			{
				// Created once with uiHandler and reused on later sends; this branch does not
				// check content or image before calling share.
				if (shareHelper2 == null) {
					shareHelper2 = new ShareHelper2(this, uiHandler);
					shareHelper2.setAccount("");
				}
				shareHelper2.share("", "https://api.weibo.com/oauth2/default.html", content,
						imageUrl, new SinaShareCallback(
								this), new SinaShareErrorCallback(
								this));
			} else if (2 == shareType) {
				if ((content != null && !"".equals(content))
						|| (imageUrl != null && !"".equals(imageUrl))) {

					shareToWeixin();
				} else {
					sendProgress.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}
			else if (11 == shareType) {
				if ((content != null && !"".equals(content))
						|| (imageUrl != null && !"".equals(imageUrl))) {

					shareToWeixin();
				} else {
					sendProgress.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				}
			}
			else if (1 == shareType) {
				if (tencentShare == null) {
					tencentShare = new TencentAuthHelper(this);
				}
				// The share is sent here only when auth returns true; otherwise nothing is sent on
				// this call.
				if (tencentShare.auth(new TencentAuthCallback(this))) {
					shareToTencent();
				}
			} else if (8 == shareType) { // mail
				// The file path is always attached as EXTRA_STREAM, even when imageUrl is empty.
				// The MIME type comes from the name's suffix: "log.gz" gives application/x-gzip,
				// "a.txt" text/plain and "shot.png" application/octet-stream.
				String emailBody = content;
				File file = new File(imageUrl);
				Intent it = new Intent(Intent.ACTION_SEND);
				if (!TextUtils.isEmpty(emailBody)) {
					it.putExtra(Intent.EXTRA_TEXT, emailBody);
				}
				it.putExtra(Intent.EXTRA_SUBJECT, "分享");
				it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				if (file.getName().endsWith(".gz")) {
					it.setType("application/x-gzip");
				} else if (file.getName().endsWith(".txt")) {
					it.setType("text/plain");
				} else {
					it.setType("application/octet-stream");
				}
				// 调用系统的mail客户端
				startActivity(Intent.createChooser(it, "发送"));
				// The activity finishes right after the chooser opens, and the statistics event is
				// reported after that.
				finish();
				StatisticsReporter.report("社交分享",
						"发送", "email");

				sendProgress.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.ll_text_limit_unit) {
			// Clearing the text needs a confirmation, and DeleteTextListener runs only on OK.
			new AlertDialog.Builder(this)
					.setTitle(R.string.effect_attention)
					.setMessage(
							R.string.effect_delete_all)
					.setPositiveButton(
							R.string.effect_ok,
							new DeleteTextListener(
									this))
					.setNegativeButton(
							R.string.effect_cancel,
							null).create().show();
		} else if (id == R.id.ivDelPic) {
			// Removing the picture is confirmed the same way, through DeletePictureListener.
			new AlertDialog.Builder(this)
					.setTitle(R.string.effect_attention)
					.setMessage(
							R.string.effect_del_pic)
					.setPositiveButton(
							R.string.effect_ok,
							new DeletePictureListener(this))
					.setNegativeButton(
							R.string.effect_cancel,
							null).create().show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.effect_share_act_300);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int display_width = dm.widthPixels;
		int display_height = dm.heightPixels;
		float rate_width = 0.0f, rate_height = 0.0f;
		// The design size is landscape 1280x800 and is swapped for portrait screens. For example,
		// 720x1280 uses 800x1280 and gives ratios 0.9 and 1.0.
		int design_width = 1280, design_height = 800;
		if (display_width < display_height) {
			int temp = design_width;
			design_width = design_height;
			design_height = temp;
		}
		rate_width = (float) (display_width) / (float) design_width;
		rate_height = (float) (display_height) / (float) design_height;
		Logger.debug("rate_width:" + rate_width + " rate_height:" + rate_height);
		Logger.debug("window_width:" + display_width + " window_height:"
				+ display_height);
		// The smaller ratio is kept so the scaled layout fits in both directions; 0.9 in the
		// example above.
		if (rate_width > rate_height)
			scaleRate = rate_height;
		else
			scaleRate = rate_width;

		Intent intent = getIntent();
		typeNameView = (TextView) findViewById(R.id.weibo_type_name);
		// A type outside the listed values leaves the label showing its layout default.
		if (intent.hasExtra("type")) {
			shareType = intent.getIntExtra("type", -1);
			if (8 == shareType) // mail
			{
				typeNameView.setText(getString(R.string.effect_email));
			} else if (0 == shareType) // Sina Weibo
			{
				typeNameView
						.setText(getString(R.string.effect_sina_weibo));
			} else if (1 == shareType) // Tencent Weibo
			{
				typeNameView.setText(getString(R.string.effect_tencent_weibo));
			} else if (2 == shareType) // WeiXin
			{
				typeNameView.setText(getString(R.string.effect_weixin));
			} else if (11 == shareType) // WeiXin Moments
			{
				typeNameView.setText(getString(R.string.effect_weixin_moment));
			} else if (3 == shareType) // Douban
			{
				typeNameView.setText(getString(R.string.effect_douban));
			} else if (4 == shareType) // Evernote
			{
				typeNameView.setText(getString(R.string.effect_Evernote));
			} else if (6 == shareType) // Instapaper
			{
				typeNameView.setText(getString(R.string.effect_Instapaper));
			}
		}

		if (intent.hasExtra("imageurl")) {
			imageUrl = intent.getStringExtra("imageurl");
		}

		if (intent.hasExtra("content")) {
			// The passed text is wrapped as first string + app name + mid string with "***"
			// replaced by the text + "#" + app name + "#". For example, app "Foo", text "hi" and
			// mid "***" give first + "Foo" + "hi" + "#Foo#".
			content = intent.getStringExtra("content");

			ApplicationInfo applicationInfo = getApplicationInfo();
			String appName = applicationInfo.loadLabel(getPackageManager())
					.toString();

			content = getString(R.string.effect_weibo_info_first) + appName
					+ getString(R.string.effect_weibo_info_mid).replace("***", content) + "#" + appName + "#";
		}

		sendProgress = (ProgressBar) findViewById(R.id.send_progressbar);

		Button close = (Button) findViewById(R.id.btnClose);
		close.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);

		findViewById(R.id.ll_text_limit_unit).setOnClickListener(this);

		textLimitView = (TextView) findViewById(R.id.tv_text_limit);

		ImageView ivDelPic = (ImageView) findViewById(R.id.ivDelPic);
		ivDelPic.setOnClickListener(this);

		contentEdit = ((EditText) findViewById(R.id.etEdit));
		// The watcher is attached before setText, so it also sees the initial text.
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		contentEdit.setText(content);

		picFrame = (FrameLayout) findViewById(R.id.flPic);
		// The frame stays visible only when the path is non-empty and the file exists; in any
		// other case bitmap stays null.
		if (!TextUtils.isEmpty(imageUrl)) {
			picFrame.setVisibility(View.VISIBLE);
			if (new File(imageUrl).exists()) {
				bitmap = BitmapFactory.decodeFile(imageUrl);
				ImageView iv = (ImageView) findViewById(R.id.ivImage);
				iv.setImageBitmap(bitmap);
			} else {
				picFrame.setVisibility(View.GONE);
			}
		} else {
			picFrame.setVisibility(View.GONE);
		}
		// Every size below is a design-pixel constant passed through scaleSize. Text sizes use
		// COMPLEX_UNIT_PX, so they follow the same factor instead of screen density.
		View layout_main = findViewById(R.id.share_mblog_ll_view);
		LinearLayout.LayoutParams param_main = (LinearLayout.LayoutParams) layout_main
				.getLayoutParams();
		// The main panel is 500x500 in design pixels, or 450x450 at a factor of 0.9.
		param_main.width = scaleSize(500, scaleRate);
		param_main.height = scaleSize(500, scaleRate);
		RelativeLayout layout_title = (RelativeLayout) findViewById(R.id.rlTitle);
		int padding = scaleSize(3, scaleRate);
		layout_title.setPadding(padding, padding, padding, padding);
		// The same close button as above, looked up again to scale it.
		Button close_btn = (Button) findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams param_close = (RelativeLayout.LayoutParams) close_btn
				.getLayoutParams();
		param_close.width = scaleSize(70, scaleRate);
		param_close.height = scaleSize(40, scaleRate);
		param_close.leftMargin = scaleSize(6, scaleRate);
		close_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20,
				scaleRate));

		TextView brand_text = (TextView) findViewById(R.id.weibo_type_name);
		brand_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20,
				scaleRate));

		Button btnSend = (Button) findViewById(R.id.btnSend);
		RelativeLayout.LayoutParams param_right = (RelativeLayout.LayoutParams) btnSend
				.getLayoutParams();
		param_right.width = scaleSize(70, scaleRate);
		param_right.height = scaleSize(40, scaleRate);
		param_right.rightMargin = scaleSize(6, scaleRate);
		btnSend.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleSize(20, scaleRate));

		View progress = findViewById(R.id.send_progressbar);
		RelativeLayout.LayoutParams param_progress = (RelativeLayout.LayoutParams) progress
				.getLayoutParams();
		param_progress.width = scaleSize(40, scaleRate);
		param_progress.height = scaleSize(40, scaleRate);
		param_progress.rightMargin = scaleSize(20, scaleRate);

		View total_text_limit = findViewById(R.id.rlTotal);
		LinearLayout.LayoutParams param_text_limit = (LinearLayout.LayoutParams) total_text_limit
				.getLayoutParams();
		param_text_limit.height = scaleSize(50, scaleRate);

		View text_limit_layout = findViewById(R.id.ll_text_limit_unit);
		RelativeLayout.LayoutParams param_text_unit = (RelativeLayout.LayoutParams) text_limit_layout
				.getLayoutParams();
		param_text_unit.width = scaleSize(80, scaleRate);
		param_text_unit.height = scaleSize(30, scaleRate);
		param_text_unit.rightMargin = scaleSize(3, scaleRate);

		LinearLayout.LayoutParams param_unit_view = (LinearLayout.LayoutParams) textLimitView
				.getLayoutParams();
		param_unit_view.rightMargin = scaleSize(5, scaleRate);

		textLimitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(14,
				scaleRate));

		View image_del_words = findViewById(R.id.iv_effect_icon_delwords);
		LinearLayout.LayoutParams param_image_del_words = (LinearLayout.LayoutParams) image_del_words
				.getLayoutParams();
		param_image_del_words.width = scaleSize(20, scaleRate);
		param_image_del_words.height = scaleSize(20, scaleRate);

		View layout_line = findViewById(R.id.view_line);
		RelativeLayout.LayoutParams param_layout_line = (RelativeLayout.LayoutParams) layout_line
				.getLayoutParams();
		param_layout_line.topMargin = scaleSize(3, scaleRate);

		View flPic = findViewById(R.id.flPic);
		LinearLayout.LayoutParams flPic_param = (LinearLayout.LayoutParams) flPic
				.getLayoutParams();
		// The picture frame is 192x256 in design pixels, a 3:4 box, and the image inside gets an
		// 8-pixel scaled margin.
		flPic_param.width = scaleSize(192, scaleRate);
		flPic_param.height = scaleSize(256, scaleRate);
		FrameLayout.LayoutParams pic_param = (FrameLayout.LayoutParams) findViewById(R.id.ivImage)
				.getLayoutParams();
		pic_param.setMargins(scaleSize(8, scaleRate), scaleSize(8, scaleRate),
				scaleSize(8, scaleRate), scaleSize(8, scaleRate));
		View image_del = findViewById(R.id.ivDelPic);
		FrameLayout.LayoutParams param_image_del = (FrameLayout.LayoutParams) image_del
				.getLayoutParams();
		param_image_del.width = scaleSize(35, scaleRate);
		param_image_del.height = scaleSize(35, scaleRate);

		View layout_edit = findViewById(R.id.ll_edit);
		RelativeLayout.LayoutParams param_edit = (RelativeLayout.LayoutParams) layout_edit
				.getLayoutParams();
		param_edit.setMargins(scaleSize(3, scaleRate),
				scaleSize(3, scaleRate), scaleSize(3, scaleRate),
				scaleSize(3, scaleRate));

		LinearLayout.LayoutParams param_et = (LinearLayout.LayoutParams) contentEdit
				.getLayoutParams();
		param_et.setMargins(scaleSize(3, scaleRate), scaleSize(3, scaleRate),
				scaleSize(3, scaleRate), scaleSize(3, scaleRate));
		// The edit text is sized last, 18 design pixels scaled, matching the raw-pixel sizing of
		// the other labels.
		contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(18,
				scaleRate));
	}

}
