package standard.com.mediapad.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvilio.mmutils.SyncLocks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import standard.com.mediapad.db.OmnibusDao;
import standard.com.mediapad.model.Omnibus;
import standard.com.mediapad.ui.OmnibusActivity;
import standard.com.mediapad.view.ToastUtils;

/**
 * The favourites' collection dialog: mode 1 moves the given articles into a collection (one of
 * the list, or a new one), mode 2 makes a collection, mode 3 renames the given collection and
 * changes its cover. The cover comes from the gallery (request 0, answered by
 * OmnibusActivity.onActivityResult through setCoverUri).
 */
public class OmnibusDialog extends ShelfDialog {
	final OmnibusActivity activity;
	final int mode;
	final Object target;
	final EditText titleView;
	final ImageView coverView;
	String coverPath;

	public OmnibusDialog(OmnibusActivity activity, int mode, Object target) {
		super(activity, activity.getResources().getConfiguration().orientation, mode == 1 ? "移动到精选集" : mode == 2 ? "新建精选集" : "编辑精选集");
		this.activity = activity;
		this.mode = mode;
		this.target = target;
		// In mode 1 the existing collections come first, each a row that moves the articles
		// straight there.
		if (mode == 1) {
			for (Object omnibus : activity.mOmnibuses) {
				final Omnibus to = (Omnibus) omnibus;
				addRow(to.getTitle(), new View.OnClickListener() {
					public void onClick(View v) {
						moveTo(to.getId());
					}
				});
			}
		}
		titleView = new EditText(activity);
		titleView.setHint("精选集名称");
		body.addView(titleView);
		coverView = new ImageView(activity);
		// 160 by 200 pixels, not scaled for density.
		coverView.setLayoutParams(new LinearLayout.LayoutParams(160, 200));
		body.addView(coverView);
		// Shows the default cover until a picture is picked.
		setCoverPath(null);
		coverView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes for the gallery; the picked picture arrives through
				// setCoverUri.
				dismiss();
				OmnibusDialog.this.activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
			}
		});
		addRow(mode == 1 ? "新建并移动" : "确定", new View.OnClickListener() {
			public void onClick(View v) {
				confirm();
			}
		});
		addRow("取消", new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** The collection's name in the text field. */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** The cover picture (a file; null: the default cover). */
	public void setCoverPath(String path) {
		coverPath = path;
		activity.setThumb(Omnibus.loadCover(path), coverView);
	}

	/** The picture picked in the gallery, copied into the app's files as the cover. */
	public void setCoverUri(Uri uri) {
		// A new file name for every pick (milliseconds), so an earlier cover file is never
		// overwritten.
		File file = new File(activity.getFilesDir(), "omnibus_cover_" + System.currentTimeMillis());
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			setCoverPath(file.getPath());
		} catch (Exception e) {
			// On failure the cover stays as it was.
			ToastUtils.show(activity, "图片读取失败");
		}
	}

	void confirm() {
		String title = titleView.getText().toString().trim();
		// The name is trimmed first, so a name of spaces is refused and nothing is saved.
		if (title.length() == 0) {
			ToastUtils.show(activity, "请输入精选集名称");
			return;
		}
		// Mode 3 updates the target collection; modes 1 and 2 add a new one.
		if (mode == 3) {
			synchronized (SyncLocks.DB_LOCK) {
				OmnibusDao dao = new OmnibusDao(false);
				dao.updateOmnibus((Omnibus) target, title, coverPath);
				dao.close();
			}
		} else {
			long id;
			synchronized (SyncLocks.DB_LOCK) {
				OmnibusDao dao = new OmnibusDao(false);
				id = dao.addOmnibus(title, coverPath);
				dao.close();
			}
			// Mode 1 ends in moveTo, which reloads and dismisses itself, so the refresh below is
			// skipped.
			if (mode == 1) {
				moveTo(id);
				return;
			}
		}
		activity.updateOmnibusesAndRefreshAdapter();
		dismiss();
	}

	/** Moves the articles into that collection and shows the main view again, reloaded. */
	void moveTo(long id) {
		// Both lists are reloaded under the same lock as the move, so they show the moved state.
		synchronized (SyncLocks.DB_LOCK) {
			OmnibusDao dao = new OmnibusDao(false);
			// target must be the articles' list here, as in mode 1.
			dao.moveArticles((ArrayList) target, id);
			activity.mOmnibuses = dao.getOmnibuses();
			activity.mArticles = dao.getArticles(null);
			dao.close();
		}
		// Bar mode 1 when no articles are left, 2 otherwise.
		activity.setBarMode(activity.mArticles.isEmpty() ? 1 : 2, null);
		dismiss();
	}
}
