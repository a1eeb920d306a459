package com.belvilio.effect.bean;

/** What the reader's share dialog shares of the page shown: its text (set on opening as the share text, on a page change as the content). */
public class ShareContentBean {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Writes the same field as setContent, so whichever is called last wins.
	 */
	public void setShareText(String shareText) {
		this.content = shareText;
	}
}
