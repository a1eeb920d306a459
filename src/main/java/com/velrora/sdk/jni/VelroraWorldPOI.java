/*
 * Exposes a native point-of-interest object to Java as a thin wrapper holding a raw native address
 * and an ownership flag. Every instance method forwards that address, together with the wrapper
 * itself, to a static native entry point in VelroraSDKJNI, so all state lives on the native side.
 * Getters that return structured values wrap the returned address in a new Java object, which owns
 * the memory only where the code passes true. Memory is released through delete, either called
 * explicitly or from finalize. After delete, the wrapper still forwards calls, but with address 0.
 */
package com.velrora.sdk.jni;

import java.io.Serializable;

/**
 * Implements Serializable, but its only instance fields are the native address and the ownership
 * flag, so serializing it captures those two values rather than any of the data held on the native
 * side.
 */
public class VelroraWorldPOI implements Serializable {
  /**
   * Native address of the wrapped object, or 0 after delete. This address is the sole basis for
   * equals and hashCode.
   */
  private long swigCPtr;

  /**
   * True when this wrapper is responsible for freeing the native object. Getters create wrappers
   * with false, so freeing those leaves the parent's memory alone.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Fixes the serialization stream version so that recompiling the class does not change it.
   */
  private static final long serialVersionUID = 7732475552851820120L;

  /**
   * Takes an existing native address as is; with cMemoryOwn set to true, a later delete frees that
   * address.
   */
  public VelroraWorldPOI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Converts a wrapper to the address expected by the native calls, mapping a null argument to 0
   * so that callers can pass null through without a Java-side check.
   */
  public static long getCPtr(VelroraWorldPOI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes the wrapper, so owned native memory is
   * released even if the caller never calls delete.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and the finalizer cannot both pass the checks and free
   * the same address.
   */
  public synchronized void delete() {
    // A zero address means the wrapper was already deleted or never had an object, so the whole
    // method becomes a no-op and repeated calls are harmless.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so even if the free is reached again through
        // the same object, the native delete cannot run twice.
        swigCMemOwn = false;
        VelroraSDKJNI.delete_VelroraWorldPOI(swigCPtr);
      }
      // The address is zeroed whether or not it was owned, so a non-owning wrapper also stops
      // referring to the native object once it is deleted.
      swigCPtr = 0;
    }
  }

  /**
   * Creates a fresh native object and marks it as owned, so this wrapper's delete or finalizer
   * frees it.
   */
  public VelroraWorldPOI() {
    this(VelroraSDKJNI.new_VelroraWorldPOI__SWIG_0(), true);
  }

  /**
   * Asks the native side for a new object built from poi's address and owns the result. A null poi
   * sends address 0 to the native constructor.
   */
  public VelroraWorldPOI(VelroraWorldPOI poi) {
    this(VelroraSDKJNI.new_VelroraWorldPOI__SWIG_1(VelroraWorldPOI.getCPtr(poi), poi), true);
  }

  /**
   * Static helper that needs no POI instance; a null coordinate is passed as address 0.
   */
  public static String getJsonSerializationForLLACoordinate(LLACoordinate obj) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForLLACoordinate(LLACoordinate.getCPtr(obj), obj);
  }

  /**
   * Two overloads call separate native entry points. When paramName is omitted, the native side
   * alone decides how the JSON is named.
   */
  public static String getJsonSerializationForQuaternion(Vector4d obj, String paramName) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForQuaternion__SWIG_0(Vector4d.getCPtr(obj), obj, paramName);
  }

  public static String getJsonSerializationForQuaternion(Vector4d obj) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForQuaternion__SWIG_1(Vector4d.getCPtr(obj), obj);
  }

  /**
   * Same pairing as the quaternion helpers: the overload with paramName and the one without it
   * reach different native functions.
   */
  public static String getJsonSerializationForVector2D(Vector2d obj, String paramName) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForVector2D__SWIG_0(Vector2d.getCPtr(obj), obj, paramName);
  }

  public static String getJsonSerializationForVector2D(Vector2d obj) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForVector2D__SWIG_1(Vector2d.getCPtr(obj), obj);
  }

  public static String getJsonSerializationForVector3D(Vector3d obj, String paramName) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForVector3D__SWIG_0(Vector3d.getCPtr(obj), obj, paramName);
  }

  public static String getJsonSerializationForVector3D(Vector3d obj) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerializationForVector3D__SWIG_1(Vector3d.getCPtr(obj), obj);
  }

  /**
   * Static form that works on any parameter map rather than on this POI; compare the instance
   * getParameter(ObjectParameter), which reads this object's own parameters.
   */
  public static String getParameter(RequestParameterMap parameters, String param) {
    return VelroraSDKJNI.VelroraWorldPOI_getParameter__SWIG_1(RequestParameterMap.getCPtr(parameters), parameters, param);
  }

  /**
   * Writes into the given map's native storage, not into this POI, since no POI address is passed.
   */
  public static void setParameter(RequestParameterMap parameters, String param, String value) {
    VelroraSDKJNI.VelroraWorldPOI_setParameter__SWIG_1(RequestParameterMap.getCPtr(parameters), parameters, param, value);
  }

  /**
   * Only the enum's integer value crosses into native code, and swigValue is called first, so a
   * null param throws NullPointerException in Java before any native call.
   */
  public static String stringForParameter(ObjectParameter param) {
    return VelroraSDKJNI.VelroraWorldPOI_stringForParameter(param.swigValue());
  }

  /**
   * The button's address is passed alongside this POI's address. How the native side stores or
   * copies the button is decided there.
   */
  public void addObjectButton(ObjectButton button) {
    VelroraSDKJNI.VelroraWorldPOI_addObjectButton(swigCPtr, this, ObjectButton.getCPtr(button), button);
  }

  public void applyPropertiesToUnifeyeMobileGeometry() {
    VelroraSDKJNI.VelroraWorldPOI_applyPropertiesToUnifeyeMobileGeometry(swigCPtr, this);
  }

  /**
   * Reads button definitions from the map identified by its native address; a null map is sent as
   * address 0.
   */
  public void assignButtonsFromParameterMap(RequestParameterMap parameters) {
    VelroraSDKJNI.VelroraWorldPOI_assignButtonsFromParameterMap(swigCPtr, this, RequestParameterMap.getCPtr(parameters), parameters);
  }

  /**
   * Identity is the native address, so two wrappers around the same native object are equal. Two
   * deleted wrappers, both with address 0, are also equal. For comparing content, hasSameContentAs
   * is the method to use.
   */
  public boolean equals(Object obj) {
    if (obj instanceof VelroraWorldPOI) {
    	return ((VelroraWorldPOI) obj).swigCPtr == swigCPtr;
    }
    return false;
  }

  public String getARELParameter(String key) {
    return VelroraSDKJNI.VelroraWorldPOI_getARELParameter(swigCPtr, this, key);
  }

  public Vector3d getAmbientColor() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_ambientColor_get(swigCPtr, this);
    // The returned wrapper does not own the memory: it points into this POI's native storage, so
    // deleting it frees nothing, and it refers to memory owned by this POI.
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

  /**
   * Unlike the field getters, this wraps the result with ownership set to true, so the returned
   * vector's delete or finalizer frees it.
   */
  public StdStringVector getAssetURLs() {
    return new StdStringVector(VelroraSDKJNI.VelroraWorldPOI_getAssetURLs(swigCPtr, this), true);
  }

  public Vector3d getAttenuation() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_attenuation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

  public int getChannelID() {
    return VelroraSDKJNI.VelroraWorldPOI_channelID_get(swigCPtr, this);
  }

  public int getCosID() {
    return VelroraSDKJNI.VelroraWorldPOI_cosID_get(swigCPtr, this);
  }

  public float getCurrentDistance() {
    return VelroraSDKJNI.VelroraWorldPOI_getCurrentDistance(swigCPtr, this);
  }

  public String getDescription() {
    return VelroraSDKJNI.VelroraWorldPOI_getDescription(swigCPtr, this);
  }

  public Vector3d getDiffuseColor() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_diffuseColor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

  public Vector3d getDirection() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_direction_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

  public boolean getDynamicLightingEnabled() {
    return VelroraSDKJNI.VelroraWorldPOI_dynamicLightingEnabled_get(swigCPtr, this);
  }

  public boolean getEnabled() {
    return VelroraSDKJNI.VelroraWorldPOI_enabled_get(swigCPtr, this);
  }

  /**
   * The geometry wrapper is non-owning and is null when the native address is 0, for example when
   * no geometry was assigned.
   */
  public IGeometry getGeometry() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_geometry_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IGeometry(cPtr, false);
  }

  /**
   * Two native entry points: one takes the formatting flag explicitly, while the no-argument
   * overload leaves the choice to the native side.
   */
  public String getJsonSerialization(boolean includeFormatting) {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerialization__SWIG_0(swigCPtr, this, includeFormatting);
  }

  public String getJsonSerialization() {
    return VelroraSDKJNI.VelroraWorldPOI_getJsonSerialization__SWIG_1(swigCPtr, this);
  }

  public ILight getLight() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_light_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ILight(cPtr, false);
  }

  /**
   * The native code returns an int, which swigToEnum converts back to the Java enum constant.
   */
  public ELIGHT_TYPE getLightType() {
    return ELIGHT_TYPE.swigToEnum(VelroraSDKJNI.VelroraWorldPOI_lightType_get(swigCPtr, this));
  }

  public LLACoordinate getLocation() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_location_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LLACoordinate(cPtr, false);
  }

  /**
   * Exposes the native parameter map in place through a non-owning wrapper, so changes made
   * through it act on this POI's own map.
   */
  public RequestParameterMap getM_parameters() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_m_parameters_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RequestParameterMap(cPtr, false);
  }

  public long getMaxDistance() {
    return VelroraSDKJNI.VelroraWorldPOI_maxDistance_get(swigCPtr, this);
  }

  public long getMinAccuracy() {
    return VelroraSDKJNI.VelroraWorldPOI_minAccuracy_get(swigCPtr, this);
  }

  public long getMinDistance() {
    return VelroraSDKJNI.VelroraWorldPOI_minDistance_get(swigCPtr, this);
  }

  public String getModelURI() {
    return VelroraSDKJNI.VelroraWorldPOI_modelURI_get(swigCPtr, this);
  }

  public String getMovieURI() {
    return VelroraSDKJNI.VelroraWorldPOI_movieURI_get(swigCPtr, this);
  }

  public String getName() {
    return VelroraSDKJNI.VelroraWorldPOI_getName(swigCPtr, this);
  }

  /**
   * Unlike the other struct getters, this has no check for a zero address: it always returns a
   * non-owning ObjectPopup, even one wrapping address 0.
   */
  public ObjectPopup getObjectPopup() {
    return new ObjectPopup(VelroraSDKJNI.VelroraWorldPOI_getObjectPopup(swigCPtr, this), false);
  }

  /**
   * Reads the stored occlusion field. isOcclusion calls a different native function, so the two
   * are not assumed to agree.
   */
  public boolean getOcclusion() {
    return VelroraSDKJNI.VelroraWorldPOI_occlusion_get(swigCPtr, this);
  }

  public String getPOIIDWithoutPrefix() {
    return VelroraSDKJNI.VelroraWorldPOI_getPOIIDWithoutPrefix(swigCPtr, this);
  }

  /**
   * The enum is converted to its integer value before the call, so a null param throws
   * NullPointerException in Java.
   */
  public String getParameter(ObjectParameter param) {
    return VelroraSDKJNI.VelroraWorldPOI_getParameter__SWIG_0(swigCPtr, this, param.swigValue());
  }

  public boolean getPickingEnabled() {
    return VelroraSDKJNI.VelroraWorldPOI_pickingEnabled_get(swigCPtr, this);
  }

  public String getPid() {
    return VelroraSDKJNI.VelroraWorldPOI_pid_get(swigCPtr, this);
  }

  public float getRadius() {
    return VelroraSDKJNI.VelroraWorldPOI_radius_get(swigCPtr, this);
  }

  public boolean getRelativeToScreenWasSet() {
    return VelroraSDKJNI.VelroraWorldPOI_relativeToScreenWasSet_get(swigCPtr, this);
  }

  public boolean getRemoved() {
    return VelroraSDKJNI.VelroraWorldPOI_removed_get(swigCPtr, this);
  }

  public int getRenderOrderPosition() {
    return VelroraSDKJNI.VelroraWorldPOI_renderOrderPosition_get(swigCPtr, this);
  }

  public Rotation getRotation() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_rotation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rotation(cPtr, false);
  }

  public Vector3d getScale() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_scale_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

  public int getScreenAnchor() {
    return VelroraSDKJNI.VelroraWorldPOI_screenAnchor_get(swigCPtr, this);
  }

  public int getScreenAnchorFlags() {
    return VelroraSDKJNI.VelroraWorldPOI_screenAnchorFlags_get(swigCPtr, this);
  }

  public Vector2d getScreencoordinates() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_screencoordinates_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector2d(cPtr, false);
  }

  public String getTextureURI() {
    return VelroraSDKJNI.VelroraWorldPOI_textureURI_get(swigCPtr, this);
  }

  public String getThumbnailURL() {
    return VelroraSDKJNI.VelroraWorldPOI_getThumbnailURL(swigCPtr, this);
  }

  public String getTitle() {
    return VelroraSDKJNI.VelroraWorldPOI_getTitle(swigCPtr, this);
  }

  public Vector3d getTranslation() {
    long cPtr = VelroraSDKJNI.VelroraWorldPOI_translation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

  public float getTransparency() {
    return VelroraSDKJNI.VelroraWorldPOI_transparency_get(swigCPtr, this);
  }

  public ARELObjectType getType() {
    return ARELObjectType.swigToEnum(VelroraSDKJNI.VelroraWorldPOI_type_get(swigCPtr, this));
  }

  public boolean getVisibleInLiveView() {
    return VelroraSDKJNI.VelroraWorldPOI_visibleInLiveView_get(swigCPtr, this);
  }

  /**
   * Field read of the stored flag. isVisibleOnMapList goes through a separate native method, and
   * the two may differ.
   */
  public boolean getVisibleOnMapList() {
    return VelroraSDKJNI.VelroraWorldPOI_visibleOnMapList_get(swigCPtr, this);
  }

  public boolean getWasIdleEventAlreadyStarted() {
    return VelroraSDKJNI.VelroraWorldPOI_wasIdleEventAlreadyStarted_get(swigCPtr, this);
  }

  public boolean hasClickCustomization() {
    return VelroraSDKJNI.VelroraWorldPOI_hasClickCustomization(swigCPtr, this);
  }

  public boolean hasEMailAddress() {
    return VelroraSDKJNI.VelroraWorldPOI_hasEMailAddress(swigCPtr, this);
  }

  public boolean hasHomePage() {
    return VelroraSDKJNI.VelroraWorldPOI_hasHomePage(swigCPtr, this);
  }

  public boolean hasLLA() {
    return VelroraSDKJNI.VelroraWorldPOI_hasLLA(swigCPtr, this);
  }

  public boolean hasMovieTexture() {
    return VelroraSDKJNI.VelroraWorldPOI_hasMovieTexture(swigCPtr, this);
  }

  public boolean hasParameter(ObjectParameter param) {
    return VelroraSDKJNI.VelroraWorldPOI_hasParameter(swigCPtr, this, param.swigValue());
  }

  public boolean hasPhoneNumber() {
    return VelroraSDKJNI.VelroraWorldPOI_hasPhoneNumber(swigCPtr, this);
  }

  /**
   * Compares content on the native side, unlike equals, which compares addresses only; a null poi
   * is passed as address 0.
   */
  public boolean hasSameContentAs(VelroraWorldPOI poi) {
    return VelroraSDKJNI.VelroraWorldPOI_hasSameContentAs(swigCPtr, this, VelroraWorldPOI.getCPtr(poi), poi);
  }

  /**
   * Keeps the low 32 bits of the address, which stays consistent with equals because equal
   * addresses give equal hashes. For example, address 0x100000010 gives 16, as does 0x10.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public boolean is3DBillboardPOI() {
    return VelroraSDKJNI.VelroraWorldPOI_is3DBillboardPOI(swigCPtr, this);
  }

  public boolean is3DModel() {
    return VelroraSDKJNI.VelroraWorldPOI_is3DModel(swigCPtr, this);
  }

  public boolean isARELPOI() {
    return VelroraSDKJNI.VelroraWorldPOI_isARELPOI(swigCPtr, this);
  }

  public boolean isARELParameterSet(String key) {
    return VelroraSDKJNI.VelroraWorldPOI_isARELParameterSet(swigCPtr, this, key);
  }

  public boolean isAdPOI() {
    return VelroraSDKJNI.VelroraWorldPOI_isAdPOI(swigCPtr, this);
  }

  public boolean isAudioType() {
    return VelroraSDKJNI.VelroraWorldPOI_isAudioType(swigCPtr, this);
  }

  public boolean isDetectionPOI() {
    return VelroraSDKJNI.VelroraWorldPOI_isDetectionPOI(swigCPtr, this);
  }

  public boolean isImageType() {
    return VelroraSDKJNI.VelroraWorldPOI_isImageType(swigCPtr, this);
  }

  public boolean isLocationBasedPOI() {
    return VelroraSDKJNI.VelroraWorldPOI_isLocationBasedPOI(swigCPtr, this);
  }

  /**
   * A native method, separate from the field accessor getOcclusion.
   */
  public boolean isOcclusion() {
    return VelroraSDKJNI.VelroraWorldPOI_isOcclusion(swigCPtr, this);
  }

  public boolean isRelativeToScreen() {
    return VelroraSDKJNI.VelroraWorldPOI_isRelativeToScreen(swigCPtr, this);
  }

  public boolean isRoutingEnabled() {
    return VelroraSDKJNI.VelroraWorldPOI_isRoutingEnabled(swigCPtr, this);
  }

  public boolean isVideoType() {
    return VelroraSDKJNI.VelroraWorldPOI_isVideoType(swigCPtr, this);
  }

  public boolean isVisible() {
    return VelroraSDKJNI.VelroraWorldPOI_isVisible(swigCPtr, this);
  }

  public boolean isVisibleOnMapList() {
    return VelroraSDKJNI.VelroraWorldPOI_isVisibleOnMapList(swigCPtr, this);
  }

  public boolean isVisibleOnRadar() {
    return VelroraSDKJNI.VelroraWorldPOI_isVisibleOnRadar(swigCPtr, this);
  }

  public void recalculateDistanceVisibility() {
    VelroraSDKJNI.VelroraWorldPOI_recalculateDistanceVisibility(swigCPtr, this);
  }

  public void setARELParameter(String key, String value) {
    VelroraSDKJNI.VelroraWorldPOI_setARELParameter(swigCPtr, this, key, value);
  }

  /**
   * Passes the vector's address for the native side to assign from; a null value is sent as
   * address 0.
   */
  public void setAmbientColor(Vector3d value) {
    VelroraSDKJNI.VelroraWorldPOI_ambientColor_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }

  public void setAttenuation(Vector3d value) {
    VelroraSDKJNI.VelroraWorldPOI_attenuation_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }

  public void setChannelID(int value) {
    VelroraSDKJNI.VelroraWorldPOI_channelID_set(swigCPtr, this, value);
  }

  public void setCosID(int value) {
    VelroraSDKJNI.VelroraWorldPOI_cosID_set(swigCPtr, this, value);
  }

  /**
   * Feeds the distance limit into native state. recalculateDistanceVisibility is the separate call
   * that recomputes visibility from distance.
   */
  public void setCurrentDistanceLimit(float currentDistance) {
    VelroraSDKJNI.VelroraWorldPOI_setCurrentDistanceLimit(swigCPtr, this, currentDistance);
  }

  /**
   * Passes the position by native address; a null position becomes 0.
   */
  public void setCurrentPosition(LLACoordinate position) {
    VelroraSDKJNI.VelroraWorldPOI_setCurrentPosition(swigCPtr, this, LLACoordinate.getCPtr(position), position);
  }

  public void setDescription(String value) {
    VelroraSDKJNI.VelroraWorldPOI_setDescription(swigCPtr, this, value);
  }

  public void setDiffuseColor(Vector3d value) {
    VelroraSDKJNI.VelroraWorldPOI_diffuseColor_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }

  public void setDirection(Vector3d value) {
    VelroraSDKJNI.VelroraWorldPOI_direction_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }

  public void setDynamicLightingEnabled(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_dynamicLightingEnabled_set(swigCPtr, this, value);
  }

  public void setEnabled(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_enabled_set(swigCPtr, this, value);
  }

  /**
   * Only the geometry's address is stored by the native setter. The Java wrapper passed in keeps
   * its own ownership flag unchanged.
   */
  public void setGeometry(IGeometry value) {
    VelroraSDKJNI.VelroraWorldPOI_geometry_set(swigCPtr, this, IGeometry.getCPtr(value), value);
  }

  public void setLight(ILight value) {
    VelroraSDKJNI.VelroraWorldPOI_light_set(swigCPtr, this, ILight.getCPtr(value), value);
  }

  /**
   * Converts the enum to its integer form, so a null value throws NullPointerException before
   * reaching native code.
   */
  public void setLightType(ELIGHT_TYPE value) {
    VelroraSDKJNI.VelroraWorldPOI_lightType_set(swigCPtr, this, value.swigValue());
  }

  public void setLocation(LLACoordinate value) {
    VelroraSDKJNI.VelroraWorldPOI_location_set(swigCPtr, this, LLACoordinate.getCPtr(value), value);
  }

  /**
   * Replaces this POI's parameter map on the native side with the map at the given address.
   */
  public void setM_parameters(RequestParameterMap value) {
    VelroraSDKJNI.VelroraWorldPOI_m_parameters_set(swigCPtr, this, RequestParameterMap.getCPtr(value), value);
  }

  public void setMaxDistance(long value) {
    VelroraSDKJNI.VelroraWorldPOI_maxDistance_set(swigCPtr, this, value);
  }

  public void setMinAccuracy(long value) {
    VelroraSDKJNI.VelroraWorldPOI_minAccuracy_set(swigCPtr, this, value);
  }

  public void setMinDistance(long value) {
    VelroraSDKJNI.VelroraWorldPOI_minDistance_set(swigCPtr, this, value);
  }

  public void setModelURI(String value) {
    VelroraSDKJNI.VelroraWorldPOI_modelURI_set(swigCPtr, this, value);
  }

  public void setMovieURI(String value) {
    VelroraSDKJNI.VelroraWorldPOI_movieURI_set(swigCPtr, this, value);
  }

  public void setOcclusion(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_occlusion_set(swigCPtr, this, value);
  }

  /**
   * Instance form that writes to this POI's own parameters, keyed by the enum's integer value.
   */
  public void setParameter(ObjectParameter param, String value) {
    VelroraSDKJNI.VelroraWorldPOI_setParameter__SWIG_0(swigCPtr, this, param.swigValue(), value);
  }

  public void setPickingEnabled(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_pickingEnabled_set(swigCPtr, this, value);
  }

  public void setPid(String value) {
    VelroraSDKJNI.VelroraWorldPOI_pid_set(swigCPtr, this, value);
  }

  public void setRadarVisibility(boolean isVisible) {
    VelroraSDKJNI.VelroraWorldPOI_setRadarVisibility(swigCPtr, this, isVisible);
  }

  public void setRadius(float value) {
    VelroraSDKJNI.VelroraWorldPOI_radius_set(swigCPtr, this, value);
  }

  public void setRelativeToScreenWasSet(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_relativeToScreenWasSet_set(swigCPtr, this, value);
  }

  public void setRemoved(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_removed_set(swigCPtr, this, value);
  }

  public void setRenderOrderPosition(int value) {
    VelroraSDKJNI.VelroraWorldPOI_renderOrderPosition_set(swigCPtr, this, value);
  }

  public void setRotation(Rotation value) {
    VelroraSDKJNI.VelroraWorldPOI_rotation_set(swigCPtr, this, Rotation.getCPtr(value), value);
  }

  public void setScale(Vector3d value) {
    VelroraSDKJNI.VelroraWorldPOI_scale_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }

  public void setScreenAnchor(int anchor) {
    VelroraSDKJNI.VelroraWorldPOI_screenAnchor_set(swigCPtr, this, anchor);
  }

  public void setScreenAnchorFlags(int value) {
    VelroraSDKJNI.VelroraWorldPOI_screenAnchorFlags_set(swigCPtr, this, value);
  }

  public void setScreencoordinates(Vector2d value) {
    VelroraSDKJNI.VelroraWorldPOI_screencoordinates_set(swigCPtr, this, Vector2d.getCPtr(value), value);
  }

  public void setTextureURI(String value) {
    VelroraSDKJNI.VelroraWorldPOI_textureURI_set(swigCPtr, this, value);
  }

  public void setTranslation(Vector3d value) {
    VelroraSDKJNI.VelroraWorldPOI_translation_set(swigCPtr, this, Vector3d.getCPtr(value), value);
  }

  public void setTransparency(float value) {
    VelroraSDKJNI.VelroraWorldPOI_transparency_set(swigCPtr, this, value);
  }

  /**
   * Like the other enum setters, this throws NullPointerException on a null type before any native
   * call.
   */
  public void setType(ARELObjectType type) {
    VelroraSDKJNI.VelroraWorldPOI_type_set(swigCPtr, this, type.swigValue());
  }

  public void setVisibleInLiveView(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_visibleInLiveView_set(swigCPtr, this, value);
  }

  public void setVisibleOnMapList(boolean isVisible) {
    VelroraSDKJNI.VelroraWorldPOI_visibleOnMapList_set(swigCPtr, this, isVisible);
  }

  public void setWasIdleEventAlreadyStarted(boolean value) {
    VelroraSDKJNI.VelroraWorldPOI_wasIdleEventAlreadyStarted_set(swigCPtr, this, value);
  }

  public boolean shouldShowInfoDialog() {
    return VelroraSDKJNI.VelroraWorldPOI_shouldShowInfoDialog(swigCPtr, this);
  }

  /**
   * Text comes entirely from the native side; the address is not added by Java code.
   */
  public String toString() {
    return VelroraSDKJNI.VelroraWorldPOI_toString(swigCPtr, this);
  }

  /**
   * Passes the screen rotation as its integer value, so a null rotationMode fails in Java before
   * the update starts.
   */
  public void updatePropertiesToUnifeyeMobileGeometry(ESCREEN_ROTATION rotationMode) {
    VelroraSDKJNI.VelroraWorldPOI_updatePropertiesToUnifeyeMobileGeometry(swigCPtr, this, rotationMode.swigValue());
  }

}
