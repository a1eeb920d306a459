/*
 * Touch listener that feeds every touch event to the given GestureDetector and returns its result,
 * so the event counts as consumed only when the detector reports it handled it.
 */
package standard.com.mediapad.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class BelvilioAct$5 implements View.OnTouchListener {
    final BelvilioAct act;
    private final GestureDetector detector;

    BelvilioAct$5(BelvilioAct belvilioAct, GestureDetector gestureDetector) {
        this.act = belvilioAct;
        this.detector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }
}
