/*
 * Exposes a native list of POIs with index access, appending, sizing, capacity reservation and
 * clearing. Elements cross the boundary as pointers: add and set pass a POI's pointer, 0 for null,
 * and get wraps the returned pointer without owning it. Wrappers made by the public no-argument
 * and sized constructors own their native list.
 */
package com.velrora.sdk.jni;

public class POIVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public POIVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(POIVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer on the first call, so repeat calls and finalization do nothing; the list is
   * freed only while owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_POIVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isEmpty() {
    return VelroraSDKJNI.POIVector_isEmpty(swigCPtr, this);
  }

  public VelroraWorldPOI get(int i) {
    long cPtr = VelroraSDKJNI.POIVector_get(swigCPtr, this, i);
    // Returns null when the native pointer is 0, unlike VelroraWorldPOIVector.get; otherwise the
    // wrapper does not own the element.
    return (cPtr == 0) ? null : new VelroraWorldPOI(cPtr, false);
  }

  public void set(int i, VelroraWorldPOI poi) {
    VelroraSDKJNI.POIVector_set(swigCPtr, this, i, VelroraWorldPOI.getCPtr(poi), poi);
  }

  public POIVector(long n) {
    // n goes to the native sized constructor; sizes and capacities are longs here while indexes
    // are ints.
    this(VelroraSDKJNI.new_POIVector__SWIG_1(n), true);
  }

  public POIVector() {
    this(VelroraSDKJNI.new_POIVector__SWIG_0(), true);
  }

  public void add(VelroraWorldPOI v) {
    // Only the POI's pointer is handed over; a null POI is passed as 0.
    VelroraSDKJNI.POIVector_add(swigCPtr, this, VelroraWorldPOI.getCPtr(v), v);
  }

  public long size() {
    return VelroraSDKJNI.POIVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VelroraSDKJNI.POIVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VelroraSDKJNI.POIVector_reserve(swigCPtr, this, n);
  }

  public void clear() {
    VelroraSDKJNI.POIVector_clear(swigCPtr, this);
  }

}
