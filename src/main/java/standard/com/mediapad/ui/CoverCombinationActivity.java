/*
 * Shows a front image over a back image whose content the user can drag, and lets the composed
 * picture be shared or saved. onCreate reads the image sources and title from the launching Intent
 * and loads both images. It then builds a share menu from a string array and sizes the views. Each
 * menu choice calls printScreen, which writes the composed view to a PNG file and passes the path
 * to a per-target callback on the UI thread. Touches on the front view scroll the back view's
 * content, so the snapshot captures whatever framing the user left.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilio.effect.AppPaths;
import com.belvilio.effect.bean.ShareContentBean;
import com.belvilio.effect.bean.ShareItemBean;
import com.belvilio.effect.share.ShareUtils;
import com.belvilio.effect.weibo_300.ShareActivity_300;
import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.mmutils.share.ShareHelper;
import com.belvilio.mmutils.share.WeChatShareCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.ShareItemAdapter;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.dialog.ShareDialog;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.LocalImageLoader;
import standard.com.mediapad.utils.MyAsyncImageLoader;

public class CoverCombinationActivity extends BaseAct implements
		View.OnTouchListener {
	View mainView, contentView;
	ImageView backView, frontView, btnCancel, btnShare;
	private ListView dialogList;
	ProgressDialog progressDialog;
	public static final String DATA_BACK_URL = "back_url";
	public static final String DATA_FRONT_URL = "front_url";
	public static final String DATA_TITLE = "title";
	String backUrl, frontUrl, title;
	Uri backUri;
	ProgressBar progressBar;
	ShareDialog myDialog;
	/**
	 * A value of -1 means no gesture is in progress; ACTION_DOWN sets these and ACTION_UP resets
	 * them.
	 */
	float preX = -1, preY = -1;
	long preTime = -1;

	// the width and height of back view
	int backWidth = -1, backHeight = -1;

	/**
	 * Carries the Intent title as the share text; every share branch reads it back through
	 * getContent.
	 */
	ShareContentBean stutsBean;

	MyAsyncImageLoader netLoader;
	LocalImageLoader localLoader;

	private ShareUtils shareUtils;
	/**
	 * Holds ShareItemBean entries for only the array items that survive the filter in onCreate.
	 */
	private List itemBeans;

	/**
	 * Read once in onCreate; reSizeView picks the landscape or portrait dimensions from it.
	 */
	int type_orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_combination);

		Dimens.setScale(rate);

		type_orientation = getResources().getConfiguration().orientation;

		contentView = findViewById(R.id.mainView);
		backView = (ImageView) findViewById(R.id.combination_back);
		frontView = (ImageView) findViewById(R.id.combination_front);
		// Making the front view clickable lets it accept ACTION_DOWN in its own touch handling, so
		// later MOVE and UP events keep reaching onTouch even though onTouch returns false.
		frontView.setClickable(true);
		frontView.setOnTouchListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		btnCancel = (ImageView) findViewById(R.id.cancel_button);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnShare = (ImageView) findViewById(R.id.share_button);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mainView and myDialog are assigned later in onCreate, which is fine because this
				// runs only on a click. x is the button's centre minus a scaled 125; y is the
				// content's bottom minus the panel height (150*rate, set below) plus the button's
				// top.
				myDialog.showAt(btnShare.getLeft() + btnShare.getWidth() / 2
						- DensityUtil.tranSize(125, rate), contentView.getTop()
						+ contentView.getHeight() - mainView.getLayoutParams().height
						+ btnShare.getTop());
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			backUrl = intent.getStringExtra(DATA_BACK_URL);
			// The data URI is used only when the back_url extra is null or empty.
			backUri = intent.getData();

			frontUrl = intent.getStringExtra(DATA_FRONT_URL);
			title = intent.getStringExtra(DATA_TITLE);
		}

		netLoader = new MyAsyncImageLoader();
		localLoader = new LocalImageLoader();

		if (frontUrl != null && !"".equals(frontUrl)) {
			// A non-null return is an image that is already available and is shown at once;
			// otherwise the callback shows it when loading finishes.
			Bitmap bitmapfront = netLoader.loadBitmapForCamera(frontUrl, this,
					new MyAsyncImageLoader.MyImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmapfront,
								String imageUrl) {
							if (bitmapfront != null) {
								frontView.setImageBitmap(bitmapfront);
								// The progress bar follows only the front image; the back image
								// never hides it.
								progressBar.setVisibility(View.GONE);
							}
						}
					});

			if (bitmapfront != null) {
				frontView.setImageBitmap(bitmapfront);
				progressBar.setVisibility(View.GONE);
			}
		}

		if (backUrl != null && !"".equals(backUrl)) {
			Bitmap bitmapBack = localLoader.load(backUrl, this, backView, 1,
					new LocalImageLoader.MyImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmapBack, String url,
								View view) {
							if (bitmapBack != null) {
								backView.setImageBitmap(bitmapBack);
							}

						}
					});

			if (bitmapBack != null) {
				backView.setImageBitmap(bitmapBack);
			}
		}else if(backUri != null){
			try {
				// Decoded on the main thread; any exception is printed and leaves the back view
				// without an image.
				Bitmap bitmapBack = MediaStore.Images.Media.getBitmap(
						getContentResolver(), backUri);
				backView.setImageBitmap(bitmapBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");

		stutsBean = new ShareContentBean();
		stutsBean.setContent(title);

		shareUtils = new ShareUtils(this);
		itemBeans = new ArrayList<ShareItemBean>();
		// Icons follow the order of the string array, so index i pairs names[i] with
		// ids_drawable[i].
		int[] ids_drawable = { R.drawable.effect_share_email_icon,
				R.drawable.effect_save_album_icon,R.drawable.effect_share_sina_icon,
				R.drawable.effect_share_tencent_icon,
				R.drawable.effect_share_weixin_icon,
				R.drawable.effect_share_weixin_moment_icon,
				R.drawable.effect_share_douban_icon,
				R.drawable.effect_share_yingxiang_icon,
				R.drawable.effect_share_instapaper_icon };
		String[] names = this.getResources().getStringArray(
				R.array.effect_share_dialog_item_values);
		for (int i = 0; i < names.length; i++) {
			// Entries whose text contains any of these substrings get no menu row.
			if(names[i].contains("新浪")||names[i].contains("腾讯")||names[i].contains("微信好友")||names[i].contains("微信朋友圈")
					||names[i].contains("豆瓣")){
				continue;
			}else if(names[i].contains("Evernote")||names[i].contains("Instapaper")){
				continue;
			}else{
				ShareItemBean shareItemBean = new ShareItemBean();
				shareItemBean.setName(names[i]);
				shareItemBean.setIcon(ids_drawable[i]);
				// Keeps the index in the full array rather than the list index; e.g. if array item
				// 2 is skipped, array item 3 becomes list row 2 but keeps position 3.
				shareItemBean.setPosition(i);
				itemBeans.add(shareItemBean);
			}
		}

		myDialog = new ShareDialog(this, R.style.dialog);
		myDialog.requestFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.effect_share_dialog_pre_image);
		dialogList = (ListView) myDialog.findViewById(R.id.dialog_list);
		mainView = myDialog.findViewById(R.id.mainview);
		// The same 150*rate height is subtracted in the share button's showAt offset.
		mainView.getLayoutParams().height = (int) (150 * rate);
		// With no items, the list gets no adapter and the menu opens empty.
		if (itemBeans != null && !itemBeans.isEmpty()) {
			ShareItemAdapter adapter = new ShareItemAdapter(itemBeans, this,
					false, rate);
			dialogList.setAdapter(adapter);
		}
		
		dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The row id reported by the adapter selects the target; ids outside 0 to 7 fall
				// to default and only close the menu.
				switch ((int)id) {
				case 0:
					printScreen(new CallBack() {
						@Override
						public void printFinish(String path) {
							Intent intent = new Intent(
									CoverCombinationActivity.this,ShareActivity_300.class);
							intent.putExtra("content", stutsBean.getContent());
							intent.putExtra("imageurl", path);
							// Cases 0, 2, 3, 6 and 7 differ only in this type extra passed to
							// ShareActivity_300.
							intent.putExtra("type", 8);
							startActivity(intent);
							progressDialog.dismiss();
						}
					});
					// show runs right after printScreen returns, while the callback arrives later
					// through the handler on this thread, so the dialog is shown before any
					// dismiss.
					progressDialog.show();
					break;
				case 1: {
					printScreen(new CallBack() {
						@Override
						public void printFinish(String path) {
							// The dialog closes before the album save, which runs synchronously in
							// this callback.
							progressDialog.dismiss();
							String savedPath = ShareUtils.saveToAlbum(CoverCombinationActivity.this, path);
							if (savedPath != null) {
								Toast.makeText(
										CoverCombinationActivity.this,
										getString(R.string.had_save) + " " + savedPath,
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(CoverCombinationActivity.this, R.string.save_error,
										Toast.LENGTH_LONG).show();
							}
						}
					});
					progressDialog.show();
				}
					break;
				case 2:
					printScreen(new CallBack() {
						@Override
						public void printFinish(String path) {
							Intent intent = new Intent(
									CoverCombinationActivity.this,ShareActivity_300.class);
							intent.putExtra("content", stutsBean.getContent());
							intent.putExtra("imageurl", path);
							intent.putExtra("type", 0);
							startActivity(intent);
							progressDialog.dismiss();
						}
					});
					progressDialog.show();
					break;
				case 3:
					printScreen(new CallBack() {
						@Override
						public void printFinish(String path) {
							Intent intent = new Intent(
									CoverCombinationActivity.this,ShareActivity_300.class);
							intent.putExtra("content", stutsBean.getContent());
							intent.putExtra("imageurl", path);
							intent.putExtra("type", 1);
							startActivity(intent);
							progressDialog.dismiss();
						}
					});
					progressDialog.show();
					break;
				case 4:
					// When this check fails, no snapshot is taken and only the toast appears.
					if (ShareHelper.isWeChatInstalled(CoverCombinationActivity.this)) {
						printScreen(new CallBack() {
							@Override
							public void printFinish(String path) {
								ShareHelper shareHelper = new ShareHelper(
										CoverCombinationActivity.this, "");
								// Case 5 differs only in passing 1 here and in toasting from
								// notSupported.
								shareHelper.send(0, stutsBean.getContent(), "",
										null, path, new WeChatShareCallback() {
									@Override
									public void sendSuccess() {
									}

									@Override
									public void sendFailed() {
										Toast.makeText(
												CoverCombinationActivity.this,
												"分享失败",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void notSupported() {
									}
								});
								// Dismissed right after send returns, without waiting for the
								// share callbacks.
								progressDialog.dismiss();
							}
						});
						progressDialog.show();
					} else {
						Toast.makeText(CoverCombinationActivity.this,
								"未安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				case 5:
					if (ShareHelper.isWeChatInstalled(CoverCombinationActivity.this)) {
						printScreen(new CallBack() {
							@Override
							public void printFinish(String path) {
								ShareHelper shareHelper = new ShareHelper(
										CoverCombinationActivity.this, "");
								shareHelper.send(1, stutsBean.getContent(), "",
										null, path, new WeChatShareCallback() {
									@Override
									public void sendSuccess() {
									}

									@Override
									public void sendFailed() {
										Toast.makeText(
												CoverCombinationActivity.this,
												"分享失败",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void notSupported() {

										{
											Toast.makeText(
													CoverCombinationActivity.this,
													"当前微信版本不支持微信朋友圈分享",
													Toast.LENGTH_SHORT).show();

										}
									}
								});
								progressDialog.dismiss();
							}
						});
						progressDialog.show();
					} else {
						Toast.makeText(CoverCombinationActivity.this,
								"未安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				case 6:
					printScreen(new CallBack() {
						@Override
						public void printFinish(String path) {
							Intent intent = new Intent(
									CoverCombinationActivity.this,ShareActivity_300.class);
							intent.putExtra("content", stutsBean.getContent());
							intent.putExtra("imageurl", path);
							intent.putExtra("type", 3);
							startActivity(intent);
							progressDialog.dismiss();
						}
					});
					progressDialog.show();
					break;
				case 7:
					printScreen(new CallBack() {
						@Override
						public void printFinish(String path) {
							Intent intent = new Intent(
									CoverCombinationActivity.this,ShareActivity_300.class);
							intent.putExtra("content", stutsBean.getContent());
							intent.putExtra("imageurl", path);
							intent.putExtra("type", 4);
							startActivity(intent);
							progressDialog.dismiss();
						}
					});
					progressDialog.show();
					break;

				default:
					break;
				}
				// The menu closes for every row, while any capture carries on in the background.
				myDialog.dismiss();
			}
		});

		// reSizeView reads myDialog and mainView, so it has to follow the dialog setup above.
		reSizeView();

		// Applied after reSizeView, so it multiplies the orientation sizes; e.g. a width of 600
		// with factor 0.5 becomes 300.
		if (AppConfig.scaleEnabled) {
			contentView.getLayoutParams().width = (int) (contentView
					.getLayoutParams().width * AppConfig.scaleFactor);
			contentView.getLayoutParams().height = (int) (contentView
					.getLayoutParams().height * AppConfig.scaleFactor);
		}
	}

	/**
	 * Sets the content area from the orientation-specific Dimens values, sizes both buttons, and
	 * scales the dialog's title and panel by rate.
	 */
	private void reSizeView() {
		RelativeLayout.LayoutParams contentLayoutLp = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
		// An orientation that is neither landscape nor portrait leaves the content layout params
		// as inflated.
		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Writes a static shared through ScaleFactors; e.g. a base of 1200 gives 1200/800 =
			// 1.5.
			ScaleFactors.landscape = Dimens.landscapeBase/800.0f;
			contentLayoutLp.width = Dimens.landscapeContentWidth;
			contentLayoutLp.height = Dimens.landscapeContentHeight;
		}else if (type_orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScaleFactors.portrait = Dimens.portraitBase/800.0f;
			contentLayoutLp.width = Dimens.portraitContentWidth;
			contentLayoutLp.height = Dimens.portraitContentHeight;
		}
		LinearLayout.LayoutParams btnCancelLp = (LinearLayout.LayoutParams)btnCancel.getLayoutParams();
		btnCancelLp.width = Dimens.cancelButtonWidth;
		btnCancelLp.height = Dimens.cancelButtonHeight;
		
		LinearLayout.LayoutParams btnShareLp = (LinearLayout.LayoutParams)btnShare.getLayoutParams();
		btnShareLp.width = Dimens.shareButtonWidth;
		btnShareLp.height = Dimens.shareButtonHeight;
		
		TextView title = (TextView)myDialog.findViewById(R.id.title);
		RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams)title.getLayoutParams();
		titleLp.topMargin = (int)(4*rate);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the title text is 20*rate pixels.
		title.setTextSize(0, 20*rate);
		
		RelativeLayout.LayoutParams mainViewLp = (RelativeLayout.LayoutParams)mainView.getLayoutParams();
		mainViewLp.width = (int)(251*rate);
		
		int padding = (int)(10*rate);
		mainView.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Receives the written PNG's path on the UI thread, and only after a successful write; each
	 * implementation here dismisses progressDialog itself.
	 */
	public interface CallBack {
		public void printFinish(String path);
	}

	/**
	 * Snapshots contentView through its drawing cache on the UI thread, then writes it as a PNG on
	 * a worker thread and reports back through the handler: what 0 carries the file path, what 1
	 * means no picture was saved.
	 */
	final void printScreen(final CallBack call) {

		// Built on the calling thread, the UI thread here, so handleMessage and the callbacks run
		// there and may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					contentView.setDrawingCacheEnabled(false);
					if (call != null) {
						// msg.obj is the imagePath string set by the worker thread.
						call.printFinish(msg.obj.toString());
					}
				} else if (msg.what == 1) {
					contentView.setDrawingCacheEnabled(false);
					progressDialog.dismiss();
					Toast.makeText(CoverCombinationActivity.this,
							R.string.send_failed, Toast.LENGTH_LONG).show();
				}
				super.handleMessage(msg);
			}
		};

		contentView.setDrawingCacheEnabled(true);
		// Taken on the UI thread before the worker starts; a null cache goes straight to the what
		// 1 branch.
		final Bitmap temCacheBitmap = contentView.getDrawingCache();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (temCacheBitmap != null) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd_HH-mm-ss", Locale.US);
					// The name has one-second resolution, so two captures in the same second use
					// the same path and the later one overwrites the first.
					String imagePath = AppPaths.imageDir+ sdf
							.format(new Date()) + ".png";
					boolean saved = false;
					try {
						File f = new File(AppPaths.imageDir);
						if (!f.exists()) {
							f.mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(imagePath);
						temCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100,
								fos);
						fos.close();
						saved = true;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The cached bitmap is recycled once written, so each capture enables the
						// cache again and builds a new one; the handler turns the view's cache off.
						if (temCacheBitmap != null
								&& !temCacheBitmap.isRecycled()) {
							temCacheBitmap.recycle();
						}
					}
					Message message = handler.obtainMessage();
					// A failed write also sends what 1; obj is still set but that branch ignores
					// it.
					message.what = saved ? 0 : 1;
					message.obj = imagePath;
					message.sendToTarget();
				} else {
					Message message = handler.obtainMessage();
					message.what = 1;
					message.sendToTarget();
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both stay -1 until the first touch, after layout, when the back view's size is recorded.
		if (backWidth == -1 && backHeight == -1) {
			backWidth = backView.getWidth();
			backHeight = backView.getHeight();
		}
		float x = event.getRawX();
		float y = event.getRawY();
		long currentTime = System.currentTimeMillis();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preX = x;
			preY = y;
			preTime = currentTime;
			break;
		case MotionEvent.ACTION_MOVE:
			// preTime is set only on ACTION_DOWN, so moves in the first 300 ms after the press are
			// ignored and every later move scrolls.
			if ((currentTime - preTime) > 300) {
				float changeX = x - preX;
				float changeY = y - preY;
				int left = backView.getLeft();
				int top = backView.getTop();

				int width = backWidth, height = backHeight;
				// The deltas are negated so the content follows the finger; e.g. a move from rawX
				// 100 to 130 gives changeX 30 and scrollBy(-30, …), shifting the image 30 px
				// right.
				backView.scrollBy(-(int) changeX, -(int) changeY);
				// Resetting the reference point makes each move apply only the distance since the
				// previous move.
				preX = x;
				preY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			preX = -1;
			preY = -1;
			preTime = -1;
			break;
		default:
			break;
		}
		// Returning false hands the event on to the front view's own handling.
		return false;
	}
}
