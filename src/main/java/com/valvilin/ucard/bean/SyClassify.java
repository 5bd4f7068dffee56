package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A synergy category: its id and name. It crosses an Intent as a Parcelable, and lists show it
 * by its name.
 */
public class SyClassify implements Parcelable {

	public static final Parcelable.Creator<SyClassify> CREATOR = new Parcelable.Creator<SyClassify>() {
		@Override
		public SyClassify createFromParcel(Parcel source) {
			return new SyClassify(source);
		}

		@Override
		public SyClassify[] newArray(int size) {
			return new SyClassify[size];
		}
	};

	private String cid;
	private String name;

	public SyClassify() {
	}

	public SyClassify(String cid, String name) {
		this.cid = cid;
		this.name = name;
	}

	SyClassify(Parcel source) {
		this.cid = source.readString();
		this.name = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cid);
		dest.writeString(this.name);
	}

	/**
	 * The text an ArrayAdapter shows for the item.
	 */
	@Override
	public String toString() {
		return name;
	}
}
