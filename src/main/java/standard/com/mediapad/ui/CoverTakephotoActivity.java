/*
 * Shows a grid of cover items built from a cover list. onCreate writes scaled sizes into the
 * shared Dimens fields and applies them to the views. It also starts a background thread that
 * first shows any cached copy of the list and then refreshes it from the network. That thread
 * hands its results to the main thread through handler, which attaches the adapter and hides the
 * loading view. When a result for RESULT_ID_FOR_IMAGE_STORE comes back, the picked image's file
 * path or Uri goes to CoverCombinationActivity together with the static selectedImgUrl and
 * selectedTitle.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.CoverAdapter;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;
import standard.com.mediapad.cache.CacheStore;
import android.text.TextUtils;

import com.belvilio.mmutils.SyncLocks;

public class CoverTakephotoActivity extends BaseAct {
	/**
	 * Message codes read by handler; a setup message also hides the progress view, because its
	 * case runs on into the next one.
	 */
	public static final int MSG_setup_coverGridView = 0;
	public static final int MSG_hide_progress = 2;
	GridView coverGridView;
	CoverAdapter coverAdapter;
	/**
	 * Parsed cover list, assigned on the background thread and passed into the CoverAdapter
	 * created there; the main thread reaches it only through that adapter.
	 */
	List coverList_photoshelf;
	View back;
	View progress;
	/**
	 * 1表示竖屏，2表示横屏
	 */
	int type_orientation;
	ImageView icon_iv;
	RelativeLayout left_ll;
	/**
	 * Holds the cover list JSON last shown: first the cached copy, later the network response if
	 * it differs.
	 */
	String jsonString = "";

	public static final int RESULT_ID_FOR_IMAGE_STORE = 1;
	/**
	 * These are static, so onActivityResult forwards whatever values were last stored here, as
	 * front_url and title.
	 */
	public static String selectedImgUrl = "";
	public static String selectedTitle = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_takephoto);
		// Height is scaled from 800 and width is derived at a 1024:768 ratio. Multiplying before
		// dividing keeps integer precision: a scaled height of 600 gives 600*1024/768 = 800.
		Dimens.frameWidth = (Dimens.frameHeight = DensityUtil.tranSize(800, rate)) * 1024 / 768;
		Dimens.imageWidth = (Dimens.imageHeight = DensityUtil.tranSize(800, rate)) * 1024 / 768;
		Dimens.rootPadding = DensityUtil.tranSize(24, rate);
		Dimens.containerPadding = DensityUtil.tranSize(24, rate);
		Dimens.containerPaddingLand = DensityUtil.tranSize(24, rate);
		Dimens.containerPaddingPort = DensityUtil.tranSize(24, rate);
		Dimens.leftPanelMarginLand = DensityUtil.tranSize(0, rate);
		Dimens.leftPanelMarginPort = DensityUtil.tranSize(0, rate);
		Dimens.leftPanelWidthLand = DensityUtil.tranSize(0, rate);
		Dimens.leftPanelHeightLand = DensityUtil.tranSize(703, rate);
		Dimens.leftPanelWidthPort = DensityUtil.tranSize(661, rate);
		Dimens.leftPanelHeightPort = DensityUtil.tranSize(0, rate);
		Dimens.leftPanelPaddingBottomLand = DensityUtil.tranSize(60, rate);
		Dimens.leftPanelPaddingTopLand = DensityUtil.tranSize(60, rate);
		Dimens.leftPanelPaddingBottomPort = DensityUtil.tranSize(30, rate);
		Dimens.leftPanelPaddingTopPort = DensityUtil.tranSize(60, rate);
		Dimens.iconWidth = DensityUtil.tranSize(100, rate);
		Dimens.iconHeight = DensityUtil.tranSize(100, rate);
		Dimens.backWidth = DensityUtil.tranSize(90, rate);
		Dimens.backHeight = DensityUtil.tranSize(60, rate);
		Dimens.tipTopMargin = DensityUtil.tranSize(10, rate);
		Dimens.tipTextSize = DensityUtil.tranSize(21, rate);
		Dimens.gridWidthLand = DensityUtil.tranSize(0, rate);
		Dimens.gridHeightLand = DensityUtil.tranSize(703, rate);
		Dimens.gridWidthPort = DensityUtil.tranSize(700, rate);
		Dimens.gridHeightPort = DensityUtil.tranSize(0, rate);
		Dimens.gridLeftMarginLand = DensityUtil.tranSize(24, rate);
		Dimens.gridRightMarginLand = DensityUtil.tranSize(30, rate);
		Dimens.gridLeftMarginPort = DensityUtil.tranSize(10, rate);
		Dimens.gridRightMarginPort = DensityUtil.tranSize(10, rate);
		Dimens.gridHorizontalSpacing = DensityUtil.tranSize(20, rate);
		Dimens.gridVerticalSpacing = DensityUtil.tranSize(20, rate);
		Dimens.progressBarWidth = DensityUtil.tranSize(80, rate);
		Dimens.progressBarHeight = DensityUtil.tranSize(80, rate);
		Dimens.progressTipTopMargin = DensityUtil.tranSize(3, rate);
		Dimens.progressTipTextSize = DensityUtil.tranSize(25, rate);
		Dimens.itemWidth = DensityUtil.tranSize(220, rate);
		Dimens.itemHeight = DensityUtil.tranSize(220, rate);
		Dimens.itemPadding = DensityUtil.tranSize(15, rate);
		Dimens.itemImageWidth = DensityUtil.tranSize(103, rate);
		Dimens.itemImageHeight = DensityUtil.tranSize(132, rate);
		Dimens.itemImageMargin = DensityUtil.tranSize(10, rate);
		Dimens.itemTitleTextSize = DensityUtil.tranSize(20, rate);
		Dimens.itemSubtitleTextSize = DensityUtil.tranSize(14, rate);
		Dimens.itemTitleTopMargin = DensityUtil.tranSize(5, rate);
		Dimens.itemTextPadding = DensityUtil.tranSize(15, rate);
		Dimens.itemSpacing = DensityUtil.tranSize(10, rate);
		Dimens.itemMarginLeft = DensityUtil.tranSize(20, rate);
		Dimens.itemMarginTop = DensityUtil.tranSize(20, rate);
		Dimens.itemMarginRight = DensityUtil.tranSize(20, rate);
		back = findViewById(R.id.takephoto_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		coverGridView = (GridView) findViewById(R.id.cover_gv);
		progress = (LinearLayout) findViewById(R.id.loading_ll);
		// Configuration.orientation uses 1 for portrait and 2 for landscape; any other value skips
		// both orientation branches in reSizeView.
		type_orientation = getResources().getConfiguration().orientation;
		icon_iv = (ImageView) findViewById(R.id.icon_iv);
		left_ll = (RelativeLayout) findViewById(R.id.left_ll);

		// Cache and network work stay off the main thread; this thread only fills
		// coverList_photoshelf and coverAdapter and posts messages, leaving every view change to
		// handler.
		new Thread(new Runnable() {

			public void run() {
				// Records whether a setup message was posted; if none was, a hide message is sent
				// at the end so the loading view does not stay visible.
				boolean isFlush = false;
				// All CacheStore access is serialized on SyncLocks.DB_LOCK, so reads and writes
				// from other threads do not interleave.
				synchronized (SyncLocks.DB_LOCK) {
					// The constructor flag is true for this read and false for the write below;
					// each store is closed while the lock is still held.
					CacheStore store = new CacheStore(true);
					jsonString = store.read(AppConfig.coverListUrl);
					store.close();
				}

				// TextUtils.isEmpty treats null and empty alike, so a missing cache entry goes
				// straight on to the network request.
				if (!TextUtils.isEmpty(jsonString)) {
					isFlush = true;
					coverList_photoshelf = JsonManager
							.getCoverInfo(jsonString);
					coverAdapter = new CoverAdapter(CoverTakephotoActivity.this,
							coverGridView, coverList_photoshelf);
					Message msg = handler.obtainMessage();
					msg.what = MSG_setup_coverGridView;
					msg.sendToTarget();
				}

				String response = HttpUtil
						.request(AppConfig.coverListUrl,CoverTakephotoActivity.this);
				// The cache is rewritten and the grid rebuilt only for a non-blank response that
				// differs from the cached text; an identical response posts nothing more, and the
				// grid built from the cache stays.
				if (response != null && !response.trim().equals("")
						&& (jsonString == null || !response.equals(jsonString))) {

					synchronized (SyncLocks.DB_LOCK) {
						CacheStore store = new CacheStore(false);
						store.write(AppConfig.coverListUrl, response);
						store.close();
					}
					jsonString = response;
					if (!TextUtils.isEmpty(jsonString)) {
						isFlush = true;
						coverList_photoshelf = JsonManager
								.getCoverInfo(jsonString);
						coverAdapter = new CoverAdapter(CoverTakephotoActivity.this,
								coverGridView, coverList_photoshelf);
						Message msg = handler.obtainMessage();
						msg.what = MSG_setup_coverGridView;
						msg.sendToTarget();
					}
				}

				// isFlush stays false only when neither the cache nor the network produced JSON to
				// show.
				if (!isFlush) {
					Message msg2 = handler.obtainMessage();
					msg2.what = MSG_hide_progress;
					msg2.sendToTarget();
				}

			}
		}).start();

		// These run right after the thread starts and change layout params in place before the
		// first layout pass, so no setLayoutParams or requestLayout call follows.
		reSizeView();
		match43();
	}

	private void reSizeView() {
		RelativeLayout covertakephone_all_container = (RelativeLayout) findViewById(R.id.covertakephone_all_container);
		LinearLayout.LayoutParams left_ll_params = (LinearLayout.LayoutParams) left_ll
				.getLayoutParams();
		LinearLayout.LayoutParams cover_gv_params = (LinearLayout.LayoutParams) coverGridView
				.getLayoutParams();
		TextView progress_tip_text = (TextView) findViewById(R.id.progress_tip_text);
		// Landscape gives the left panel a fixed height and padding and the grid a fixed height.
		// The casts assume icon_iv and tip sit in a RelativeLayout in this orientation; a
		// different parent would throw ClassCastException.
		if (type_orientation == 2) {
			left_ll_params.width = Dimens.leftPanelWidthLand;
			left_ll_params.height = Dimens.leftPanelHeightLand;
			left_ll.setPadding(0, Dimens.leftPanelPaddingTopLand,0, Dimens.leftPanelPaddingBottomLand);
			RelativeLayout.LayoutParams icon_iv_params = (RelativeLayout.LayoutParams) icon_iv
					.getLayoutParams();
			icon_iv_params.width = Dimens.iconWidth;
			icon_iv_params.height = Dimens.iconHeight;
			TextView tip = (TextView) findViewById(R.id.tip);
			RelativeLayout.LayoutParams tip_params = (RelativeLayout.LayoutParams) tip
					.getLayoutParams();
			tip_params.topMargin = Dimens.tipTopMargin;
			// Text sizes are given in raw pixels because the Dimens values have already been
			// scaled by rate.
			tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.tipTextSize);
			tip.setVisibility(View.GONE);
			cover_gv_params.height = Dimens.gridHeightLand;
			cover_gv_params.leftMargin = Dimens.gridLeftMarginLand;
			cover_gv_params.rightMargin = Dimens.gridRightMarginLand;
			LinearLayout.LayoutParams tip_progress_params = (LinearLayout.LayoutParams) progress_tip_text
					.getLayoutParams();
			tip_progress_params.topMargin = Dimens.progressTipTopMargin;
		} else if (type_orientation == 1) {
			// Portrait sets fixed widths instead of heights, and expects icon_iv and tip inside a
			// LinearLayout.
			left_ll_params.width = Dimens.leftPanelWidthPort;
			left_ll_params.height = Dimens.leftPanelHeightPort;
			LinearLayout.LayoutParams icon_iv_params = (LinearLayout.LayoutParams) icon_iv
					.getLayoutParams();
			icon_iv_params.width = Dimens.iconWidth;
			icon_iv_params.height = Dimens.iconHeight;
			TextView tip = (TextView) findViewById(R.id.tip);
			tip.setVisibility(View.GONE);
			LinearLayout.LayoutParams tip_params = (LinearLayout.LayoutParams) tip
					.getLayoutParams();
			tip_params.topMargin = Dimens.tipTopMargin;
			tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.tipTextSize);
			cover_gv_params.width = Dimens.gridWidthPort;
			cover_gv_params.leftMargin = Dimens.gridLeftMarginPort;
			cover_gv_params.rightMargin = Dimens.gridRightMarginPort;
		}

		/* layout  start */
		covertakephone_all_container.setPadding(Dimens.containerPadding, Dimens.containerPadding,
				Dimens.containerPadding, Dimens.containerPadding);
		// The back button, grid spacing and progress indicator get the same sizes in every
		// orientation.
		RelativeLayout.LayoutParams back_parmas = (RelativeLayout.LayoutParams) back
				.getLayoutParams();
		back_parmas.width = Dimens.backWidth;
		back_parmas.height = Dimens.backHeight;
		coverGridView.setHorizontalSpacing(Dimens.gridHorizontalSpacing);
		coverGridView.setVerticalSpacing(Dimens.gridVerticalSpacing);
		View progressbar = findViewById(R.id.progressbar);
		ViewGroup.LayoutParams progressbar_params = progressbar
				.getLayoutParams();
		progressbar_params.width = Dimens.progressBarWidth;
		progressbar_params.height = Dimens.progressBarHeight;

		progress_tip_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Dimens.progressTipTextSize);
		LinearLayout.LayoutParams tip_progress_params = (LinearLayout.LayoutParams) progress_tip_text
				.getLayoutParams();
		tip_progress_params.topMargin = Dimens.progressTipTopMargin;
	}

	/**
	 * Applies extra tuning only when AppConfig.screen4x3 is set: landscape shows three columns,
	 * and any other orientation shifts the left panel through margins scaled by rate.
	 */
	private void match43() {
		if (AppConfig.screen4x3) {
			if (type_orientation == 2) {
				coverGridView.setNumColumns(3);
			} else {
				LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) left_ll.getLayoutParams();
				// The top margin is added to while the bottom margin is replaced; with rate 2, top
				// grows by (int)33.33 = 33 and bottom becomes (int)166.67 = 166.
				lp.topMargin+=(int) (16.666666666666668*rate);
				lp.bottomMargin=(int) (83.33333333333333*rate);
			}
		}
	}

	/**
	 * Handles the picker result: the MediaStore DATA column supplies a file path when the provider
	 * has one.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_ID_FOR_IMAGE_STORE:
			if (Activity.RESULT_OK == resultCode) {
				Uri uri = data.getData();
				String picPath = null;
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// Nothing starts when the query returns no row; any exception is printed and
					// dropped, and the finally block closes the cursor in every case.
					if (cursor.moveToFirst()) {
						picPath = cursor.getString(0);
						Intent coverAttach = new Intent(
								CoverTakephotoActivity.this,
								CoverCombinationActivity.class);
						coverAttach.putExtra("front_url", selectedImgUrl);
						coverAttach.putExtra("title", selectedTitle);
						// Without a file path, the Uri is set as the intent data so the picked
						// image still travels with the intent.
						if (picPath != null) {
							coverAttach.putExtra("back_url", picPath);
						} else {
							coverAttach.setData(uri);
						}
						startActivity(coverAttach);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The handler is created on the main thread as the activity is built, so messages from the
	 * loader thread are handled there, where views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_setup_coverGridView:
				coverGridView.setAdapter(coverAdapter);
				coverAdapter.notifyDataSetChanged();
			// No break above, so after the adapter is attached, control runs on into this case and
			// the loading view is hidden too.
			case MSG_hide_progress:
				progress.setVisibility(View.GONE);
				break;
			}
		}
	};
}
