package com.belvilio.effectX.salmon.LoopADView;

/** The ad's helper slot (LoopADView.helper); nothing in the view fills or reads it. */
class ItemClickListener {
}
