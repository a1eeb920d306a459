/*
 * An AttentionRequest whose run sends the action follow to the service.
 */
package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

/** Follows the target. */
class FollowTask extends AttentionRequest {
	FollowTask(SalmonYidaozouAttentionButton button) {
		super(button, "follow");
	}
}
