package com.belvilio.effect.activity;

import android.view.View;

import com.belvilio.effect.ResourceAnims;

/** The exit button closes the camera. */
class ExitClickListener implements View.OnClickListener {
    private final CameraActivity activity;

    ExitClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(ResourceAnims.effect_push_right_in, ResourceAnims.effect_push_right_out);
    }
}
