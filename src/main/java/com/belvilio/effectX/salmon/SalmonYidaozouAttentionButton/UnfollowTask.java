/*
 * An AttentionRequest whose run sends the action unfollow to the service.
 */
package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

/** Stops following the target. */
class UnfollowTask extends AttentionRequest {
	UnfollowTask(SalmonYidaozouAttentionButton button) {
		super(button, "unfollow");
	}
}
