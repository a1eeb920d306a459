/*
 * Data record for one page of a magazine issue, passed between components as an Android Parcel or
 * through Java serialization. Most fields are strings with final getters and setters, and a few
 * public fields hold download progress and list selection. Two records are equal when their magId
 * and udid match, and hashCode is built from the same two fields so the two agree in hash-based
 * collections. Only part of the state is written to the parcel, so a record rebuilt by CREATOR
 * lacks the rest.
 */
package com.belvilio.effect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Content implements Parcelable, Serializable{

    String timestamp;
    String udid;
    String sortid;
    String subTitle;
    String title;
    String zipMd5;
    String zipUrl;
    String jsonMd5;
    String jsonUrl;
    String pageId;
    String magId;
    private String magTs;
    String thumbPath;
    String thumbPathPortUnused;
    private String storyTitlePrivate;
    public String magTitle = "";
    String json = "";
    String jsonPort = "";
    /**
     * progress and status travel in the parcel. speed, downloadIndex, downloadSize and isSelected
     * do not, so they are back at their defaults after unparcelling.
     */
    public float progress = 0.0f;
    public int speed = 0;
    public int status = 0;
    public int downloadIndex = 0;
    public int downloadSize = 0;
    public boolean isSelected = false;
    String hide = "";
    String shareText = "";
    String zipDesUrl = "";
    String purchaseType = "";
    String keywords = "";
    /**
     * Set through setMagazine and returned by both getMagazine and getMagazineObject; it is left
     * out of the parcel.
     */
    private Magazine magazine;
    public int magPos;

    public Content() {
    	
    }

	/**
	 * Returning 0 tells Android the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 22 values in a fixed order: 20 strings, progress as a float and status as an int. A
	 * Parcel carries no field names, so CREATOR must read them back in the same order and types,
	 * and any write added, removed or moved here needs the matching change there. magTs, the story
	 * title, magTitle, magPos and the magazine are not written.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(timestamp);
		out.writeString(udid);
		out.writeString(sortid);
		out.writeString(subTitle);
		out.writeString(title);
		out.writeString(zipMd5);
		out.writeString(zipUrl);
		out.writeString(pageId);
		out.writeString(thumbPath);
		out.writeFloat(progress);
		out.writeInt(status);
		out.writeString(json);
		out.writeString(thumbPathPortUnused);
		out.writeString(jsonPort);
		out.writeString(magId);
		out.writeString(jsonMd5);
		out.writeString(jsonUrl);
		out.writeString(hide);
		out.writeString(shareText);
		out.writeString(zipDesUrl);
		out.writeString(purchaseType);
		out.writeString(keywords);
	}
	
    /**
     * Android finds the unparcelling factory through a public static field with exactly this name,
     * so renaming it breaks unmarshalling.
     */
    public static final Parcelable.Creator CREATOR = new ContentCreator();

	public final String getHide() {
		return hide;
	}

	public final void setMagazine(Magazine object) {
		this.magazine = object;
	}

	public final void setHide(String hide) {
		this.hide = hide;
	}

	public final String getShareText() {
		return shareText;
	}

	public final void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public final String getZipDesUrl() {
		return zipDesUrl;
	}

	public final void setZipDesUrl(String zipDesUrl) {
		this.zipDesUrl = zipDesUrl;
	}

	public final String getPurchaseType() {
		return purchaseType;
	}

	public final void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public final String getKeywords() {
		return keywords;
	}

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * Only magId and udid decide equality; titles, URLs and progress are ignored. Using getClass
	 * instead of instanceof means an instance of a subclass never equals a plain Content.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		Content content = (Content) o;
		// A null ID equals a null ID, so two records with both IDs null are equal.
		if (magId == null) {
			if (content.magId != null) {
				return false;
			}
		} else if (!magId.equals(content.magId)) {
			return false;
		}
		if (udid == null) {
			if (content.udid != null) {
				return false;
			}
		} else if (!udid.equals(content.udid)) {
			return false;
		}
		return true;
	}

	public final String getStoryTitle() {
		return storyTitlePrivate;
	}

	public final void setStoryTitle(String storyTitle) {
		this.storyTitlePrivate = storyTitle;
	}

	public final String getMagId() {
		return magId;
	}

	public final void setMagId(String magId) {
		this.magId = magId;
	}

	public final String getThumbPath() {
		return thumbPath;
	}

	public final void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	@Override
	public int hashCode() {
		int magIdHashCode;
		int udidHashCode;
		if (magId == null) {
			magIdHashCode = 0;
		} else {
			magIdHashCode = magId.hashCode();
		}
		// With a null magId and a null udid: 0 + 31 = 31, then 31 * 31 + 0 = 961. The result
		// matches the usual 31 * (31 + a) + b form, and int overflow simply wraps.
		magIdHashCode += 31;
		if (udid == null) {
			udidHashCode = 0;
		} else {
			udidHashCode = udid.hashCode();
		}
		magIdHashCode = magIdHashCode * 31 + udidHashCode;
		return magIdHashCode;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public final String getUdid() {
		return udid;
	}

	public final void setUdid(String udid) {
		this.udid = udid;
	}

	public final String getSortid() {
		return sortid;
	}

	public final void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public final String getSubTitle() {
		return subTitle;
	}

	public final void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getZipMd5() {
		return zipMd5;
	}

	public final void setZipMd5(String zipMd5) {
		this.zipMd5 = zipMd5;
	}

	public final String getZipUrl() {
		return zipUrl;
	}

	public final void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public final String getJsonMd5() {
		return jsonMd5;
	}

	public final void setJsonMd5(String jsonMd5) {
		this.jsonMd5 = jsonMd5;
	}

	public final String getJsonUrl() {
		return jsonUrl;
	}

	public final void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public final String getPageId() {
		return pageId;
	}

	public final void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public final String getMagTs() {
		return magTs;
	}

	public final void setJson(String json) {
		this.json = json;
	}

	public final String getJson() {
		return json;
	}

	public final void setThumbPathPort(String thumbPathPort) {
		this.thumbPathPortUnused = thumbPathPort;
	}

	public final String getThumbPathPort() {
		return thumbPathPortUnused;
	}

	public final void setJsonPort(String jsonPort) {
		this.jsonPort = jsonPort;
	}

	public final String getJsonPort() {
		return jsonPort;
	}

    @Override
    public String toString() {
        // Prints every field, including those the parcel leaves out, and the magazine as well, so
        // the output can be long.
        return "Content [timestamp=" + this.timestamp + ", udid=" + this.udid
                + ", sortid=" + this.sortid + ", sub_title=" + this.subTitle
                + ", title=" + this.title + ", zipMd5=" + this.zipMd5
                + ", zipUrl=" + this.zipUrl + ", jsonMd5=" + this.jsonMd5
                + ", jsonUrl=" + this.jsonUrl + ", pageId=" + this.pageId
                + ", magId=" + this.magId + ", magTitle=" + this.magTitle
                + ", magPos=" + this.magPos + ", magTs=" + this.magTs
                + ", thumbPath=" + this.thumbPath + ", json=" + this.json
                + ", thumbPath_port=" + this.thumbPathPortUnused
                + ", json_port=" + this.jsonPort + ", storyTitle="
                + this.storyTitlePrivate + ", progress=" + this.progress
                + ", speed=" + this.speed + ", status=" + this.status
                + ", download_index=" + this.downloadIndex
                + ", download_size=" + this.downloadSize + ", isSelected="
                + this.isSelected + ", hide=" + this.hide + ", share_text="
                + this.shareText + ", zip_des_url=" + this.zipDesUrl
                + ", purchase_type=" + this.purchaseType + ", keywords="
                + this.keywords + ", mag=" + this.magazine
                + "]";
    }

	public final Magazine getMagazineObject() {
		return magazine;
	}

	/** The issue of this page (the tablet reader's name for getMagazineObject). */
	public final Magazine getMagazine() {
		return magazine;
	}
}
