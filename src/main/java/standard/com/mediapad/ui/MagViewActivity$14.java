/*
 * Redraws the thumb layout, and does nothing while the layout is still null.
 */
package standard.com.mediapad.ui;

class MagViewActivity$14
    implements Runnable
{
	final MagViewActivity activity;
	MagViewActivity$14(MagViewActivity magviewactivity)
    {
        activity = magviewactivity;
    }

    public void run()
    {
        if(activity.thumbLayout != null)
        	activity.thumbLayout.invalidate();
    }
}
