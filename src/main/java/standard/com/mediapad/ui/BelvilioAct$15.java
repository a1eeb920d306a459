/*
 * Restore listener that forwards to restoreAndReflesh(true). The message handler, after loading,
 * passes false instead.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.helper.RestoreListener;

class BelvilioAct$15 implements RestoreListener {
    final BelvilioAct act;

    BelvilioAct$15(BelvilioAct belvilioAct) {
        this.act = belvilioAct;
    }

    @Override
    public void restore() {
        this.act.restoreAndReflesh(true);
    }
}
