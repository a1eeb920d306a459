/*
 * Gesture listener bound to one view of BelvilioAct. A confirmed single tap on the activity's logo
 * view creates the about dialog on first use, with the activity's orientation type, and shows it;
 * later taps reuse the same dialog. Long presses fall through to the default behaviour.
 */
package standard.com.mediapad.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import standard.com.mediapad.dialog.AboutUsDialog;

public class BelvilioAct$MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BelvilioAct activity;
    Context ctx;
    View view;

    public BelvilioAct$MyGestureListener(BelvilioAct act, Context context, View targetView) {
        super();
        activity = act;
        ctx = context;
        view = targetView;
    }

    @Override
    public void onLongPress(MotionEvent motionevent) {
        View currentView = view;
        View logoView = activity.logo_iv;
        super.onLongPress(motionevent);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        // This compares references, so the tap opens the dialog only when this listener was built
        // for logo_iv itself.
        if(view == activity.logo_iv){
            if(activity.aboutUsDialog == null){
                activity.aboutUsDialog = new AboutUsDialog(ctx, activity.type_orientation);
            }
            activity.aboutUsDialog.show();
        }
        return super.onSingleTapConfirmed(motionevent);
    }
}
