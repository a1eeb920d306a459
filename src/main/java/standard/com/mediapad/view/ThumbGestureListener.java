package standard.com.mediapad.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import standard.com.mediapad.R;

/** A tap on a closed album opens it; a tap on an open album reports the thumbnail under the finger. */
class ThumbGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final CustomThumbListView album;

	ThumbGestureListener(CustomThumbListView album) {
		this.album = album;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A closed album with more than one thumbnail only opens on this tap; with a single child
		// it falls through and reports that thumbnail.
		if (album.closed && album.getChildCount() > 1) {
			album.openAlbum(true);
			return true;
		}
		for (int i = 0; i < album.getChildCount(); i++) {
			View child = album.getChildAt(i);
			Object page = child.getTag(R.id.tag_thumb_view_index);
			// Only children tagged with a page index count. The hit test looks at x alone, so the
			// tap's height does not matter.
			if (page != null && e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				album.albumListener.ThumbItemClicked(Integer.parseInt(album.getTag(R.id.tag_thumb_album_index).toString()), (Integer) page, child);
				return true;
			}
		}
		return false;
	}
}
