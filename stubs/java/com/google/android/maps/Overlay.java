// Stand-in for Google Maps v1 (an SDK add-on that no registry serves): something drawn over a map.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
  }
}
