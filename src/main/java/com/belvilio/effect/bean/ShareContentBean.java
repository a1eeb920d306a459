package com.belvilio.effect.bean;

/** The text to share. */
public class ShareContentBean {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
