package com.belvilio.effectX.salmon.views;

/** The kind of a pop-up's mask, as the content view opens it (modal, flip, overlay, move or once). */
interface ButtonStyle {
}
