package com.belvilio.effect.bean;

import java.io.Serializable;

/** One of the covers that an issue shows in turn: its place in the turn and its picture's URL. */
public class CyclicCover implements Serializable {
	/**
	 * Only setters are shown; both fields travel through serialization.
	 */
	private int index;
	private String url;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
