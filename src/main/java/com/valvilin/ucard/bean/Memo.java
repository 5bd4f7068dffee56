/*
 * Writes the four strings (id, content, addTime, url) to a Parcel in writeToParcel, and CREATOR
 * rebuilds the memo through the Parcel constructor, which reads them back in the same order.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A memo: its id, text, time and the url it is shared under. It crosses an Intent to the memo
 * screen as a Parcelable.
 */
public class Memo implements Parcelable {

	public static final Parcelable.Creator<Memo> CREATOR = new Parcelable.Creator<Memo>() {
		@Override
		public Memo createFromParcel(Parcel source) {
			return new Memo(source);
		}

		@Override
		public Memo[] newArray(int size) {
			return new Memo[size];
		}
	};

	private String id;
	private String content;
	private String addTime;
	private String url;

	public Memo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a field added, removed or moved on one
	 * side must change on the other, or the values land in the wrong fields.
	 */
	Memo(Parcel source) {
		this.id = source.readString();
		this.content = source.readString();
		this.addTime = source.readString();
		this.url = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.content);
		dest.writeString(this.addTime);
		dest.writeString(this.url);
	}
}
