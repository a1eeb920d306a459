package phone.com.mediapad.merge;

import java.util.List;

/** Hands the offline list's own files (pages and extras) to the downloader; the pictures they name follow from parseCells. */
class ParseTask implements Runnable {
	private final CommonCell cell;
	private final List cells;

	ParseTask(CommonCell cell, List cells) {
		this.cell = cell;
		this.cells = cells;
	}

	@Override
	public void run() {
		// cells is a raw List, passed on as is; its element type is not checked here.
		cell.downloader.download(cells);
	}
}
