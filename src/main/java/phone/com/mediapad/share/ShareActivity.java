/*
 * Builds an editable share message from intent extras, previews the share image, and sends the
 * final text to one of several sharing back ends. onCreate reads content, url, imageurl, linkid,
 * type and fromtype, writes the default message into contentEdit, and applies a 140-character
 * limit using the counter and the title bar's right button. The static helpers take the activity
 * as an argument and work on its package-visible fields. Each one creates its service helper on
 * first use and then starts a background thread or fires an intent. onActivityResult sends login
 * and authorization results back to the right helper according to type.
 */
package phone.com.mediapad.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.FileCache;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.share.EvernoteShare;
import com.belvilio.mmutils.share.ShareAuthHelper;
import com.belvilio.mmutils.share.ShareHelper;
import com.belvilio.mmutils.share.ShareHelper2;
import com.belvilio.mmutils.share.TencentAuthHelper;
import com.belvilio.mmutils.share.api.ShareApi;
import phone.com.mediapad.act.CommonAct;
import phone.com.mediapad.config.ShareConfig;
import phone.com.mediapad.Constants;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.MyEditText;
import phone.com.mediapad.view.MyTextView;

public class ShareActivity extends CommonAct implements View.OnClickListener {
	ImageView shareImage;
	TitleBar titleBar;
	public MyEditText contentEdit;
	ShareHelper shareHelper;
	public String content;
	public String url;
	public String imageUrl;
	public String linkId;
	/**
	 * Chooses the destination: onActivityResult reacts to 6, 4, 9 or 12 and 1, and the default
	 * text leaves the url out for 2 and 11.
	 */
	public int type;
	/**
	 * Zero means the default text carries url and shareViaApi shares a link; any other value uses
	 * a fixed download link in the text and makes shareViaApi share an image instead.
	 */
	public int fromType;
	private Intent intent;
	int contentLength;
	MyTextView contentCounter;
	ProgressDialog progressDialog;
	ProgressBar imageProgress;
	ShareHelper2 sinaShare;
	ShareAuthHelper qZoneShare;
	/**
	 * Built during construction, so it posts to the main thread; shareViaApi uses it for
	 * ShareStartRunnable, and ShareHelper2 also receives it.
	 */
	Handler handler = new Handler();
	EvernoteShare evernoteShare = null;
	TencentAuthHelper tencentShare;
	/**
	 * Holds the preview image, set either from the loader's synchronous result or from a decoded
	 * local file; shareToTencent passes it on, so it may still be null there.
	 */
	Bitmap bitmap;
	ImageLoader imageLoader = new ImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		initActivity();
		intent = getIntent();
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// the reads below would throw.
		Bundle extras = intent.getExtras();
		content = extras.getString("content");
		url = extras.getString("url");
		imageUrl = extras.getString("imageurl");
		linkId = extras.getString("linkid");

		// getInt returns 0 when a key is missing, so an absent fromtype counts as the url-in-text
		// case.
		this.type = extras.getInt("type");
		this.fromType = extras.getInt("fromtype");
		contentEdit = ((MyEditText) findViewById(R.id.share_content));
		contentEdit.setTextSize(Dimens.shareTextSize);
		contentEdit.setPadding(Dimens.sharePadding, Dimens.sharePadding, Dimens.sharePadding,
				Dimens.sharePadding);

		titleBar = ((TitleBar) findViewById(R.id.title));
		titleBar.refreshLayout();
		this.titleBar.setOnTitleBarClickListener(new ShareTitleBarListener(this));

		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		imageProgress = ((ProgressBar) findViewById(R.id.share_image_progressbar));
		contentCounter = ((MyTextView) findViewById(R.id.share_content_num));
		shareImage = ((ImageView) findViewById(R.id.share_image));

		if ("brandone".equals("brandtwo")) {
			if (this.fromType == 0) {
				if ((2 == this.type) || (11 == this.type)) {
					this.contentEdit.setText(new StringBuilder(String
							.valueOf(this.content)).append("（分享自《示例杂志》客户端）")
							.toString());
				} else
					this.contentEdit.setText(new StringBuilder(String
							.valueOf(this.content)).append(" ").append(this.url)
							.append("（分享自《示例杂志》客户端）").toString());
			} else {
				if ((2 == this.type) || (11 == this.type)) {
					String s1 = new StringBuilder(String.valueOf(this.content))
							.append("（分享自《示例杂志》客户端）").toString();
					this.contentEdit.setText(s1);
				} else {
					String s2 = new StringBuilder(String.valueOf(this.content))
							.append(" http://www.wandoujia.com/apps/com.example.brandone ")
							.append("（分享自《示例杂志》客户端）").toString();
					this.contentEdit.setText(s2);
				}
			}

		} else {
			if ("brandone".equals("brandthree")) {
				if (fromType == 0) {
					if ((2 == this.type) || (11 == this.type)) {
						this.contentEdit.setText(new StringBuilder(String
								.valueOf(this.content)).append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString());
					} else if ((0 == this.type) || (1 == this.type)) {
						this.contentEdit.setText(new StringBuilder(String
								.valueOf(this.content)).append(" ")
								.append(this.url)
								.append(" @示例刊物 分享自#")
								.append(getString(R.string.app_name))
								.append("#").toString());
					} else
						this.contentEdit.setText(new StringBuilder(String
								.valueOf(this.content)).append(" ")
								.append(this.url).append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString());
				} else {
					if ((2 == this.type) || (11 == this.type)) {
						String s1 = new StringBuilder(String
								.valueOf(this.content)).append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString();
						this.contentEdit.setText(s1);
					} else if ((0 == this.type) || (1 == this.type)) {
						String s2 = new StringBuilder(String
								.valueOf(this.content))
								.append(" http://www.wandoujia.com/apps/com.example.brandone @示例刊物 分享自#")
								.append(getString(R.string.app_name))
								.append("#").toString();
						this.contentEdit.setText(s2);
					} else {
						String s3 = new StringBuilder(String
								.valueOf(this.content))
								.append(" http://www.wandoujia.com/apps/com.example.brandone ")
								.append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString();
						this.contentEdit.setText(s3);
					}
				}
			} else {
				if (fromType == 0) {
					if ((2 == this.type) || (11 == this.type)) {
						this.contentEdit.setText(new StringBuilder(String
								.valueOf(this.content)).append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString());
					} else
						this.contentEdit.setText(new StringBuilder(String
								.valueOf(this.content)).append(" ")
								.append(this.url).append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString());
				} else {
					if ((2 == this.type) || (11 == this.type)) {
						String s1 = new StringBuilder(String
								.valueOf(this.content)).append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString();
						this.contentEdit.setText(s1);
					} else {
						String s2 = new StringBuilder(String
								.valueOf(this.content))
								.append(" http://www.wandoujia.com/apps/com.example.brandone ")
								.append("（分享自")
								.append(getString(R.string.app_name))
								.append("）").toString();
						this.contentEdit.setText(s2);
					}
				}

			}

		}

		// With no imageurl extra, both the image and the spinner are hidden and nothing is loaded.
		if (this.imageUrl != null) {
			if (TextUtils.isEmpty(this.imageUrl))
				this.imageUrl = "";
			// If loadBitmap returns a null or recycled bitmap, the spinner stays visible and the
			// preview stays empty at this point.
			if (this.imageUrl.contains("http://") || this.imageUrl.contains("https://")) {
				Bitmap bitmap1 = this.imageLoader
						.loadBitmap(this.imageUrl,
								new ShareImageLoadListener(this), new Object[0]);
				if ((bitmap1 != null) && (!bitmap1.isRecycled())) {
					this.bitmap = bitmap1;
					this.shareImage.setImageBitmap(bitmap1);
					this.imageProgress.setVisibility(View.GONE);
				}

			} else {
				if (TextUtils.isEmpty(this.imageUrl))
					this.imageUrl = "";
				// If a local file exists but cannot be decoded, bitmap stays null and the spinner
				// is hidden over an empty preview.
				if (new File(this.imageUrl).exists()) {
					this.bitmap = BitmapFactory
							.decodeFile(this.imageUrl);
					if (this.bitmap != null) {
						this.shareImage.setImageBitmap(this.bitmap);
					}
					this.imageProgress.setVisibility(View.GONE);
				} else {
					this.shareImage.setVisibility(View.GONE);
					this.imageProgress.setVisibility(View.GONE);
				}
			}

		} else {
			this.shareImage.setVisibility(View.GONE);
			this.imageProgress.setVisibility(View.GONE);
		}

		// The watcher is attached only after the default text is set, so the counter for that
		// initial text is worked out here once.
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));
		progressDialog = new ProgressDialog(this);
		contentLength = contentEdit.getText().toString().length();
		// Example: 150 characters show "超出 10 (150/140) 个字符" and disable sending. Text that is
		// empty or only whitespace also disables sending and shows the prompt instead of "0/140".
		if (contentLength > 140) {
			contentCounter.setText("超出 " + (contentLength - 140) + " ("
					+ contentLength + "/140) 个字符");
			titleBar.setRightEnabled(false);
		} else {
			contentCounter.setText(contentLength + "/140");
			titleBar.setRightEnabled(true);
			if (contentEdit.getText().toString().trim().length() <= 0) {
				titleBar.setRightEnabled(false);
				contentCounter.setText("说点什么吧...");
			}
		}
		// These parameters are changed in place inside onCreate, before the first layout pass, so
		// no separate relayout request is made here.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.share_content_rl).getLayoutParams();
		layoutParams.width = Dimens.shareContentWidth;
		layoutParams.height = Dimens.shareContentHeight;
		layoutParams.topMargin = Dimens.shareContentMargin;
		layoutParams.bottomMargin = Dimens.shareContentMargin;
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * The ShareHelper is created once with the trimmed configured key and reused; every call
	 * starts a fresh ShareHelperTask thread that receives first and second.
	 */
	static void runShareHelper(ShareActivity activity, int first, int second) {
		if (activity.shareHelper == null) {
			activity.shareHelper = new ShareHelper(activity,
					ShareConfig.get(Constants.configName).getShareHelperKey().trim());
		}
		new Thread(new ShareHelperTask(activity, first, second)).start();
	}

	/**
	 * Does nothing until initTencentShare has created tencentShare. It sends the text as edited at
	 * call time, not the original content.
	 */
	final void shareToTencent() {
		if (this.tencentShare != null) {
			this.progressDialog.setTitle(getString(R.string.share_to_tencent_waiting));
			this.progressDialog.show();
			this.tencentShare.share(this.contentEdit.getText().toString(),
					this.bitmap, new TencentShareListener(this));
		}
	}

	/**
	 * The helper is created once and reused; each call starts a new SinaShareTask thread, and
	 * shareToSina relies on sinaShare already being set.
	 */
	static void initSinaShare(ShareActivity activity) {
		if (activity.sinaShare == null) {
			activity.sinaShare = new ShareHelper2(activity, activity.handler);
		}

		new Thread(new SinaShareTask(activity)).start();
	}

	static void initTencentShare(ShareActivity activity) {
		if (activity.tencentShare == null) {
			activity.tencentShare = new TencentAuthHelper(activity);
		}
		// Each call starts a new auth thread even if the helper already existed.
		new Thread(new TencentAuthTask(activity)).start();
	}

	static void runShareTask(ShareActivity activity) {
		new Thread(new ShareTask(activity)).start();
	}

	static void initEvernoteShare(ShareActivity activity) {
		// Unlike the other init methods, this one builds a new EvernoteShare on every call. The
		// stored host defaults to 0 when no preference is saved.
		int host = SyncLocks.preferences.getInt("evernote_host", 0);
		activity.evernoteShare = new EvernoteShare(activity,
				ShareConfig.get(Constants.configName).getEvernoteConsumerKey(),
				ShareConfig.get(Constants.configName).getEvernoteConsumerSecret(), host);
		new Thread(new EvernoteAuthTask(activity)).start();
	}

	/**
	 * Shows the waiting dialog on the calling thread before the upload starts on a new
	 * InstapaperShareTask thread.
	 */
	final void shareToInstapaper() {
		this.progressDialog.setTitle(getString(R.string.share_to_instapaper_waiting));
		this.progressDialog.show();
		new Thread(new InstapaperShareTask(this)).start();
	}

	// Shares directly when Instapaper credentials are stored, otherwise asks for a login first.
	static void logInstapaper(ShareActivity activity) {
		String username = SyncLocks.preferences.getString("instapaper_username", "");
		String password = SyncLocks.preferences.getString("instapaper_password", "");
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			activity.shareToInstapaper();
		} else {
			// Request code 0 matches the check in onActivityResult, where type 6 with RESULT_OK
			// (-1) continues to shareToInstapaper.
			activity.startActivityForResult(new Intent(activity, InstapaperLoginAct.class), 0);
			activity.overridePendingTransition(R.anim.down_plus, R.anim.stand);
		}
	}

	static void initQZoneShare(ShareActivity activity) {
		if (activity.qZoneShare == null) {
			activity.qZoneShare = new ShareAuthHelper(activity);
		}
		new Thread(new QZoneAuthTask(activity)).start();
	}

	/**
	 * Uses the same qZoneShare field as initQZoneShare, so either init reuses the one
	 * ShareAuthHelper.
	 */
	static void initQQShare(ShareActivity activity) {
		if (activity.qZoneShare == null) {
			activity.qZoneShare = new ShareAuthHelper(activity);
		}
		new Thread(new QQAuthTask(activity)).start();
	}

	// Shares through an ACTION_SEND intent; a remote image is downloaded and renamed with its extension first.
	static void shareBySystem(ShareActivity activity) {
		Intent intent = new Intent("android.intent.action.SEND");
		if (activity.imageUrl != null) {
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			File file;
			if (activity.imageUrl.contains("http://") || activity.imageUrl.contains("https://")) {
				String path = FileCache.downloadFile(activity, Constants.imageCacheDir, activity.imageUrl);
				File downloadedFile = new File(path);
				file = new File(new StringBuilder(String.valueOf(path))
						.append(activity.imageUrl.substring(activity.imageUrl.lastIndexOf("."))).toString());
				downloadedFile.renameTo(file);
			} else {
				String localPath = activity.imageUrl;
				file = new File(localPath);
			}
			intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
		}
		intent.putExtra("android.intent.extra.TEXT", activity.contentEdit.getText().toString());
		// The MIME type stays text/plain even when an image stream is attached.
		intent.setType("text/plain");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.down_plus, R.anim.stand);
		// The share screen closes right after the handoff; the two overridePendingTransition calls
		// animate the chooser opening and this screen closing.
		activity.finish();
		activity.overridePendingTransition(R.anim.stand, R.anim.down_reduce);
	}

	static void shareToMessage(ShareActivity activity) {
		String text = activity.contentEdit.getText().toString();
		// For empty text no intent is sent and the screen stays open.
		if (!TextUtils.isEmpty(text)) {
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			intent.putExtra("sms_body", text);
			activity.startActivity(intent);
		}
	}

	/**
	 * Runs only after qZoneShare exists. A null imageUrl is turned into "" and sent as the image
	 * path.
	 */
	static void shareToQZone(ShareActivity activity) {
		if (activity.qZoneShare != null) {
			activity.progressDialog.setTitle(activity.getString(R.string.share_to_qqzone_waiting));
			activity.progressDialog.show();
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			activity.imageUrl.contains("http://");
			String imagePath = activity.imageUrl;
			if (!activity.url.contains("http://")) {
				activity.url = "http://www.wandoujia.com/apps/com.example.brandone";
			}
			activity.qZoneShare.shareToQZone(activity.content, activity.url,
					activity.contentEdit.getText().toString(), imagePath, new QZoneShareListener(activity));
		}
	}

	static void shareToQQ(ShareActivity activity) {
		if (activity.qZoneShare != null) {
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			activity.imageUrl.contains("http://");
			String imagePath = activity.imageUrl;
			// Unlike shareToQZone, the fallback link is local to this call and leaves activity.url
			// unchanged.
			String link = activity.url.contains("http://") ? activity.url
					: "http://www.wandoujia.com/apps/com.example.brandone";
			activity.qZoneShare.shareToQQ(link, activity.content, imagePath,
					activity.contentEdit.getText().toString(), new QQShareListener(activity));
		}
	}

	static void shareViaApi(ShareActivity activity) {
		// The start runnable is posted to the main thread, so it may run after the share below has
		// already started.
		activity.handler.post(new ShareStartRunnable(activity));
		if (activity.fromType == 0) {
			String empty = "";
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			// A link share can only carry a remote image address, so a local path becomes "".
			String image = (activity.imageUrl.contains("http://") || activity.imageUrl.contains("https://")) ? activity.imageUrl : empty;
			ShareApi.shareLink(ShareConfig.get(Constants.configName).getShareApiAppId(), "",
					activity.content, activity.url, activity.contentEdit.getText().toString(), image,
					new ApiLinkShareListener(activity));
		} else {
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			// An image share needs a file, so a remote address is first downloaded into the image
			// cache, and the returned local path is sent.
			String imagePath = (activity.imageUrl.contains("http://") || activity.imageUrl.contains("https://"))
					? FileCache.downloadFile(activity, Constants.imageCacheDir, activity.imageUrl)
					: activity.imageUrl;
			ShareApi.shareImage(ShareConfig.get(Constants.configName).getShareApiAppId(),
					activity.contentEdit.getText().toString(), imagePath, new ApiImageShareListener(activity));
		}
	}

	static void shareToSina(ShareActivity activity) {
		activity.progressDialog.setTitle(activity.getString(R.string.share_to_sina_waiting));
		activity.progressDialog.show();
		String text = activity.contentEdit.getText().toString();
		// A null or empty imageUrl leads to a text-only post; otherwise a remote image is
		// downloaded first, as in shareViaApi. sinaShare must already be set by initSinaShare.
		if (activity.imageUrl != null && !"".equals(activity.imageUrl)) {
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			String imagePath = (activity.imageUrl.contains("http://") || activity.imageUrl.contains("https://"))
					? FileCache.downloadFile(activity, Constants.imageCacheDir, activity.imageUrl)
					: activity.imageUrl;
			activity.sinaShare.shareTextWithImage(text, imagePath, new SinaShareListener(activity));
		} else {
			activity.sinaShare.shareText(text, new SinaShareListener(activity));
		}
	}

	static void shareToEvernote(ShareActivity activity) {
		activity.progressDialog.setTitle(activity.getString(R.string.share_to_evernote_waiting));
		activity.progressDialog.show();
		new Thread(new EvernoteShareTask(activity)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is routed by share type, not by request code alone. Type 4 expects
		// initEvernoteShare to have set evernoteShare.
		if (this.type == 6) {
			if ((requestCode == 0) && (-1 == resultCode)) {
				shareToInstapaper();
			}
		} else if (this.type == 4) {
			this.evernoteShare.handleAuthResult(requestCode, resultCode);
		} else if (this.type == 9 || this.type == 12) {
			if (qZoneShare != null) {
				qZoneShare.onAuthResult();
			}
		} else if (this.type == 1 && requestCode == 1324
				&& -1 == resultCode) {
			if (tencentShare != null) {
				shareToTencent();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the type, every result also reaches the Sina auth handler once sinaShare and
		// its handler exist.
		if (sinaShare != null && sinaShare.getAuthHandler() != null) {
			sinaShare.getAuthHandler().handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.f.a(this);
	}
}
