package standard.com.mediapad.view;

import android.view.View;

/** Told when an album of the thumbnail strip opens, closes or has one of its thumbnails tapped. */
public interface AlbumListener {

	void AlbumClosed(int albumIndex, View album);

	void AlbumOpened(int albumIndex, View album);

	/**
	 * Given the album's index, the thumbnail's index and the tapped view.
	 */
	void ThumbItemClicked(int albumIndex, int pageIndex, View thumb);
}
