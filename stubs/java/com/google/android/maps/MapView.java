// Stand-in for Google Maps v1 (an SDK add-on that no registry serves): a map view that shows no map, so it has no projection.
package com.google.android.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
  public MapView(Context context) {
    super(context);
  }

  public Projection getProjection() {
    // Null here; in Google Maps v1 the view gives the projection of the map it shows.
    return null;
  }
}
