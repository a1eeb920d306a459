/*
 * Click handler that starts the activity's raiseAnimator on every click, with no one-time setup
 * step before it.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MediaKitRaiseClickListener implements View.OnClickListener {

    final MediaKitActivity activity;

    MediaKitRaiseClickListener(MediaKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.raiseAnimator.start();
    }
}
