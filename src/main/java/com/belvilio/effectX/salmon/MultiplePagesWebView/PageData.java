package com.belvilio.effectX.salmon.MultiplePagesWebView;

import java.util.ArrayList;

/** The web pages of a MultiplePagesWebView: URLs, or HTML files of the page's folder. */
public class PageData {
	/**
	 * Raw list, so element types are not checked at compile time.
	 */
	public ArrayList pages;
}
