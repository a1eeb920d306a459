// Stand-in for the AR SDK's rendering surface (a GL surface drawn by the SDK's native library, which is not rebuilt here): an empty surface that tells its callback nothing.
package com.velrora.sdk;

import android.content.Context;
import android.view.SurfaceView;

public class VelroraSurfaceView extends SurfaceView {
  /** What the host activity is told about the surface. */
  public interface Callback {
  }

  public VelroraSurfaceView(Context context) {
    super(context);
  }

  public void registerCallback(Callback callback) {
  }

  public void onPause() {
  }

  public void onResume() {
  }
}
