/*
 * Empties the shared AppGlobals cache, then runs pending finalizers and requests a garbage
 * collection so that dropped cache entries can be reclaimed.
 */
package standard.com.mediapad.ui;

import com.belvilio.effectX.AppGlobals;

class MagViewActivity$15
    implements Runnable
{

    final MagViewActivity activity;

    MagViewActivity$15(MagViewActivity magviewactivity)
    {
        activity = magviewactivity;
    }

    public void run()
    {
        AppGlobals.cache.clear();
        System.runFinalization();
        System.gc();
    }
}
