// Stand-in for a part of the PDF engine (the zoom controls bound to a ZoomController; a VuDroid fork that no registry serves): an empty view.
package com.dralaren.document.views;

import android.content.Context;
import android.view.View;

import com.dralaren.document.zoom.ZoomController;

public class ZoomControlsPanel extends View {
  public ZoomControlsPanel(Context context, ZoomController controller) {
    super(context);
  }
}
