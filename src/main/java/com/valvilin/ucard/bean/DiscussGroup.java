package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A discussion group. tid is its id on the server, hx_id the id of its chat group, wid the
 * creator and wids the comma-separated member ids. It crosses an Intent as a Parcelable; the
 * member images are not parceled and come back null.
 */
public class DiscussGroup implements Parcelable {

	public static final Parcelable.Creator<DiscussGroup> CREATOR = new Parcelable.Creator<DiscussGroup>() {
		@Override
		public DiscussGroup createFromParcel(Parcel source) {
			return new DiscussGroup(source);
		}

		@Override
		public DiscussGroup[] newArray(int size) {
			return new DiscussGroup[size];
		}
	};

	private String tid;
	private String hx_id;
	private String title;
	private String content;
	private String time;
	private String wid;
	private String wids;
	/**
	 * The members' avatars, read from the "img" key as ContactGroup reads them.
	 */
	@JSONField(name = "img")
	private List<Image> images;

	public DiscussGroup() {
	}

	/**
	 * Reads the fields in writeToParcel's order.
	 */
	DiscussGroup(Parcel source) {
		this.tid = source.readString();
		this.hx_id = source.readString();
		this.title = source.readString();
		this.content = source.readString();
		this.time = source.readString();
		this.wid = source.readString();
		this.wids = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public String getHx_id() {
		return hx_id;
	}

	public List<Image> getImages() {
		return images;
	}

	public String getTid() {
		return tid;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getWid() {
		return wid;
	}

	public String getWids() {
		return wids;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public void setWids(String wids) {
		this.wids = wids;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tid);
		dest.writeString(this.hx_id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.time);
		dest.writeString(this.wid);
		dest.writeString(this.wids);
	}

	/**
	 * One member avatar of a group.
	 */
	public static class Image {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
