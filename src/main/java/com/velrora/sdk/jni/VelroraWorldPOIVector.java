/*
 * Exposes a native list of POIs with index access, appending, sizing, capacity reservation and
 * clearing. add and set pass a POI's pointer, 0 for null, and get wraps whatever pointer comes
 * back without owning it. Wrappers made by the public no-argument and sized constructors own their
 * list and free it in delete().
 */
package com.velrora.sdk.jni;

public class VelroraWorldPOIVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public VelroraWorldPOIVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldPOIVector obj) {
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
        VelroraSDKJNI.delete_VelroraWorldPOIVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isEmpty() {
    return VelroraSDKJNI.VelroraWorldPOIVector_isEmpty(swigCPtr, this);
  }

  public VelroraWorldPOI get(int i) {
    // Always wraps the returned pointer in a new non-owning VelroraWorldPOI and never returns
    // null, even if the native pointer is 0.
    return new VelroraWorldPOI(VelroraSDKJNI.VelroraWorldPOIVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, VelroraWorldPOI v) {
    VelroraSDKJNI.VelroraWorldPOIVector_set(swigCPtr, this, i, VelroraWorldPOI.getCPtr(v), v);
  }

  public VelroraWorldPOIVector(long n) {
    // n goes to the native sized constructor; sizes are longs while indexes are ints.
    this(VelroraSDKJNI.new_VelroraWorldPOIVector__SWIG_1(n), true);
  }

  public VelroraWorldPOIVector() {
    this(VelroraSDKJNI.new_VelroraWorldPOIVector__SWIG_0(), true);
  }

  public void add(VelroraWorldPOI v) {
    VelroraSDKJNI.VelroraWorldPOIVector_add(swigCPtr, this, VelroraWorldPOI.getCPtr(v), v);
  }

  public long size() {
    return VelroraSDKJNI.VelroraWorldPOIVector_size(swigCPtr, this);
  }

  public long capacity() {
    return VelroraSDKJNI.VelroraWorldPOIVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    VelroraSDKJNI.VelroraWorldPOIVector_reserve(swigCPtr, this, n);
  }

  public void clear() {
    VelroraSDKJNI.VelroraWorldPOIVector_clear(swigCPtr, this);
  }

}
