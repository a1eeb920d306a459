package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

/** Asks the follow service, as the page shows, whether the reader follows the target already. */
class LoadTask extends AttentionRequest {
	LoadTask(SalmonYidaozouAttentionButton button) {
		// A failed check shows no error, and the button keeps its look.
		super(button, "check");
	}
}
