/*
 * Wraps a native map from POI ID strings to POIs, offering lookup, insert, removal, key test,
 * size, clear and emptiness checks. Both public constructors allocate a native map owned by the
 * wrapper, and the copy constructor builds it from another map's pointer. Values returned by get
 * do not own their POI.
 */
package com.velrora.sdk.jni;

public class VelroraWorldPOIMap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldPOIMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldPOIMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer on the first call; the map is freed only while this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_VelroraWorldPOIMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VelroraWorldPOIMap(VelroraWorldPOIMap other) {
    // A null other yields pointer 0 from getCPtr, which is what the native copy receives.
    this(VelroraSDKJNI.new_VelroraWorldPOIMap__SWIG_1(VelroraWorldPOIMap.getCPtr(other), other), true);
  }

  public VelroraWorldPOIMap() {
    this(VelroraSDKJNI.new_VelroraWorldPOIMap__SWIG_0(), true);
  }

  public VelroraWorldPOI get(String poiID) {
    // Always returns a new wrapper, never null, and that wrapper does not own the POI.
    return new VelroraWorldPOI(VelroraSDKJNI.VelroraWorldPOIMap_get(swigCPtr, this, poiID), false);
  }

  public void set(String poiID, VelroraWorldPOI poi) {
    VelroraSDKJNI.VelroraWorldPOIMap_set(swigCPtr, this, poiID, VelroraWorldPOI.getCPtr(poi), poi);
  }

  public void del(String poiID) {
    VelroraSDKJNI.VelroraWorldPOIMap_del(swigCPtr, this, poiID);
  }

  public boolean has_key(String poiID) {
    return VelroraSDKJNI.VelroraWorldPOIMap_has_key(swigCPtr, this, poiID);
  }

  public long size() {
    return VelroraSDKJNI.VelroraWorldPOIMap_size(swigCPtr, this);
  }

  public void clear() {
    VelroraSDKJNI.VelroraWorldPOIMap_clear(swigCPtr, this);
  }

  public boolean empty() {
    return VelroraSDKJNI.VelroraWorldPOIMap_empty(swigCPtr, this);
  }

}
