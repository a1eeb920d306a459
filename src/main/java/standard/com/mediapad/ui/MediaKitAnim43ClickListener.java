/*
 * Click handler that builds the drop animation once through anim43 on the first click. It then
 * starts dropAnimator on every click, including that first one.
 */
package standard.com.mediapad.ui;

import android.view.View;

class MediaKitAnim43ClickListener implements View.OnClickListener {

    final MediaKitActivity activity;

    MediaKitAnim43ClickListener(MediaKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.mHasInitAnim43) {
            activity.anim43();
            activity.mHasInitAnim43 = true;
        }
        activity.dropAnimator.start();
    }
}
