package com.belvilio.effectX.salmon.PuzzleNewGameViewController;

import android.content.DialogInterface;

/** The reader stays in the game: the dialog just closes. */
class ExitCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The view argument is not kept, since cancelling needs nothing from the game.
	 */
	ExitCancelListener(PuzzleNewGameViewController view) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
