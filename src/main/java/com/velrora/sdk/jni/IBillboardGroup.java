/*
 * Controls a native group of billboard geometries: geometry is added and removed by pointer, and
 * distance-based expansion, distance weighting and view compression are set on the native object.
 * No no-argument constructor is offered, so instances only come from existing native pointers. The
 * native group is freed by delete() only when this wrapper owns it.
 */
package com.velrora.sdk.jni;

public class IBillboardGroup {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IBillboardGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IBillboardGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the pointer on the first call, so later calls and finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_IBillboardGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean addBillboard(IGeometry billboard) {
    // A null geometry is passed as pointer 0; the Java object is passed too so it stays reachable
    // during the call.
    return VelroraSDKJNI.IBillboardGroup_addBillboard(swigCPtr, this, IGeometry.getCPtr(billboard), billboard);
  }

  public boolean removeBillboard(IGeometry model) {
    return VelroraSDKJNI.IBillboardGroup_removeBillboard(swigCPtr, this, IGeometry.getCPtr(model), model);
  }

  public void setBillboardExpandFactors(float factor, int mindistance, int maxdistance) {
    VelroraSDKJNI.IBillboardGroup_setBillboardExpandFactors__SWIG_0(swigCPtr, this, factor, mindistance, maxdistance);
  }

  /**
   * Same as the three-argument form but with no maximum distance, leaving that value to the native
   * overload.
   */
  public void setBillboardExpandFactors(float factor, int mindistance) {
    VelroraSDKJNI.IBillboardGroup_setBillboardExpandFactors__SWIG_1(swigCPtr, this, factor, mindistance);
  }

  public void setDistanceWeightFactor(int distanceFactor) {
    VelroraSDKJNI.IBillboardGroup_setDistanceWeightFactor(swigCPtr, this, distanceFactor);
  }

  public void setViewCompressionValues(float horIn, float factor) {
    VelroraSDKJNI.IBillboardGroup_setViewCompressionValues(swigCPtr, this, horIn, factor);
  }

  public void removeAllBillboards() {
    VelroraSDKJNI.IBillboardGroup_removeAllBillboards(swigCPtr, this);
  }

  public IGeometryVector getBillboards() {
    // The returned vector wrapper owns its native object, so it is freed when that wrapper is
    // deleted or finalized.
    return new IGeometryVector(VelroraSDKJNI.IBillboardGroup_getBillboards(swigCPtr, this), true);
  }

}
