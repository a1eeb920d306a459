/*
 * Starts a fresh MyAsyncTask for the outer object's activity, since an AsyncTask can execute only
 * once.
 */
package standard.com.mediapad.ui;

class MediaKitActivity$5$1 implements Runnable {
  final MediaKitActivity$5 outer ;
   MediaKitActivity$5$1(MediaKitActivity$5 parent) {
      outer = parent;
   }
  @Override
  public void run() {
    new MediaKitActivity$MyAsyncTask(outer.activity).execute(new Void[0]);
  }
}
