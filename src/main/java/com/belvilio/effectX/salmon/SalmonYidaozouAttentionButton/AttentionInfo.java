package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

/** The user id and the target (the author or column) that the page names; the follow itself is the signed-in account's. */
public class AttentionInfo {
	/**
	 * Sent as user_id. The account sent is the engine's, not this one.
	 */
	public String userId;
	public String targetId;
}
