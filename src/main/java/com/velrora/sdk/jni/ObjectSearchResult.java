/*
 * Holds one search result in native memory: signature, callback URL, resource, AREL and
 * tracking-data file names, a channel ID, an AREL flag, and vectors of POIs and scene options.
 * Each accessor reads or writes a native field through VelroraSDKJNI using this object's pointer.
 * The vector getters wrap the pointer returned for the member without owning it, and clear()
 * resets the result natively.
 */
package com.velrora.sdk.jni;

public class ObjectSearchResult {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ObjectSearchResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ObjectSearchResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer on the first call; the native result is freed only when this wrapper owns
   * it, as it does after the no-argument constructor.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_ObjectSearchResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSignature(String signature) {
    VelroraSDKJNI.ObjectSearchResult_signature_set(swigCPtr, this, signature);
  }

  public String getSignature() {
    return VelroraSDKJNI.ObjectSearchResult_signature_get(swigCPtr, this);
  }

  public void setCallbackurl(String callbackurl) {
    VelroraSDKJNI.ObjectSearchResult_callbackurl_set(swigCPtr, this, callbackurl);
  }

  public String getCallbackurl() {
    return VelroraSDKJNI.ObjectSearchResult_callbackurl_get(swigCPtr, this);
  }

  public void setObjects(POIVector objects) {
    // A null vector is sent as pointer 0 by getCPtr; the Java object goes along so it stays
    // reachable during the native call.
    VelroraSDKJNI.ObjectSearchResult_objects_set(swigCPtr, this, POIVector.getCPtr(objects), objects);
  }

  public POIVector getObjects() {
    long cPtr = VelroraSDKJNI.ObjectSearchResult_objects_get(swigCPtr, this);
    // Null for a zero pointer; the wrapper does not own the vector, so deleting it never frees the
    // native member.
    return (cPtr == 0) ? null : new POIVector(cPtr, false);
  }

  public void setSceneOptions(ARELSceneOptionVector sceneOptions) {
    VelroraSDKJNI.ObjectSearchResult_sceneOptions_set(swigCPtr, this, ARELSceneOptionVector.getCPtr(sceneOptions), sceneOptions);
  }

  public ARELSceneOptionVector getSceneOptions() {
    long cPtr = VelroraSDKJNI.ObjectSearchResult_sceneOptions_get(swigCPtr, this);
    // Same pattern as getObjects: null on pointer 0, otherwise a non-owning wrapper.
    return (cPtr == 0) ? null : new ARELSceneOptionVector(cPtr, false);
  }

  public void setResourceFile(String resourceFile) {
    VelroraSDKJNI.ObjectSearchResult_resourceFile_set(swigCPtr, this, resourceFile);
  }

  public String getResourceFile() {
    return VelroraSDKJNI.ObjectSearchResult_resourceFile_get(swigCPtr, this);
  }

  public void setArelFile(String arelFile) {
    VelroraSDKJNI.ObjectSearchResult_arelFile_set(swigCPtr, this, arelFile);
  }

  public String getArelFile() {
    return VelroraSDKJNI.ObjectSearchResult_arelFile_get(swigCPtr, this);
  }

  public void setTrackingDataURL(String trackingDataURL) {
    VelroraSDKJNI.ObjectSearchResult_trackingDataURL_set(swigCPtr, this, trackingDataURL);
  }

  public String getTrackingDataURL() {
    return VelroraSDKJNI.ObjectSearchResult_trackingDataURL_get(swigCPtr, this);
  }

  public void setChannelID(long id) {
    VelroraSDKJNI.ObjectSearchResult_channelID_set(swigCPtr, this, id);
  }

  public long getChannelID() {
    return VelroraSDKJNI.ObjectSearchResult_channelID_get(swigCPtr, this);
  }

  public void setIsArelResult(boolean isArelResult) {
    VelroraSDKJNI.ObjectSearchResult_isArelResult_set(swigCPtr, this, isArelResult);
  }

  public boolean getIsArelResult() {
    return VelroraSDKJNI.ObjectSearchResult_isArelResult_get(swigCPtr, this);
  }

  public ObjectSearchResult() {
    // Allocates a new native result that this wrapper owns and frees in delete().
    this(VelroraSDKJNI.new_ObjectSearchResult(), true);
  }

  public void clear() {
    VelroraSDKJNI.ObjectSearchResult_clear(swigCPtr, this);
  }

}
