// Stand-in for a part of the PDF engine (its zoom model; a VuDroid fork that no registry serves): it keeps nothing.
package com.dralaren.document.zoom;

public class ZoomController {
}
