// Stand-in for Google Maps v1 (an SDK add-on that no registry serves): turns a map point into screen pixels.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
  Point toPixels(GeoPoint in, Point out);
}
