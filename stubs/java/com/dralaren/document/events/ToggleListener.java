// Stand-in for a part of the PDF engine (a VuDroid fork that no registry serves): something shown or hidden in turn.
package com.dralaren.document.events;

public interface ToggleListener {
  void toggle();
}
