/*
 * Builds MeetingContent objects for the Android Parcel framework behind MeetingContent.CREATOR,
 * passing reading to the Parcel constructor and allocating empty arrays.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

class MeetingContentCreator implements Parcelable.Creator<MeetingContent> {

	@Override
	public MeetingContent createFromParcel(Parcel source) {
		return new MeetingContent(source);
	}

	@Override
	public MeetingContent[] newArray(int size) {
		return new MeetingContent[size];
	}

}
