/*
 * Represents a native request that reports an event for one POI: it carries the POI ID, an event
 * type and device orientation, yields a request URI, and takes the server reply through
 * handleResponse so getResult can expose the parsed result. It extends VelroraWorldRequest, which
 * holds an upcast pointer to the same native object while this class keeps the derived pointer.
 */
package com.velrora.sdk.jni;

public class VelroraWorldRequestPOIsEvent extends VelroraWorldRequest {
  private long swigCPtr;

  public VelroraWorldRequestPOIsEvent(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast pointer and the same ownership flag; the derived pointer is kept in
    // this class's own field.
    super(VelroraSDKJNI.VelroraWorldRequestPOIsEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldRequestPOIsEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the derived object first and clears the inherited ownership flag, then super.delete()
    // handles the base pointer.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_VelroraWorldRequestPOIsEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setOrientation(double heading, double tiltX, double tiltY) {
    VelroraSDKJNI.VelroraWorldRequestPOIsEvent_setOrientation(swigCPtr, this, heading, tiltX, tiltY);
  }

  public String getRequestURI() {
    return VelroraSDKJNI.VelroraWorldRequestPOIsEvent_getRequestURI(swigCPtr, this);
  }

  public ObjectSearchResult getResult() {
    // The result wrapper does not own its native object, so deleting it frees nothing.
    return new ObjectSearchResult(VelroraSDKJNI.VelroraWorldRequestPOIsEvent_getResult(swigCPtr, this), false);
  }

  public int handleResponse(String responseBuffer, int statusCode) {
    // Returns the native int status unchanged.
    return VelroraSDKJNI.VelroraWorldRequestPOIsEvent_handleResponse(swigCPtr, this, responseBuffer, statusCode);
  }

  public void setPOIID(String poiID) {
    VelroraSDKJNI.VelroraWorldRequestPOIsEvent_setPOIID(swigCPtr, this, poiID);
  }

  public String getPOIID() {
    return VelroraSDKJNI.VelroraWorldRequestPOIsEvent_getPOIID(swigCPtr, this);
  }

  public void setEventType(VelroraWorldEvent eventType) {
    // A null eventType throws NullPointerException here, before any native call.
    VelroraSDKJNI.VelroraWorldRequestPOIsEvent_setEventType(swigCPtr, this, eventType.swigValue());
  }

  public VelroraWorldEvent getEventType() {
    // The native int is mapped back to the enum through swigToEnum.
    return VelroraWorldEvent.swigToEnum(VelroraSDKJNI.VelroraWorldRequestPOIsEvent_getEventType(swigCPtr, this));
  }

  public VelroraWorldRequestPOIsEvent() {
    this(VelroraSDKJNI.new_VelroraWorldRequestPOIsEvent(), true);
  }

}
