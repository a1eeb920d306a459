/*
 * Plain holder for the newest package the update check reports, filled through setters with no
 * checks. The int fields stay 0 and the strings stay null until they are set.
 */
package alvotor.phone.com.belvilio.update;

/** The newest app package the update check found ("android_package" of the reply). */
public class UpdateInfo {
    private String name;
    private String versionName;
    /**
     * Comparable with ApkUtils.getApkVersionCode, which reads a downloaded APK's code and returns
     * -1 for an unreadable file, and with Utils.getAppVersionCode for the installed app.
     */
    private int versionCode;
    private String features;
    private String sdkVersion;
    private String updateUrl;
    /**
     * Stays 0 when the reply never sets it. No positive installed version code is below 0.
     */
    private int lastForceUpdate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /** Apps whose version code is below this one must update. */
    public int getLastForceUpdate() {
        return lastForceUpdate;
    }

    public void setLastForceUpdate(int lastForceUpdate) {
        this.lastForceUpdate = lastForceUpdate;
    }
}
