/*
 * Runnable that builds and executes a new MyAsyncTask for the outer object's activity, passing no
 * parameters.
 */
package standard.com.mediapad.ui;

class MediaKitActivity$5$2 implements Runnable {
  final MediaKitActivity$5 outer;

   MediaKitActivity$5$2(MediaKitActivity$5 parent) {
      outer = parent;
   }
  @Override
  public void run() {
    new MediaKitActivity$MyAsyncTask(outer.activity).execute(new Void[0]);
  }
}
