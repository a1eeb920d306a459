/*
 * Closes the camera screen on a tap and plays the slide-right exit animation in place of the
 * default one.
 */
package com.belvilio.effect.activity;

import android.view.View;

import com.belvilio.effect.R;

/** The exit button closes the camera. */
class ExitClickListener implements View.OnClickListener {
    private final CameraActivity activity;

    ExitClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // overridePendingTransition only takes effect right after finish, so these two calls must
        // stay in this order.
        activity.overridePendingTransition(R.anim.effect_push_right_in, R.anim.effect_push_right_out);
    }
}
