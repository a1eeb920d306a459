/*
 * Presents a compose screen for sharing text and an optional picture to one of several services,
 * chosen by the "type" intent extra. onCreate reads the extras, builds the starting text, loads
 * any tokens passed in and sizes every view from a 1280x800 reference layout. onResume picks up an
 * OAuth callback URI and hands it to a background task. onClick sends each service down its own
 * path: worker threads for the weibo, Instapaper and Evernote types, and listener objects for
 * Douban and weixin. The static Tencent senders and the two a(...) callbacks report back only as
 * handler messages: what 1 carries the success string and what 0 carries the error string.
 */
package com.belvilio.effect.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilio.effect.PuzzleTags;
import com.belvilio.effect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity implements View.OnClickListener, com.weibo.sdk.android.net.g {
	
	ProgressBar progressBar;
	String shareType;
	/**
	 * Reassigned from TencentConfig.oauth in onCreate, when tokens arrive as extras, and again on
	 * every onResume. The activity therefore holds a reference to that shared object and does not
	 * own a private copy.
	 */
	com.tencent.weibo.b.b_2 tencentAuth;
	private com.tencent.weibo.c.c tencentClient;
	/**
	 * Non-null only when onCreate received a Sina token that passed the a() check; onClick treats
	 * any non-null value as logged in.
	 */
	com.weibo.sdk.android.a.b_2 sinaAuth;
	/**
	 * An empty string means no picture. The picture panel and every send branch test for
	 * emptiness, not for null.
	 */
	String picPath = "";
	String shareText = "";
	
	/**
	 * Set only in handleTencentOauth and sent by both Tencent senders as the clientip parameter.
	 */
	String clientIp;
	com.belvilio.mmutils.share.EvernoteShare evernoteClient = null;
	
	Button sendButton;
	TextView textLimitView;

	FrameLayout picLayout;
	EditText editText;
	/**
	 * Stays 1 until onCreate replaces it with the smaller of the width and height ratios to the
	 * reference layout.
	 */
	private float scale = 1;
	/**
	 * Decoded in onCreate only when the picture file exists, so it can still be null when passed
	 * to the weixin share call.
	 */
	Bitmap image;
	/**
	 * Bound to this activity. The static senders and the a(...) callbacks post to it with
	 * obtainMessage and sendToTarget.
	 */
	Handler handler = new MHHandler(this);
	private TextView typeNameView;
	
	/**
	 * Created on the first weixin or weixin_moment send and then reused by both branches.
	 */
	com.belvilio.mmutils.share.WeixinShare weixinSender;

	com.belvilio.effect.util.ShareHelper shareHelper = new com.belvilio.effect.util.ShareHelper();
	
	// scales a size from the 1280x800 reference layout, never below 1
	private static int scaleSize(int persent, float scale){
		// The cast truncates toward zero. For example, 3 at scale 0.3 gives 0.9, which truncates
		// to 0 and is returned as 1; 500 at scale 0.9 gives 450.
		int scaledSize = (int)((float)persent * scale);
		return scaledSize >0 ? scaledSize : 1;
	}
	
	/**
	 * Passes the activity itself as the listener, so the result comes back through the a(String)
	 * or a(q) methods at the end of this class.
	 */
	static void sendSinaStatus(ShareActivity activity, String text) {
		activity.sinaAuth.a(text, "", "", activity);
	}
	
	static void uploadSinaPicture(ShareActivity activity, String picPath, String text) {
		activity.sinaAuth.a(text, picPath, "", "", activity);
	}
	
	/**
	 * Runs the Instapaper send on a new thread. Its callers call finish() right after starting it,
	 * so the task may run after the activity has closed.
	 */
	private void sendInBackground(){
		Thread t = new Thread(new InstapaperSendTask(this));
		t.start();
	}
	
	/**
	 * Any exception while building or sending the request is caught and reported as the error
	 * message. The response body is only printed, so any call that returns without throwing counts
	 * as success.
	 */
	static void sendTencentStatus(ShareActivity activity, String text) {
		com.tencent.weibo.a.b_2 request = new com.tencent.weibo.a.b_2();
		String content = text == "" ? "发表微博" : text;
		int result;
		try {
			com.tencent.weibo.b.b_2 oauth = activity.tencentAuth;
			String clientIp = activity.clientIp;
			List<com.tencent.weibo.b.c> params = new ArrayList<>();
			params.add(new com.tencent.weibo.b.c("format", "json"));
			params.add(new com.tencent.weibo.b.c("content", content));
			params.add(new com.tencent.weibo.b.c("clientip", clientIp));
			params.add(new com.tencent.weibo.b.c("jing", ""));
			params.add(new com.tencent.weibo.b.c("wei", ""));
			String response = request.a("http://open.t.qq.com/api/t/add", params, oauth);
			System.out.println("tencent: " + response);
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		Message msg = activity.handler.obtainMessage();
		if (result != 0) {
			msg.what = 1;
			msg.obj = activity.getString(R.string.effect_weibo_send_success_text);
		} else {
			msg.what = 0;
			msg.obj = activity.getString(R.string.effect_weibo_send_error_text);
		}
		msg.sendToTarget();
	}
	
	/**
	 * Works like sendTencentStatus but also adds picPath as a file part named "pic" and posts to
	 * the add_pic endpoint. An empty text is replaced by a fixed default content.
	 */
	static void sendTencentPicture(ShareActivity activity, String picPath, String text) {
		com.tencent.weibo.a.b_2 request = new com.tencent.weibo.a.b_2();
		String content = text.equals("") ? "发表微博" : text;
		int result;
		try {
			com.tencent.weibo.b.b_2 oauth = activity.tencentAuth;
			String clientIp = activity.clientIp;
			List<com.tencent.weibo.b.c> params = new ArrayList<>();
			params.add(new com.tencent.weibo.b.c("format", "json"));
			params.add(new com.tencent.weibo.b.c("content", content));
			params.add(new com.tencent.weibo.b.c("clientip", clientIp));
			params.add(new com.tencent.weibo.b.c("jing", ""));
			params.add(new com.tencent.weibo.b.c("wei", ""));
			List<com.tencent.weibo.b.c> files = new ArrayList<>();
			files.add(new com.tencent.weibo.b.c("pic", picPath));
			String response = request.a("http://open.t.qq.com/api/t/add_pic", params, files, oauth);
			System.out.println("tencent: " + response);
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		Message msg = activity.handler.obtainMessage();
		if (result != 0) {
			msg.what = 1;
			msg.obj = activity.getString(R.string.effect_weibo_send_success_text);
		} else {
			msg.what = 0;
			msg.obj = activity.getString(R.string.effect_weibo_send_error_text);
		}
		msg.sendToTarget();
	}
	
	/**
	 * Called from onClick only after evernoteClient reports that it is logged in.
	 */
	final void startEvernoteUpload(){
		Thread t = new Thread(new EvernoteUploadTask(this));
		t.start();
	}
	
	public final void sendDouban(){
		// Reads the trimmed editor text at the moment of sending instead of the shareText field.
		// The outcome goes to DoubanSendListener.
		String strSummary = editText.getText().toString().trim();
		com.belvilio.mmutils.share.douban.DoubanShare.post("", strSummary, picPath, 
				new DoubanSendListener(this));
	}
	
	/**
	 * Does nothing for sina_weibo or any type other than tencent_weibo. When isblind is true the
	 * token is still saved, but no broadcast is sent and the activity stays open.
	 */
	public final void handleTencentOauth(String oauth_verifier, String oauth_token, boolean isblind){
		if ("sina_weibo".equals(shareType)) {
			return;
		}
		if ("tencent_weibo".equals(shareType)) {
			tencentClient = TencentConfig.client;
			tencentAuth.c(oauth_verifier);
			tencentAuth.a(oauth_token);
			clientIp = com.tencent.weibo.c.b_2.a;
			
			try {
				com.tencent.weibo.b.b_2 oauth = tencentAuth;
				new com.tencent.weibo.c.d();
				// exchange the verified request token for an access token; state 2 marks failure
				if (!com.tencent.weibo.c.c.a(com.tencent.weibo.c.d.a("https://open.t.qq.com/cgi-bin/access_token",
						com.tencent.weibo.c.c.a("https://open.t.qq.com/cgi-bin/access_token", "GET", oauth.d(), oauth.f(),
						oauth.b())), oauth)) {
					oauth.a(2);
				}
				tencentAuth = oauth;
			} catch (Exception e) {
				e.printStackTrace();
				tencentAuth.a(2);
			}
			// Exceptions in the exchange also mark the state as failed, so they reach this branch
			// as well.
			if (tencentAuth.g() == 2) {
				System.out.println("Get Access Token failed!");
				if (!isblind) {
					sendBroadcast(new Intent("com.belvilio.effect.action.weibo.tencent.bind_failed"));
					finish();
				}
			} else {
				Log.d("QWeibo4Android",
						"OAuthActivity Oauth_token received");
				Log.d("QWeibo4Android",
						"OAuthActivity Oauth_token_secret received");
				
				// Only after a successful exchange are the values from e() and f() stored under
				// TokenStore.TENCENT.
				String token = tencentAuth.e();
				String tokenSecret = tencentAuth.f();
				TokenStore.save(ShareActivity.this, token, tokenSecret, TokenStore.TENCENT);
				
				if (!isblind) {
					sendBroadcast(new Intent("com.belvilio.effect.action.weibo.tencent.bind_success"));
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 0 is used only for the Instapaper login launched from onClick. The activity
		// finishes for every result of that request, so a cancelled login closes the screen
		// without sending.
		if (requestCode == 0) {
			if (RESULT_OK == resultCode) {
				sendInBackground();
			}
			finish();
		} else if (shareType.equals("EVERNOTE")) {
			evernoteClient.onActivityResult(requestCode, resultCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PuzzleTags.btnClose) {
			finish();
		} else if (id == PuzzleTags.btnSend) {
			// This tests the shareText field as it stands. The branches below refresh it from
			// editText only after this check passes.
			if (TextUtils.isEmpty(shareText)) {
				Toast t = Toast.makeText(this, "请输入文字", 100);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			} else {
				// The send button stays hidden while a send is in progress. Every branch that
				// cannot go ahead restores the button and hides the progress bar.
				progressBar.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
				if ("Instapaper".equals(shareType)) {
					shareText = editText.getText().toString().trim();
					if ((shareText != null && !"".equals(shareText)) || 
							(picPath != null && !"".equals(picPath))) {

						String u = com.belvilio.mmutils.SyncLocks.preferences.getString("instapaper_username", "");
						String p = com.belvilio.mmutils.SyncLocks.preferences.getString("instapaper_password", "");
						// If either stored Instapaper credential is empty, the login screen opens
						// with request code 0 and onActivityResult continues from there.
						if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
							startActivityForResult(new Intent(this, InstapaperLoginAct.class), 0);
						} else {
							sendInBackground();
							finish();
						}
						// The activity finishes right after starting the send. When the login
						// screen was launched, it finishes in onActivityResult.
					} else {
						progressBar.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				} else if ("DOUBAN".equals(shareType)) {
					shareText = editText.getText().toString().trim();
					if ((shareText != null && !"".equals(shareText)) || 
							(picPath != null && !"".equals(picPath))) {
						
						// If Douban is already authorized the post goes out now; otherwise
						// authorization starts with DoubanAuthListener, passing empty key, secret
						// and parameter strings.
						if (com.belvilio.mmutils.share.douban.DoubanShare.isAuthorized()) {
							sendDouban();
						} else {
							String key = "";
							String secrt = "";
							String paras = "";
							com.belvilio.mmutils.share.douban.DoubanShare.authorize(this, key, secrt, paras, 
									new DoubanAuthListener(this));
						}
					} else {
						progressBar.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				} else if ("EVERNOTE".equals(shareType)) {
					shareText = editText.getText().toString().trim();
					if ((shareText != null && !"".equals(shareText)) || 
							(picPath != null && !"".equals(picPath))) {
						
						// A new EvernoteShare is built on every send, using the stored host
						// preference, which defaults to 0.
						int host = com.belvilio.mmutils.SyncLocks.preferences.getInt("evernote_host", 0);
						String evernoteKey = "";
						String evernoteSecrt = "";
						evernoteClient = new com.belvilio.mmutils.share.EvernoteShare(this, evernoteKey, evernoteSecrt, host);
						if (evernoteClient.isLoggedIn()) {
							startEvernoteUpload();
						} else {
							// When not logged in, the user picks between the two Evernote hosts
							// and EvernoteType handles the choice. The progress bar stays visible
							// at this point.
							new AlertDialog.Builder(this)
							.setTitle("选择分享类型")
							.setIcon(android.R.drawable.ic_menu_share)
							.setItems(new String[] {"印象笔记", "Evernote International"}, 
									new EvernoteType(this))
							.setNegativeButton("取消", null)
							.show();
						}
					} else {
						progressBar.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				}  else if ("weixin".equals(shareType)) {
					shareText = editText.getText().toString().trim();
					if ((shareText != null && !"".equals(shareText)) || 
							(picPath != null && !"".equals(picPath))) {
						if (weixinSender == null) {
							String wxAppKey = "";
							weixinSender = new com.belvilio.mmutils.share.WeixinShare(this, wxAppKey);
						}
						// The text passed here is trimmed again from editText. The picture is sent
						// both as the decoded bitmap and as its path.
						weixinSender.share(0, editText.getText().toString().trim(), "", image, picPath, new WeixinSendCallback(this));
					} else {
						progressBar.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				} else if ("weixin_moment".equals(shareType)) {
					shareText = editText.getText().toString().trim();
					if ((shareText != null && !"".equals(shareText)) || 
							(picPath != null && !"".equals(picPath))) {
						if (weixinSender == null) {
							String wxAppKey = "";
							weixinSender = new com.belvilio.mmutils.share.WeixinShare(this, wxAppKey);
						}
						// Differs from the weixin branch only in the first argument, 1 instead of
						// 0, and in the callback class.
						weixinSender.share(1, editText.getText().toString().trim(), "", image, picPath, new WeixinMomentSendCallback(this));
					} else {
						progressBar.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				} else {
					// Every remaining type takes this path. It counts as logged in when Tencent
					// has a non-empty e() token or sinaAuth is set. Unlike the other branches, the
					// text here is not trimmed.
					if ((tencentAuth != null && !TextUtils.isEmpty(tencentAuth.e())) || 
							sinaAuth != null) {
						shareText = editText.getText().toString();
						// A non-empty picPath selects the picture task; otherwise the text-only
						// task runs.
						if (!TextUtils.isEmpty(picPath)) {
							new Thread(new PicSendTask(this)).start();
						} else {
							new Thread(new TextSendTask(this)).start();
						}
					} else {
						Toast.makeText(this, getString(R.string.effect_please_login), Toast.LENGTH_LONG)
								.show();
						progressBar.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (id == PuzzleTags.ll_text_limit_unit) {
			// Tapping the text-limit unit asks before clearing the text; DeleteAllListener acts
			// only on confirm.
			new AlertDialog.Builder(this)
			.setTitle(R.string.effect_attention)
			.setMessage(R.string.effect_delete_all)
			.setPositiveButton(R.string.effect_ok, new DeleteAllListener(this))
			.setNegativeButton(R.string.effect_cancel, null)
			.create()
			.show();
		} else if (id == PuzzleTags.ivDelPic) {
			// Asks before removing the picture; DeletePicListener acts only on confirm.
			new AlertDialog.Builder(this)
			.setTitle(R.string.effect_attention)
			.setMessage(R.string.effect_del_pic)
			.setPositiveButton(R.string.effect_ok, new DeletePicListener(this))
			.setNegativeButton(R.string.effect_cancel, null)
			.create()
			.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect_share_mblog_view);
    	
    	//get scale
    	DisplayMetrics displayMetrics=new DisplayMetrics();
		displayMetrics=getResources().getDisplayMetrics();
		int window_width= displayMetrics.widthPixels;
		int window_height= displayMetrics.heightPixels;
		int width = 1280, height = 800;
		if (window_width < window_height) {
			width = 800;
			height = 1280;
		}
		//偏移的倍数
		float rate_width= (float)window_width / (float)width;
		float rate_height= (float)window_height / (float)height;

		com.belvilio.mmutils.Logger.debug("rate_width:" + rate_width + " rate_height:" + rate_height);
		com.belvilio.mmutils.Logger.debug("window_width:" + window_width + " window_height:" + window_height);
		scale = (rate_width > rate_height) ? rate_height : rate_width;

    	Intent intent = getIntent();
    	typeNameView = (TextView) findViewById(PuzzleTags.weibo_type_name);
		// shareType is set only from this extra, and the equals calls that follow need it to be
		// non-null, so the "type" extra must be present.
		if (intent.hasExtra("type")) {
    		shareType = intent.getStringExtra("type");
    		if (shareType.equals("tencent_weibo")) {
    			typeNameView.setText(getString(R.string.effect_tencent_weibo));
    		} else if (shareType.equals("sina_weibo")) {
    			typeNameView.setText(getString(R.string.effect_sina_weibo));
    		} else if (shareType.equals("weixin")) {
    			typeNameView.setText(getString(R.string.effect_weixin));
    		} else if (shareType.equals("weixin_moment")) {
    			typeNameView.setText(getString(R.string.effect_weixin_moment));
    		}  else if (shareType.equals("DOUBAN")) {
    			typeNameView.setText(getString(R.string.effect_douban));
    		} else if (shareType.equals("EVERNOTE")) {
    			typeNameView.setText(getString(R.string.effect_Evernote));
    		} else if (shareType.equals("Instapaper")) {
    			typeNameView.setText(getString(R.string.effect_Instapaper));
    		}
    	}
		// Tencent tokens from the extras are written into the shared TencentConfig.oauth object,
		// not into a private copy.
		if (shareType.equals("tencent_weibo")) {
			if (intent.hasExtra("oauth_token")) {
				String oauth_token = intent.getStringExtra("oauth_token");
				String oauth_token_secret = intent.getStringExtra("oauth_token_secret");

                if (!"sina_weibo".equals(shareType) && "tencent_weibo".equals(shareType)) {
                    tencentAuth = TencentConfig.oauth;
                    tencentAuth.a(oauth_token);
                    tencentAuth.b(oauth_token_secret);
                }
			}
		} else if (shareType.equals("sina_weibo")) {
			// Both extras are required. expiresTime is passed as a string, and if a() returns
			// false, sinaAuth stays null and onClick asks the user to log in.
			if (intent.hasExtra("oauth2_token") && intent.hasExtra("expiresTime")) {
				String oauth2_token = intent.getStringExtra("oauth2_token");
				long expiresTime = intent.getLongExtra("expiresTime", 0);
				com.weibo.sdk.android.a_2 accessToken = new com.weibo.sdk.android.a_2(oauth2_token,
    		    		String.valueOf(expiresTime));
				if (accessToken.a()) {
					sinaAuth = new com.weibo.sdk.android.a.b_2(accessToken);
				}
			}
		}
		// The starting text is built only when a picture path is given. For an app labelled "Foo"
		// and textinfo "hi", the text becomes the first string + "Foo" + the mid string with "***"
		// replaced by "hi" + "#Foo#".
		if (intent.hasExtra("picpath")) {
			picPath = intent.getStringExtra("picpath");

			shareText = intent.getStringExtra("textinfo");
    		ApplicationInfo appinfo = this.getApplicationInfo();
    		String app_name = appinfo.loadLabel(getPackageManager()).toString();
    		shareText = getString(R.string.effect_weibo_info_first) + app_name 
    				+ getString(R.string.effect_weibo_info_mid).replace("***", shareText) 
    				+ "#" + app_name + "#";
		}
		progressBar = (ProgressBar) findViewById(PuzzleTags.send_progressbar);

		Button cancelButton = (Button) findViewById(PuzzleTags.btnClose);
		cancelButton.setOnClickListener(this);

		sendButton = (Button) findViewById(PuzzleTags.btnSend);
		sendButton.setOnClickListener(this);
		LinearLayout textLimit = (LinearLayout) findViewById(PuzzleTags.ll_text_limit_unit);
		textLimit.setOnClickListener(this);
		textLimitView = (TextView) findViewById(PuzzleTags.tv_text_limit);
		ImageView delPic = (ImageView) findViewById(PuzzleTags.ivDelPic);
		delPic.setOnClickListener(this);

		editText = (EditText) findViewById(PuzzleTags.etEdit);
		editText.addTextChangedListener(new TextChangeWatcher(this));
		editText.setText(shareText);

		picLayout = (FrameLayout) findViewById(PuzzleTags.flPic);
		// The picture panel shows only for a non-empty path to an existing file; in every other
		// case it is hidden and image stays null.
		if (!TextUtils.isEmpty(picPath)) {
			picLayout.setVisibility(View.VISIBLE);
			if (new File(picPath).exists()) {
				image = BitmapFactory.decodeFile(picPath);
				ImageView iv = (ImageView) findViewById(PuzzleTags.ivImage);
				iv.setImageBitmap(image);
			} else {
				picLayout.setVisibility(View.GONE);
			}
		} else {
			picLayout.setVisibility(View.GONE);
		}
		
		// Every size from here on is a reference-layout pixel value passed through scaleSize. The
		// layout params are changed in place inside onCreate, before the first layout, and text
		// sizes use COMPLEX_UNIT_PX so they are applied as raw pixels.
		LinearLayout.LayoutParams relativeLayout = (LinearLayout.LayoutParams) findViewById(PuzzleTags.share_mblog_ll_view).getLayoutParams();
		relativeLayout.width = scaleSize(500 , scale);
		relativeLayout.height = scaleSize(500 , scale);
		
		RelativeLayout rlTitle = (RelativeLayout) findViewById(PuzzleTags.rlTitle);
		int padding3 = scaleSize(3, scale);
		rlTitle.setPadding(padding3, padding3, padding3, padding3);
		
		Button btnClose = (Button) findViewById(PuzzleTags.btnClose);

		RelativeLayout.LayoutParams btnClose_param = (RelativeLayout.LayoutParams)btnClose.getLayoutParams();
		btnClose_param.width = scaleSize(70 , scale);
		btnClose_param.height = scaleSize(40 , scale); 
		btnClose_param.leftMargin = scaleSize(6 , scale);
		btnClose.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleSize(20 , scale));

		TextView type_name = (TextView)findViewById(PuzzleTags.weibo_type_name);
		type_name.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleSize(20 , scale));
		
		Button btnSend = (Button) findViewById(PuzzleTags.btnSend);
		RelativeLayout.LayoutParams btnSend_param = (RelativeLayout.LayoutParams)btnSend.getLayoutParams();
		btnSend_param.width = scaleSize(70 , scale);
		btnSend_param.height = scaleSize(40 , scale); 
		btnSend_param.rightMargin = scaleSize(6 , scale);
		btnSend.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleSize(20 , scale));

		RelativeLayout.LayoutParams send_progressbar_param = (RelativeLayout.LayoutParams)findViewById(PuzzleTags.send_progressbar).getLayoutParams();
		send_progressbar_param.width = scaleSize(40 , scale);
		send_progressbar_param.height = scaleSize(40 , scale); 
		send_progressbar_param.rightMargin = scaleSize(20 , scale);
		LinearLayout.LayoutParams rlTotal_parm = (LinearLayout.LayoutParams)findViewById(PuzzleTags.rlTotal).getLayoutParams();
		rlTotal_parm.height = scaleSize(50 , scale); 

		RelativeLayout.LayoutParams textLimit_param = (RelativeLayout.LayoutParams)findViewById(PuzzleTags.ll_text_limit_unit).getLayoutParams();
		textLimit_param.width = scaleSize(80 , scale); 
		textLimit_param.height = scaleSize(30 , scale); 
		textLimit_param.rightMargin = scaleSize(3 , scale);
		
		LinearLayout.LayoutParams tv_text_limit_param = (LinearLayout.LayoutParams)textLimitView.getLayoutParams();
		tv_text_limit_param.rightMargin = scaleSize(5 , scale);
		textLimitView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleSize(14 , scale));
		
		LinearLayout.LayoutParams iv_effect_icon_delwords_param = (LinearLayout.LayoutParams) findViewById(PuzzleTags.iv_effect_icon_delwords).getLayoutParams();
		iv_effect_icon_delwords_param.width = scaleSize(20 , scale);
		iv_effect_icon_delwords_param.height = scaleSize(20 , scale);

		RelativeLayout.LayoutParams view_line_param = (RelativeLayout.LayoutParams)findViewById(PuzzleTags.view_line).getLayoutParams();
		view_line_param.topMargin = scaleSize(3 , scale);
		LinearLayout.LayoutParams flPic_Param = (LinearLayout.LayoutParams)findViewById(PuzzleTags.flPic).getLayoutParams();
		flPic_Param.width = scaleSize(192, scale);
		flPic_Param.height = scaleSize(256 , scale);
		
		FrameLayout.LayoutParams ivImage_param = (FrameLayout.LayoutParams) findViewById(PuzzleTags.ivImage).getLayoutParams();
		ivImage_param.setMargins(scaleSize(8,scale), scaleSize(8,scale), scaleSize(8,scale), scaleSize(8,scale));

		FrameLayout.LayoutParams ivDelPic_param = (FrameLayout.LayoutParams) findViewById(PuzzleTags.ivDelPic).getLayoutParams();
		ivDelPic_param.width = scaleSize(35 , scale);
		ivDelPic_param.height = scaleSize(35, scale);
		
		RelativeLayout.LayoutParams ll_editParm = (RelativeLayout.LayoutParams) findViewById(PuzzleTags.ll_edit).getLayoutParams();
		ll_editParm.setMargins(scaleSize(3, scale), scaleSize(3, scale) , scaleSize(3, scale), scaleSize(3, scale));
		
		LinearLayout.LayoutParams etEditParam = (LinearLayout.LayoutParams) editText.getLayoutParams();
		etEditParam.setMargins(scaleSize(3, scale), scaleSize(3, scale) , scaleSize(3, scale), scaleSize(3, scale));
		editText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleSize(18 , scale));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the reference from TencentConfig.oauth on every resume, replacing whatever
		// onCreate or handleTencentOauth assigned.
		tencentAuth = TencentConfig.oauth;
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			String oauth_verifier = uri
					.getQueryParameter("oauth_verifier");

			String oauth_token = uri.getQueryParameter("oauth_token");
			// Clears the data so that a later resume does not start a second exchange with the
			// same verifier.
			intent.setData(null);
			boolean isBlind = true;
			// isBlind stays true unless the "target" extra is present, and it also defaults to
			// true when that extra is read.
			if(intent.hasExtra("target")){
				isBlind = intent.getBooleanExtra("target", true);
			}

			// The verifier, token and flag are handed to TencentOauthTask, which runs on a new
			// thread.
			new Thread(new TencentOauthTask(this, oauth_verifier, oauth_token, isBlind)).start();
		}
	}

	@Override
	public final void a(String response) {
		com.belvilio.effect.util.Logger.log("weibo complete: " + response);
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = getString(R.string.effect_weibo_send_success_text);
		msg.sendToTarget();
	}

	@Override
	public final void a(com.weibo.sdk.android.q e) {
		com.belvilio.effect.util.Logger.log("weibo error: " + e.getMessage());
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = getString(R.string.effect_weibo_send_error_text);
		msg.sendToTarget();
	}
}
