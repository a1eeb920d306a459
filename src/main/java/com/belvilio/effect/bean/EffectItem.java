package com.belvilio.effect.bean;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

/**
 * One effect of an older-engine page. type 1: a view animation, 2: nothing to run, 3: a player,
 * 4: a web view that loads url; pageIndex is the page it sits on.
 */
public class EffectItem {
	/**
	 * Which of the fields below matters depends on type. The others may stay null.
	 */
	public int type;
	public int pageIndex;
	public View view;
	public Animation animation;
	public MediaPlayer player;
	public WebView webView;
	public String url;
}
