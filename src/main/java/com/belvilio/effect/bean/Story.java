/*
 * Seven string fields of one story, each filled by its own setter. Being Serializable, it can
 * travel inside a Magazine's storys list.
 */
package com.belvilio.effect.bean;

import java.io.Serializable;

/** A story (article) of an issue, as the issue list names it. */
public class Story implements Serializable {
	private String udid;
	private String sortid;
	private String title;
	private String summary;
	private String storyCover;
	private String thumbStoryCover;
	/**
	 * This is kept as the list's string, not converted to a boolean.
	 */
	private String isTopic;

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setStoryCover(String storyCover) {
		this.storyCover = storyCover;
	}

	public void setThumbStoryCover(String thumbStoryCover) {
		this.thumbStoryCover = thumbStoryCover;
	}

	public void setIsTopic(String isTopic) {
		this.isTopic = isTopic;
	}
}
