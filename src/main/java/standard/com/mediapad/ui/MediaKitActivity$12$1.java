/*
 * Delayed task that hides the progress bar and progress text inside the first child of an opened
 * album's thumb list.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.view.View;

import standard.com.mediapad.view.CustomThumbListView;

class MediaKitActivity$12$1 implements Runnable {
  final MediaKitActivity$12 outer;
  private final View albumView;
  
   MediaKitActivity$12$1(MediaKitActivity$12 parent, View view) {
      outer = parent;
      albumView = view;
   }
  /**
   * The view must be a CustomThumbListView that holds at least one child.
   */
  @Override
  public void run()
  {
    ((CustomThumbListView)albumView).getChildAt(0).findViewById(R.id.thumb_progress).setVisibility(View.GONE);
    ((CustomThumbListView)albumView).getChildAt(0).findViewById(R.id.progress_text).setVisibility(View.GONE);
  }
}
