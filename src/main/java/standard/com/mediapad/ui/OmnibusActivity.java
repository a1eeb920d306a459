/*
 * Screen that manages saved omnibuses and loose articles. It loads both from the database and
 * shows them through one of two adapters, grid or list, with a toolbar whose visible buttons
 * depend on a bar mode. onCreate must load the data before initFields builds the adapters, and
 * then either restores saved state or calls backToMain, which sets the bar mode and feeds the
 * lists to the adapter. Actions reach the adapter through getOmnibusAdapter, which picks the one
 * matching mStyle. setStyle hands the lists and the tick list from one adapter to the other.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.model.Article;
import standard.com.mediapad.model.Omnibus;
import standard.com.mediapad.db.OmnibusDao;
import standard.com.mediapad.dialog.OmnibusDialog;
import standard.com.mediapad.utils.DensityUtil;

public class OmnibusActivity extends BaseAct implements View.OnClickListener {

	/**
	 * Values for mStyle. The initial field value 0 matches neither, so the first setStyle call
	 * always applies.
	 */
	private static final int STYLE_GRID = 1;
	private static final int STYLE_LIST = 2;

	/**
	 * Values for mBarMode: main screen without loose articles, main screen with loose articles,
	 * and inside one omnibus.
	 */
	private static final int BAR_MODE_BASIC_OMNIBUS_ONLY = 1;
	private static final int BAR_MODE_BASIC_ARTICLES = 2;
	private static final int BAR_MODE_SPECIFIC = 3;
	public static final int REQUEST_OMNIBUS = 1025;
	public static final String OMNIBUS_YEP = "   已收藏";
	public static final String OMNIBUS_NAY = "已取消收藏";
	public static final String OMNIBUS_DOING = "收藏进行中\n请稍候...";
	public static final String OMNIBUS_UNDOING = "取消收藏进行中\n请稍候...";
	public static final String OMNIBUS_FAILED = "收藏失败";
	public static final String DOWNLOAD_NOT_READY = "收藏失败，请在本专题至少下载完一页的情况下进行收藏操作";

	View mGoBack;

	/**
	 * onClick uses the current bar mode to decide which toolbar buttons respond.
	 */
	int mBarMode;
	int mStyle;
	View mMainOmnibus;
	View mContainerBasic;
	View mSelectAllBasic;
	View mMultiSelect;
	View mMultiDelete;
	TextView mSubOmnibus;
	View mContainerSpecific;
	View mSelectAllSpecific;
	View mMove;
	View mDelete;

	ImageView mStyleGrid;
	ImageView mStyleList;
	GridView mGridView;
	ListView mListView;

	/**
	 * Orientation captured once in initFields; resizeViewSpecial reads it to choose the column
	 * count and widths.
	 */
	int type_orientation;
	/**
	 * Both adapters live as long as the screen; only the one matching mStyle is visible and
	 * current.
	 */
	OmnibusAdapter mGridViewAdapter;
	OmnibusAdapter mListViewAdapter;
	/**
	 * Lists loaded from the database. backToMain shows them, and whether mArticles is empty
	 * decides the bar mode.
	 */
	public ArrayList mOmnibuses;
	public ArrayList mArticles;

	/**
	 * Omnibus currently opened, or null on the main screen; saved under key F.
	 */
	Omnibus mTargetOmnibus;

	/**
	 * Last dialog opened for creating, moving into or editing an omnibus. onActivityResult reopens
	 * it with a new cover, and onDestroy dismisses it.
	 */
	OmnibusDialog mCustomDialog;

	/**
	 * Replaced by a fresh OmnibusDao for each operation and closed right after, inside
	 * SyncLocks.DB_LOCK.
	 */
	public OmnibusDao mDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.omnibus_main);

		// Must run before initFields, which hands mOmnibuses and mArticles to both adapters.
		loadOmnibusesAndArticles();

		initFields();

		initListeners();

		// Passing null resizes the whole omnibus_container.
		resizeViewCommon(null);
		resizeViewSpecial();

		// setBarMode below reassigns the adapter lists from the restored D and E lists, or from
		// the omnibus in F, and it clears the tick list, so those values decide what shows.
		// setStyle then passes the current adapter's lists on if B differs from grid.
		if (savedInstanceState != null) {
			getOmnibusAdapter().articles = (ArrayList) savedInstanceState
					.getSerializable("C1");
			getOmnibusAdapter().omnibuses = (ArrayList) savedInstanceState
					.getSerializable("C2");
			getOmnibusAdapter().tickArticles = (ArrayList) savedInstanceState
					.getSerializable("C3");

			mArticles = (ArrayList) savedInstanceState.getSerializable("D");
			mOmnibuses = (ArrayList) savedInstanceState.getSerializable("E");

			mTargetOmnibus = (Omnibus) savedInstanceState
					.getSerializable("F");

			setBarMode(savedInstanceState.getInt("A"), mTargetOmnibus);
			setStyle(savedInstanceState.getInt("B"));

			getOmnibusAdapter().updateResource();
		} else {
			// On a fresh start, the bar mode depends on whether any loose articles exist.
			backToMain();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys A to F are read back in onCreate: bar mode, style, the current adapter's lists and
		// ticks, the loaded lists, and the open omnibus.
		outState.putInt("A", mBarMode);
		outState.putInt("B", mStyle);
		outState.putSerializable("C1", getOmnibusAdapter().articles);
		outState.putSerializable("C2", getOmnibusAdapter().omnibuses);
		outState.putSerializable("C3", getOmnibusAdapter().tickArticles);

		outState.putSerializable("D", mArticles);
		outState.putSerializable("E", mOmnibuses);
		
		outState.putSerializable("F", mTargetOmnibus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A dialog left showing would stay attached to the destroyed activity's window.
		if (mCustomDialog != null)
			mCustomDialog.dismiss();
	}

	private void loadOmnibusesAndArticles() {

			// Read under the shared lock so it does not overlap other database work guarded by
			// SyncLocks.DB_LOCK.
			synchronized (SyncLocks.DB_LOCK) {
				mDao = new OmnibusDao(true);
				mOmnibuses = mDao.getOmnibuses();
				mArticles = mDao.getArticles(null);

				mDao.close();
			}

			/*** 如果数据库为空 ***/
			if (mOmnibuses == null || mArticles == null) {

				// Each null result is replaced on its own, so both lists are non-null from here
				// on.
				if (mOmnibuses == null) {
					mOmnibuses = new ArrayList();
				}
				if (mArticles == null) {
					mArticles = new ArrayList();
				}

			}

	}

	private void initFields() {
		mGoBack = findViewById(R.id.omnibus_main_goback);

		mMainOmnibus = findViewById(R.id.omnibus_main_omnibus_basic);
		mSubOmnibus = (TextView) findViewById(R.id.omnibus_main_omnibus_specific);
		mContainerBasic = findViewById(R.id.omnibus_main_operation_container_basic);
		mSelectAllBasic = findViewById(R.id.omnibus_main_select_all_basic);
		mMultiSelect = findViewById(R.id.omnibus_main_multiselect);
		mMultiDelete = findViewById(R.id.omnibus_main_multidelete);
		mContainerSpecific = findViewById(R.id.omnibus_main_operation_container_specific);
		mSelectAllSpecific = findViewById(R.id.omnibus_main_select_all_specific);
		mMove = findViewById(R.id.omnibus_main_move);
		mDelete = findViewById(R.id.omnibus_main_delete);

		mStyleGrid = (ImageView) findViewById(R.id.omnibus_main_style_grid);
		mStyleList = (ImageView) findViewById(R.id.omnibus_main_style_list);
		mGridView = (GridView) findViewById(R.id.omnibus_main_gridview);
		mListView = (ListView) findViewById(R.id.omnibus_main_listview);

		type_orientation = this.getResources().getConfiguration().orientation;
		// Both adapters start with the same list objects, and each creates its own empty tick
		// list.
		mGridViewAdapter = new OmnibusAdapter(this, this,
				OmnibusAdapter.MODE_GRID, mOmnibuses, mArticles);
		mGridView.setAdapter(mGridViewAdapter);
		mListViewAdapter = new OmnibusAdapter(this, this,
				OmnibusAdapter.MODE_LIST, mOmnibuses, mArticles);
		mListView.setAdapter(mListViewAdapter);

		// mStyle is still 0 here, so this always applies the grid style and shows the grid view.
		setStyle(STYLE_GRID);

	}

	private void initListeners() {
		mGoBack.setOnClickListener(this);

		mStyleGrid.setOnClickListener(this);
		mStyleList.setOnClickListener(this);

		mMainOmnibus.setOnClickListener(this);
		mSelectAllBasic.setOnClickListener(this);
		mMultiSelect.setOnClickListener(this);
		mMultiDelete.setOnClickListener(this);

		mSubOmnibus.setOnClickListener(this);
		mSelectAllSpecific.setOnClickListener(this);
		mMove.setOnClickListener(this);
		mDelete.setOnClickListener(this);
	}

	/**
	 * getView also calls this for each newly inflated row, passing that row's container.
	 */
	public void resizeViewCommon(ViewGroup container) {

		if (container == null)
			container = (ViewGroup) findViewById(R.id.omnibus_container);

		DensityUtil.doResize(this, container);
	}

	private void resizeViewSpecial() {

		View grid = findViewById(R.id.omnibus_main_gridview);
		View list = findViewById(R.id.omnibus_main_listview);

		// basicWCracked starts at 948 - 242 = 706, which portrait and large landscape screens
		// keep. Other landscape screens use 948 and 4 grid columns. The list and the operation bar
		// get basicWCracked - 12 (694 or 936), and every value goes through DensityUtil.tranSize
		// with rate.
		int basicWCracked = 948 - 242;

		if (type_orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (!AppConfig.isLargeScreen) {

				((GridView) grid).setNumColumns(4);

				basicWCracked = 948;

			} else {

				// Large landscape screens also get wider logo and back-button margins.
				RelativeLayout.LayoutParams rlp_logo = (RelativeLayout.LayoutParams) findViewById(
						R.id.omnibus_main_logo).getLayoutParams();
				RelativeLayout.LayoutParams rlp_goback = (RelativeLayout.LayoutParams) mGoBack
						.getLayoutParams();

				rlp_logo.leftMargin = DensityUtil.tranSize(100, rate);
				rlp_logo.rightMargin = DensityUtil.tranSize(20, rate);

				rlp_goback.leftMargin = DensityUtil.tranSize(100, rate);

				basicWCracked = 706;

			}

			((GridView) grid).setHorizontalSpacing(DensityUtil.tranSize(20,
					rate));
			((GridView) grid).setVerticalSpacing(DensityUtil.tranSize(20, rate));
		} else {
			((GridView) grid).setHorizontalSpacing(DensityUtil.tranSize(20,
					rate));
			((GridView) grid).setVerticalSpacing(DensityUtil.tranSize(20, rate));
		}

		grid.getLayoutParams().width = DensityUtil.tranSize(basicWCracked, rate);
		list.getLayoutParams().width = DensityUtil.tranSize(basicWCracked - 12,
				rate);
		findViewById(R.id.omnibus_main_operationbar
				).getLayoutParams().width = DensityUtil
				.tranSize(basicWCracked - 12, rate);
	}

	/**
	 * Reloads the omnibuses from the database into the current adapter and redraws; articles and
	 * ticks stay as they are.
	 */
	public void updateOmnibusesAndRefreshAdapter() {

		getOmnibusAdapter().updateOmnibuses();
		getOmnibusAdapter().updateResource();

	}

	public void refreshAdapter() {
		getOmnibusAdapter().updateResource();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned data URI becomes the cover of the pending dialog, which is then shown
		// again.
		if (requestCode == 0 && resultCode == RESULT_OK && mCustomDialog != null) {
			Uri selectedImage = data.getData();
			mCustomDialog.setCoverUri(selectedImage);
			mCustomDialog.show();
		}
	}

	// 根据不同的状态和来源执行不同的操作
	@Override
	public void onClick(View v) {

		// Back and style buttons act in every bar mode. The other buttons respond only in the mode
		// that shows them, so any other click is ignored.
		if (v == mGoBack) {
			backward();
		} else if (v == mStyleGrid) {
			setStyle(STYLE_GRID);
		} else if (v == mStyleList) {
			setStyle(STYLE_LIST);
		}

		else if (mBarMode == BAR_MODE_BASIC_OMNIBUS_ONLY) {
			if (v == mMainOmnibus) {
				addOmnibus();
			}
		} else if (mBarMode == BAR_MODE_BASIC_ARTICLES) {
			if (v == mMainOmnibus) {
				addOmnibus();
			} else if (v == mSelectAllBasic) {
				selectAll();
			} else if (v == mMultiSelect) {
				// Multi-select here and move in the specific mode both open the omnibus chooser
				// for the ticked articles.
				chooseOmnibus();
			} else if (v == mMultiDelete) {
				deleteArticles();
			}
		} else if (mBarMode == BAR_MODE_SPECIFIC) {
			if (v == mSubOmnibus) {
				backToMain();
			} else if (v == mSelectAllSpecific) {
				selectAll();
			} else if (v == mMove) {
				chooseOmnibus();
			} else if (v == mDelete) {
				deleteArticles();
			}
		}
	}

	/**
	 * Switching mode also replaces the adapter's lists and clears all ticks. With no omnibus, the
	 * adapter shows every omnibus and loose article; with an omnibus, it shows only that omnibus's
	 * articles and no omnibus rows. BAR_MODE_SPECIFIC needs a non-null omnibus for its title.
	 */
	public void setBarMode(int barMode, Omnibus omnibus) {

		mBarMode = barMode;

		switch (mBarMode) {
		case BAR_MODE_BASIC_OMNIBUS_ONLY:
			mMainOmnibus.setVisibility(View.VISIBLE);

			mSubOmnibus.setVisibility(View.GONE);

			mContainerBasic.setVisibility(View.GONE);

			mContainerSpecific.setVisibility(View.GONE);

			break;
		case BAR_MODE_BASIC_ARTICLES:
			mMainOmnibus.setVisibility(View.VISIBLE);

			mSubOmnibus.setVisibility(View.GONE);

			mContainerBasic.setVisibility(View.VISIBLE);

			mContainerSpecific.setVisibility(View.GONE);

			break;
		case BAR_MODE_SPECIFIC:
			mMainOmnibus.setVisibility(View.GONE);

			mSubOmnibus.setVisibility(View.VISIBLE);

			mSubOmnibus.setText(omnibus.getTitle());

			mContainerBasic.setVisibility(View.GONE);

			mContainerSpecific.setVisibility(View.VISIBLE);

			break;
		}

		if (omnibus == null) {
			getOmnibusAdapter().updateResource(mOmnibuses, mArticles);
		} else {
			getOmnibusAdapter().updateResource(null, omnibus.getArticles());
		}

		// Stored last, so onSaveInstanceState keeps the omnibus the screen is showing.
		mTargetOmnibus = omnibus;
	}

	/**
	 * Does nothing when the style is unchanged. Otherwise the newly shown adapter takes the other
	 * adapter's list and tick objects themselves, so ticks survive a switch.
	 */
	public void setStyle(int style) {

		if (style != mStyle) {

			mStyle = style;

			switch (mStyle) {

			case STYLE_GRID:
				mStyleGrid.setImageResource(R.drawable.omnibus_grid_icon_light);
				mStyleList.setImageResource(R.drawable.omnibus_list_icon);
				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mGridViewAdapter.articles = mListViewAdapter.articles;
				mGridViewAdapter.omnibuses = mListViewAdapter.omnibuses;
				mGridViewAdapter.tickArticles = mListViewAdapter.tickArticles;
				mGridViewAdapter.updateResource();
				break;

			case STYLE_LIST:
				mStyleGrid.setImageResource(R.drawable.omnibus_grid_icon);
				mStyleList.setImageResource(R.drawable.omnibus_list_icon_light);
				mGridView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListViewAdapter.articles = mGridViewAdapter.articles;
				mListViewAdapter.omnibuses = mGridViewAdapter.omnibuses;
				mListViewAdapter.tickArticles = mGridViewAdapter.tickArticles;
				mListViewAdapter.updateResource();
				break;
			}
		}
	}

	/**
	 * Falls back to the default cover when no bitmap could be loaded.
	 */
	public void setThumb(Bitmap thumb, ImageView iv) {
		if (thumb == null) {
			iv.setImageResource(R.drawable.omnibus_default_cover);
		} else {
			iv.setImageBitmap(thumb);
		}
	}

	/**
	 * The default branch covers mStyle 0, before setStyle first runs.
	 */
	public OmnibusAdapter getOmnibusAdapter() {
		OmnibusAdapter adapter;
		switch (mStyle) {
		case STYLE_GRID:
			adapter = mGridViewAdapter;
			break;
		case STYLE_LIST:
			adapter = mListViewAdapter;
			break;
		default:
			adapter = mGridViewAdapter;
			break;
		}
		return adapter;
	}

	private void backToMain() {
		// When loose articles exist, the select and delete buttons show; otherwise only the
		// add-omnibus button shows.
		if (mArticles != null && mArticles.size() != 0) {
			setBarMode(BAR_MODE_BASIC_ARTICLES, null);
		} else {
			setBarMode(BAR_MODE_BASIC_OMNIBUS_ONLY, null);
		}
	}

	private void backward() {
		// Back leaves an open omnibus for the main screen; on the main screen it closes the
		// activity.
		if (this.mBarMode == BAR_MODE_SPECIFIC) {
			backToMain();
		} else {
			finish();
		}
	}

	private void addOmnibus() {

		// Kept in mCustomDialog so onActivityResult and onDestroy can reach it.
		mCustomDialog = new OmnibusDialog(this, 2, null);
		mCustomDialog.show();

	}

	private void chooseOmnibus() {

		OmnibusAdapter adapter = getOmnibusAdapter();
		// With nothing ticked there is nothing to move, so no dialog opens.
		if (adapter.tickArticles.size() == 0)
			return;

		ArrayList articles = new ArrayList();
		// Each tick value is an article index, so it indexes adapter.articles without conversion.
		for (int i = 0; i < adapter.tickArticles.size(); i++) {
			int position = ((Integer) adapter.tickArticles.get(i)).intValue();
			articles.add((Article) adapter.articles.get(position));
		}
		mCustomDialog = new OmnibusDialog(this, 1, articles);
		mCustomDialog.show();

	}

	private void deleteArticles() {

		OmnibusAdapter adapter = getOmnibusAdapter();
		// Nothing is deleted until the positive button runs DeleteArticlesConfirmListener with
		// this same adapter.
		if (adapter.tickArticles.size() == 0)
			return;

		String title = getString(R.string.omnibus_article_dialog_delete_title);
		String content = getString(R.string.omnibus_article_dialog_delete_content);
		String positive = getString(R.string.omnibus_dialog_delete_positive);
		String negative = getString(R.string.omnibus_dialog_delete_negative);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setPositiveButton(positive,
				new DeleteArticlesConfirmListener(this, adapter)).setNegativeButton(negative,
						new CancelDeleteArticlesListener(this)).create();
		dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.show();

	}

	private void selectAll() {

		OmnibusAdapter adapter = getOmnibusAdapter();

		if (adapter.articles == null)
			return;

		// This works as a toggle. When every article is ticked, all are unticked; otherwise
		// indexes 0 to n-1 are ticked. For example, 3 articles with 1 ticked become [0,1,2], and a
		// second call empties the list.
		if (adapter.tickArticles.size() == adapter.articles.size()) {
			adapter.tickArticles.clear();
		} else {
			adapter.tickArticles.clear();
			for (int i = 0; i < adapter.articles.size(); i++) {
				adapter.tickArticles.add(Integer.valueOf(i));
			}
		}

		adapter.updateResource();
	}
}
