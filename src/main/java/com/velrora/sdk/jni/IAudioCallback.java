/*
 * Wraps a native audio callback object held as a raw pointer plus an ownership flag, and forwards
 * restart, stop, pause and sample notifications to it through VelroraSDKJNI. The no-argument
 * constructor creates the native object and connects it back to this Java instance, while the
 * two-argument constructor adopts an existing pointer. Release goes through delete(), which the
 * finalizer also calls.
 */
package com.velrora.sdk.jni;

public class IAudioCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IAudioCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IAudioCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Runs at most once in effect: the pointer is zeroed on the first call, so repeat calls and
   * finalization do nothing, and the native object is freed only while this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        VelroraSDKJNI.delete_IAudioCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void onAudioRestart() {
    VelroraSDKJNI.IAudioCallback_onAudioRestart(swigCPtr, this);
  }

  public void onAudioStop() {
    VelroraSDKJNI.IAudioCallback_onAudioStop(swigCPtr, this);
  }

  public void onAudioPause() {
    VelroraSDKJNI.IAudioCallback_onAudioPause(swigCPtr, this);
  }

  public void onAudioSample(ByteBuffer p_bytes) {
    VelroraSDKJNI.IAudioCallback_onAudioSample(swigCPtr, this, ByteBuffer.getCPtr(p_bytes), p_bytes);
  }

  public IAudioCallback() {
    this(VelroraSDKJNI.new_IAudioCallback(), true);
    // Connects the freshly created native object to this instance, passing the current pointer and
    // ownership flag.
    VelroraSDKJNI.IAudioCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first means delete() only zeroes the pointer and never frees the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    // The Java flag and the native side are both updated, so the two agree on who frees the
    // object.
    VelroraSDKJNI.IAudioCallback_change_ownership(this, swigCPtr, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    VelroraSDKJNI.IAudioCallback_change_ownership(this, swigCPtr, false);
  }

}
