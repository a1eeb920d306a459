/*
 * Rebuilds a Content from a Parcel, reading its fields one by one into a fresh instance.
 */
package com.belvilio.effect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a Content back in the order and types that Content.writeToParcel writes. */
class ContentCreator implements Parcelable.Creator {
	@Override
	public Content createFromParcel(Parcel in) {
		// A Parcel carries no field names, and each read takes the next value. Adding, removing or
		// moving a field here must be matched in Content.writeToParcel, or every later field
		// shifts.
		Content content = new Content();
		content.timestamp = in.readString();
		content.udid = in.readString();
		content.sortid = in.readString();
		content.subTitle = in.readString();
		content.title = in.readString();
		content.zipMd5 = in.readString();
		content.zipUrl = in.readString();
		content.pageId = in.readString();
		content.thumbPath = in.readString();
		// progress and status are the only non-string values, a float then an int. Reading either
		// with the wrong type misreads everything after it.
		content.progress = in.readFloat();
		content.status = in.readInt();
		content.json = in.readString();
		content.thumbPathPortUnused = in.readString();
		content.jsonPort = in.readString();
		content.magId = in.readString();
		content.jsonMd5 = in.readString();
		content.jsonUrl = in.readString();
		content.hide = in.readString();
		content.shareText = in.readString();
		content.zipDesUrl = in.readString();
		content.purchaseType = in.readString();
		content.keywords = in.readString();
		return content;
	}

	@Override
	public Content[] newArray(int size) {
		return new Content[size];
	}
}
