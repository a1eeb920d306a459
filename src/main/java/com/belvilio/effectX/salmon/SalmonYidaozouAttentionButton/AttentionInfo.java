package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

/** Who follows (the reader's user id on the server) and whom (the author or column the page names). */
public class AttentionInfo {
	public String userId;
	public String targetId;
}
