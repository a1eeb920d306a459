/*
 * Extends the POI search request with an image, supplied either as a native byte buffer or as a
 * file name, and overrides getRequestURI with the visual-search variant. Constructors pass the
 * upcast pointer and ownership flag to VelroraWorldRequestPOIsSearch and keep the derived pointer
 * in this class.
 */
package com.velrora.sdk.jni;

public class VelroraWorldRequestPOIsVisualSearch extends VelroraWorldRequestPOIsSearch {
  private long swigCPtr;

  public VelroraWorldRequestPOIsVisualSearch(long cPtr, boolean cMemoryOwn) {
    super(VelroraSDKJNI.VelroraWorldRequestPOIsVisualSearch_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestPOIsVisualSearch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the visual-search object first, then super.delete() continues through the search and
    // base request pointers.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_VelroraWorldRequestPOIsVisualSearch(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getRequestURI() {
    return VelroraSDKJNI.VelroraWorldRequestPOIsVisualSearch_getRequestURI(swigCPtr, this);
  }

  public ByteBuffer getImageBuffer() {
    long cPtr = VelroraSDKJNI.VelroraWorldRequestPOIsVisualSearch_getImageBuffer(swigCPtr, this);
    // Null when no native buffer is returned; otherwise a non-owning wrapper, so deleting it does
    // not free the request's image.
    return (cPtr == 0) ? null : new ByteBuffer(cPtr, false);
  }

  public void setImage(ByteBuffer image) {
    // A null image is passed as pointer 0 by getCPtr.
    VelroraSDKJNI.VelroraWorldRequestPOIsVisualSearch_setImage(swigCPtr, this, ByteBuffer.getCPtr(image), image);
  }

  public String getImageFile() {
    return VelroraSDKJNI.VelroraWorldRequestPOIsVisualSearch_getImageFile(swigCPtr, this);
  }

  public void setImageFile(String imagefile) {
    VelroraSDKJNI.VelroraWorldRequestPOIsVisualSearch_setImageFile(swigCPtr, this, imagefile);
  }

  public VelroraWorldRequestPOIsVisualSearch() {
    this(VelroraSDKJNI.new_VelroraWorldRequestPOIsVisualSearch(), true);
  }

}
