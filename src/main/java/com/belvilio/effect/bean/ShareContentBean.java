package com.belvilio.effect.bean;

/** What the reader's share dialog shares of the page shown: its text, and the text of a share with its issue's name. */
public class ShareContentBean {
	private String content;
	private String shareText;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
}
