// Stand-in for the AR SDK's native coordinate (a SWIG wrapper over its native library, which is not rebuilt here): latitude and longitude kept in Java.
package com.velrora.sdk.jni;

public class LLACoordinate {
  private final double latitude;
  private final double longitude;

  public LLACoordinate(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
