/*
 * In story mode only, this listener consumes drags that would leave the current story: a rightward
 * drag on its first page or a leftward drag on its last. Returning false lets the pager handle the
 * event.
 */
package standard.com.mediapad.ui;

import android.view.MotionEvent;
import android.view.View;

import com.belvilio.effect.bean.Content;

import java.util.ArrayList;

class MagViewActivity$11
    implements android.view.View.OnTouchListener
{

    final MagViewActivity activity;
    float downX;
    float moveX;

    MagViewActivity$11(MagViewActivity magviewactivity)
    {
        activity = magviewactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Magazines not in story mode "1" pass every event through.
        if(((Content)activity.list.get(activity.currentPage)).getMagazine().storyMode == null || !((Content)activity.list.get(activity.currentPage)).getMagazine().storyMode.equals("1"))
            return false;
        ArrayList arraylist = activity.getStoryList(activity.currentPage);
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; only a move reaches the bound check.
        switch(motionevent.getAction())
        {
        default:
            return false;

        case 0:
            downX = motionevent.getX();
            return false;

        case 2:
            moveX = motionevent.getX();
            break;
        }
        // block swiping past the first or last page of the story
        int i = -1;
        int j = -1;
        // If the story is empty or a sort id fails to parse, both bounds stay -1 and no drag is
        // blocked.
        try
        {
            i = Integer.valueOf(((Content)arraylist.get(0)).getSortid()).intValue();
            j = Integer.valueOf(((Content)arraylist.get(arraylist.size() - 1)).getSortid()).intValue();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(activity.currentPage == i && moveX > downX)
            return true;
        return activity.currentPage == j && moveX < downX;
    }

}
