/*
 * Adapter that lists omnibus rows followed by loose article rows for OmnibusActivity, in grid
 * (mode 1) or list (mode 2) layout. Positions below omnibuses.size() are omnibuses, and later
 * positions map to article indexes through getItemId. tickArticles stores those article indexes,
 * not positions. getView binds click listeners that capture the position and call back into
 * gotoOmnibus, readOmnibus, readArticle, editOmnibus, deleteOmnibus and tickArticle. The activity
 * swaps lists in through updateResource and shares them between its two adapters.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.mmutils.SyncLocks;

import java.util.ArrayList;

import standard.com.mediapad.model.Article;
import standard.com.mediapad.model.Omnibus;
import standard.com.mediapad.db.OmnibusDao;
import standard.com.mediapad.dialog.OmnibusDialog;
import standard.com.mediapad.view.ToastUtils;

public class OmnibusAdapter extends BaseAdapter {
	
	/**
	 * getView compares mode with the literal values 1 and 2, which match these constants.
	 */
	public static final int MODE_GRID = 1;
	public static final int MODE_LIST = 2;

	Context ctx;

	final OmnibusActivity activity;
	int mode;

	/**
	 * Either list may be null. omnibuses is null inside an omnibus, and getCount treats a null
	 * list as empty.
	 */
	ArrayList omnibuses;
	ArrayList articles;
	/**
	 * Ticked article indexes, held as Integer objects. They are cleared whenever the lists are
	 * replaced, because old indexes would point at the wrong items.
	 */
	ArrayList tickArticles;
	
	private static final String OMNIBUS_NO_ARTICLE = "该精选集中没有内容";

	public OmnibusAdapter(OmnibusActivity activity, Context ctx, int mode, ArrayList Omnibuses,
			ArrayList articles) {
		this.activity = activity;
		this.ctx = ctx;
		this.mode = mode;
		this.omnibuses = Omnibuses;
		this.articles = articles;

		this.tickArticles = new ArrayList();
	}
	
	public void cleanTicklist() {
		tickArticles.clear();
	}

	public void updateResource(ArrayList omnibuses, ArrayList articles) {
		this.omnibuses = omnibuses;
		this.articles = articles;
		cleanTicklist();
		updateResource();
	}

	public void updateResource() {
		notifyDataSetChanged();
	}

	/**
	 * Only this adapter and activity.mOmnibuses get the new list; the other adapter receives it on
	 * the next setStyle.
	 */
	public void updateOmnibuses() {

			synchronized (SyncLocks.DB_LOCK) {
				OmnibusDao dao = new OmnibusDao(true);
				activity.mOmnibuses = dao.getOmnibuses();
				omnibuses = activity.mOmnibuses;
				dao.close();
			}

	}

	/**
	 * For example, 2 omnibuses and 3 articles give 5 rows, and a null list counts as 0.
	 */
	public int getCount() {
		int size = 0;
		if (omnibuses != null) {
			size += omnibuses.size();
		}
		if (articles != null) {
			size += articles.size();
		}
		return size;
	}

	/**
	 * Omnibuses come first: with 2 omnibuses, position 3 gives articles.get(1). With omnibuses
	 * null, positions past the articles return null.
	 */
	public Object getItem(int position) {

		Object result = null;

		if (omnibuses != null) {
			if (position < omnibuses.size()) {
				result = omnibuses.get(position);
			}
			else {
				result = articles.get(position - omnibuses.size());
			}
		}
		else if(articles != null){
			if (position < articles.size()) {
				result = articles.get(position);
			}
		}
		
		return result;
	}

	/**
	 * Returns the article index for article rows and the plain position otherwise. With 2
	 * omnibuses, position 3 gives 1. Ticks, readArticle and readOmnibus use this mapping.
	 */
	public long getItemId(int position) {
		long result = position;
		if (omnibuses != null) {
			if (position >= omnibuses.size()) {
				result = position - omnibuses.size();
			} 
		}
		return result;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		 View result = null;

		 Object item = getItem(position);
		 
		 if(item == null){
			 return result;
		 }

		 // Listeners are built on each bind because a recycled row shows a different position each
		 // time.
		 final GotoOmnibusClickListener goto_listener = new GotoOmnibusClickListener(this,
				 position);
		 final ReadArticleClickListener read_article_listener = new ReadArticleClickListener(this,
				 position);
		     
		if (item instanceof Omnibus) {

			Omnibus omnibus = (Omnibus) item;

			final OmnibusHolder holder;
			View view;

			// A recycled view is reused only if its tag holder matches the row type, since omnibus
			// and article rows use different layouts.
			if (convertView != null && convertView.getTag() instanceof OmnibusHolder) {
				view = convertView;
				holder = (OmnibusHolder) convertView.getTag();
			} else {
				holder = new OmnibusHolder(this);
				if (this.mode == 1) {
					view = View.inflate(ctx, R.layout.omnibus_item_omnibus_grid, null);
					
					holder.cover = (ImageView) view.findViewById(R.id.omnibus_item_omnibus_grid_thumb);
					holder.title = (TextView) view.findViewById(R.id.omnibus_item_omnibus_grid_title);
					holder.count = (TextView) view.findViewById(R.id.omnibus_item_omnibus_grid_count);
					
					holder.read = view.findViewById(R.id.omnibus_item_omnibus_grid_read);
					holder.edit = view.findViewById(R.id.omnibus_item_omnibus_grid_edit);
					holder.delete = view.findViewById(R.id.omnibus_item_omnibus_grid_trashbin);
				} else if (this.mode == 2) {
					view = View.inflate(ctx, R.layout.omnibus_item_omnibus_list, null);
					
					holder.title = (TextView) view.findViewById(R.id.omnibus_item_omnibus_list_title);
					holder.count = (TextView) view.findViewById(R.id.omnibus_item_omnibus_list_count);
					
					holder.read = view.findViewById(R.id.omnibus_item_omnibus_list_read);
					holder.edit = view.findViewById(R.id.omnibus_item_omnibus_list_edit);
					holder.delete = view.findViewById(R.id.omnibus_item_omnibus_list_delete);

					holder.bracket = view.findViewById(R.id.omnibus_item_omnibus_list_prefix);
					
					// The list-mode title, bracket and empty area all open the omnibus. They are
					// bound again below on every bind with the current position.
					holder.bracket.setOnClickListener(goto_listener);
					holder.title.setOnClickListener(goto_listener);
					view.findViewById(R.id.omnibus_item_omnibus_list_vacuum).setOnClickListener(goto_listener);
				} else {
					view = null;
				}
				view.setTag(holder);

				// New rows get the same density resizing as the rest of the screen.
				activity.resizeViewCommon((ViewGroup) view.findViewById(R.id.omnibus_item_container));
			}

			if (this.mode == 1) {
				// Grid rows show the omnibus cover, or the default cover when no bitmap loads.
				Bitmap bitmap = Omnibus.loadCover(omnibus.getCoverPath());

				if (bitmap == null) {
					holder.cover.setImageResource(R.drawable.omnibus_default_cover);
				} else {
					holder.cover.setImageBitmap(bitmap);
				}

				holder.cover.setOnClickListener(goto_listener);
			} else if (this.mode == 2) {
				holder.bracket.setOnClickListener(goto_listener);
				holder.title.setOnClickListener(goto_listener);
				view.findViewById(R.id.omnibus_item_omnibus_list_vacuum).setOnClickListener(goto_listener);
			}

			holder.title.setText(omnibus.getTitle());
			
			// An omnibus whose article list is null shows a count of 0.
			int count = omnibus.getArticles() == null ? 0 : omnibus.getArticles().size();
			holder.count.setText(activity.getString(R.string.omnibus_piece_count, count));

			holder.read.setOnClickListener(new ReadOmnibusClickListener(this,
					position));
			
			holder.edit.setOnClickListener(new EditOmnibusClickListener(this,
					position));
			
			holder.delete.setOnClickListener(new DeleteOmnibusClickListener(this,
					position));
			
			result = view;

		}else if(item instanceof Article) {

			Article article = (Article) item;

			final ArticleHolder holder;
			View view;

			if (convertView != null && convertView.getTag() instanceof ArticleHolder) {
				view = convertView;
				holder = (ArticleHolder) convertView.getTag();
			}else {
				holder = new ArticleHolder(this);
				if (this.mode == 1) {
					view = View.inflate(ctx, R.layout.omnibus_item_article_grid, null);
					
					
					
					holder.checkbox = (ImageView) view.findViewById(R.id.omnibus_item_article_grid_checkbox);
					holder.cover = (ImageView) view.findViewById(R.id.omnibus_item_article_grid_thumb);
					holder.title = (TextView) view.findViewById(R.id.omnibus_item_article_grid_title);
					holder.issue = (TextView) view.findViewById(R.id.omnibus_item_article_grid_count);
					
				} else if (this.mode == 2) {
					view = View.inflate(ctx, R.layout.omnibus_item_article_list, null);
					
					holder.checkbox = (ImageView) view.findViewById(R.id.omnibus_item_article_list_checkbox);
					holder.title = (TextView) view.findViewById(R.id.omnibus_item_article_list_title);
					holder.issue = (TextView) view.findViewById(R.id.omnibus_item_article_list_count);
					
					holder.title.setOnClickListener(read_article_listener);
					holder.issue.setOnClickListener(read_article_listener);
					
					view.findViewById(R.id.omnibus_item_article_list_vacuum).setOnClickListener(read_article_listener);
				} else {
					view = null;
				}
				
				view.setTag(holder);

				activity.resizeViewCommon((ViewGroup) view.findViewById(R.id.omnibus_item_container));
			}

			holder.title.setText(article.getTitle());
			holder.issue.setText(article.getIssue());
			if (this.mode == 2) {
				holder.title.setOnClickListener(read_article_listener);
				holder.issue.setOnClickListener(read_article_listener);
				view.findViewById(R.id.omnibus_item_article_list_vacuum).setOnClickListener(read_article_listener);
			}
			
			// Tick state is looked up by article index, so it stays correct however many omnibus
			// rows come before the article.
			int id = (int) getItemId(position);
			if (tickArticles.contains(id)) {
				holder.checkbox.setImageResource(R.drawable.omnibus_tick);
			} else {
				holder.checkbox.setImageResource(R.drawable.omnibus_untick);
			}

			holder.checkbox
					.setOnClickListener(new TickArticleClickListener(this, position));

			if (this.mode == 1) {

				// Grid rows try the cover path, then the thumb path; setThumb uses the default
				// cover if both fail.
				Bitmap thumb = Omnibus.loadCover(article.getCoverPath());

				if (thumb == null) {
					thumb = Omnibus.loadCover(article.getThumbPath());
				}

				activity.setThumb(thumb, holder.cover);
				
				holder.cover.setOnClickListener(read_article_listener);
				
			}
			
			result = view;
			
		}
		
		return result;
	}

	/**
	 * The position equals the omnibus index because omnibus rows come first. The 3 is the
	 * activity's BAR_MODE_SPECIFIC, which shows only this omnibus's articles.
	 */
	final void gotoOmnibus(int position) {
		Omnibus serie = ((Omnibus) omnibuses.get(position));
		activity.setBarMode(3, serie);
	}

	final void readOmnibus(int position) {

		Omnibus serie = (Omnibus) omnibuses.get(position);
		ArrayList series = serie.getArticles();

		/*** 如果精选集是空的，则提示没有东西可以阅读 ***/
		if (series == null || series.size() == 0) {
			ToastUtils.show(ctx, OMNIBUS_NO_ARTICLE);

			return;
		}

		// getItemId(0) is 0 in every case, so the reader starts at the omnibus's first article and
		// receives all its article paths in order.
		Article first_article = (Article) series.get((int) getItemId(0));
		ArrayList pageNames = new ArrayList();
		for (Object obj : series) {
			pageNames.add(((Article) obj).getPath());
		}
		Intent intent = new Intent(ctx, MagViewActivity.class);
		intent.putExtra("key_from_omnibus", true);
		intent.putExtra("key_articles", pageNames);
		intent.putExtra("reader_orientation", first_article.getOrientation());
		intent.putExtra("key_article", first_article.getPath());
		activity.startActivity(intent);
		
	}

	final void readArticle(ArrayList series, int position) {

		// series is the adapter's article list, and the row position is turned into an article
		// index first.
		Article article = (Article) series.get((int) getItemId(position));
		Intent intent = new Intent(ctx, MagViewActivity.class);
		intent.putExtra("key_from_omnibus", true);
		intent.putExtra("key_article", article.getPath());
		intent.putExtra("reader_orientation", article.getOrientation());

		ArrayList pageNames = new ArrayList();
		// When the article has pages, the reader gets every path in series; otherwise it gets only
		// this article's path.
		if (article.getPages() != null) {
			for (Object obj : series) {
				pageNames.add(((Article) obj).getPath());
			}
		} else {
			pageNames.add(article.getPath());
		}
		intent.putExtra("key_articles", pageNames);
		activity.startActivity(intent);
		
	}

	final void editOmnibus(int position) {
		Omnibus omnibus = (Omnibus) omnibuses.get(position);
		// The dialog is stored in activity.mCustomDialog so a cover returned later through
		// onActivityResult reaches it; it opens prefilled with the omnibus's title and cover path.
		activity.mCustomDialog = new OmnibusDialog(activity, 3, omnibus);
		activity.mCustomDialog.setTitle(omnibus.getTitle());
		activity.mCustomDialog.setCoverPath(omnibus.getCoverPath());
		activity.mCustomDialog.show();
	}

	/**
	 * Only shows the confirmation; DeleteOmnibusConfirmListener does the deletion with the same
	 * position.
	 */
	final void deleteOmnibus(int position) {
		
		String title = activity.getString(R.string.omnibus_dialog_delete_title); 
		String message = activity.getString(R.string.omnibus_dialog_delete_content);
		String positive = activity.getString(R.string.omnibus_dialog_delete_positive);
		String negative = activity.getString(R.string.omnibus_dialog_delete_negative);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog = builder.setPositiveButton(positive,
				new DeleteOmnibusConfirmListener(this, position)).setNegativeButton(negative,
				new CancelDeleteOmnibusListener(this)).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * Toggles the tick and swaps the checkbox image directly, without calling
	 * notifyDataSetChanged.
	 */
	final void tickArticle(View view, int position) {
		int num = (int) getItemId(position);

		if (tickArticles.contains(num)) {
			// indexOf finds the Integer's slot so that remove(int) deletes by index; passing num
			// itself would also pick remove(int) and treat the value as an index.
			int offset = tickArticles.indexOf(num);
			tickArticles.remove(offset);
			((ImageView) view).setImageResource(R.drawable.omnibus_untick);
		} else {
			tickArticles.add(num);
			((ImageView) view).setImageResource(R.drawable.omnibus_tick);
		}

	}

}
