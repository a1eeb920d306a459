/*
 * Builds a native POI search request: group, result limit, page, perimeter and a set of channels
 * are configured on it, getRequestURI yields the request address, and handleResponse feeds back
 * the reply and status code so getResult can expose the parsed ObjectSearchResult. The static
 * processPoisSearchResponse parses a buffer into a caller-supplied result with no request object.
 * It keeps the derived native pointer next to the upcast one held by VelroraWorldRequest.
 */
package com.velrora.sdk.jni;

public class VelroraWorldRequestPOIsSearch extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestPOIsSearch(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast pointer and the same ownership flag; the derived pointer stays in
    // this class's field.
    super(VelroraSDKJNI.VelroraWorldRequestPOIsSearch_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestPOIsSearch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the search object first and clears the inherited ownership flag, then super.delete()
    // handles the base pointer.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_VelroraWorldRequestPOIsSearch(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setOrientation(double heading, double tiltX, double tiltY) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_setOrientation(swigCPtr, this, heading, tiltX, tiltY);
  }

  public String getRequestURI() {
    return VelroraSDKJNI.VelroraWorldRequestPOIsSearch_getRequestURI(swigCPtr, this);
  }

  public ObjectSearchResult getResult() {
    // The wrapper does not own the result, so deleting it frees nothing native.
    return new ObjectSearchResult(VelroraSDKJNI.VelroraWorldRequestPOIsSearch_getResult(swigCPtr, this), false);
  }

  public int handleResponse(String responseBuffer, int statusCode) {
    // Returns the native int status unchanged.
    return VelroraSDKJNI.VelroraWorldRequestPOIsSearch_handleResponse(swigCPtr, this, responseBuffer, statusCode);
  }

  public static int processPoisSearchResponse(String buffer, int bufferLength, ObjectSearchResult outResult) {
    // Static, so no request pointer is used; outResult's pointer, 0 if null, receives the parsed
    // data, and bufferLength is passed separately from the string.
    return VelroraSDKJNI.VelroraWorldRequestPOIsSearch_processPoisSearchResponse(buffer, bufferLength, ObjectSearchResult.getCPtr(outResult), outResult);
  }

  public void setGroup(int group) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_setGroup(swigCPtr, this, group);
  }

  public void setLimit(int limit) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_setLimit(swigCPtr, this, limit);
  }

  public void setPage(int page) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_setPage(swigCPtr, this, page);
  }

  public void setPerimeter(int perimeter) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_setPerimeter(swigCPtr, this, perimeter);
  }

  public void setChannel(long channel) {
    // setChannel, addChannel, removeChannel and removeAllChannels all act on the native channel
    // setting of this request.
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_setChannel(swigCPtr, this, channel);
  }

  public void addChannel(long channel) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_addChannel(swigCPtr, this, channel);
  }

  public void removeChannel(long channel) {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_removeChannel(swigCPtr, this, channel);
  }

  public void removeAllChannels() {
    VelroraSDKJNI.VelroraWorldRequestPOIsSearch_removeAllChannels(swigCPtr, this);
  }

  public long getChannelID() {
    return VelroraSDKJNI.VelroraWorldRequestPOIsSearch_getChannelID(swigCPtr, this);
  }

  public VelroraWorldRequestPOIsSearch() {
    this(VelroraSDKJNI.new_VelroraWorldRequestPOIsSearch(), true);
  }

}
