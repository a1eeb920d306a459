package com.belvilio.effectX.salmon.SalmonVideoPanelFixed;

import android.view.View;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.effectX.statistics.StatisticsReporter;

/**
 * A tap on a cell plays its movie (the cell's label names the file) in the panel's bounds; the
 * cell shows as chosen, the others as normal, and a movie playing before goes.
 */
class CellClickListener implements View.OnClickListener {
	private final SalmonVideoPanelFixed panel;
	private final SalmonVideoCellButton button;

	CellClickListener(SalmonVideoPanelFixed panel, SalmonVideoCellButton button) {
		this.panel = panel;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		Object tag = button.getTag(R.id.tag_analytics_data);
		if (tag != null) {
			// The tag needs at least two colons. Limit 3 keeps further colons in the last part, so
			// "a:b:c:d" gives "a", "b", "c:d".
			String[] parts = tag.toString().split(":", 3);
			StatisticsReporter.report(parts[0], parts[1], parts[2]);
		}
		if (panel.moviePlayer != null) {
			// The old player is released and its view removed before a new one is added, so only
			// one plays.
			panel.moviePlayer.release();
			panel.removeView(panel.moviePlayer.playerView);
		}
		for (Object cell : panel.buttons) {
			((SalmonVideoCellButton) cell).applyNormalStyle();
		}
		button.applyHighlightStyle();
		panel.moviePlayer = new MoviePlayer(panel.context);
		panel.moviePlayer.playerView.setLayoutParams(panel.boundsParams);
		panel.addView(panel.moviePlayer.playerView);
		String url = button.label.indexOf("http://") >= 0 || button.label.indexOf("https://") >= 0 ? button.label : panel.resolvePath(button.label);
		// The last argument is the label after its last slash, so "movies/intro.mp4" gives
		// "intro.mp4". A label with no slash stays whole.
		panel.moviePlayer.prepare(true, url, panel.controller.getMagazineId(panel.flags), panel.controller.getIssueId(panel.flags),
				"", "", button.label.substring(button.label.lastIndexOf("/") + 1));
	}
}
