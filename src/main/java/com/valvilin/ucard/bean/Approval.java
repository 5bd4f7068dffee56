/*
 * Holds one approval record. fastjson fills it from server JSON, renaming some keys through
 * JSONField, and it is passed between Android components as a Parcelable. writeToParcel writes the
 * fields in one fixed order. CREATOR hands a parcel to the package-private constructor, which
 * reads them back in that same order.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Approval implements Parcelable {
	/**
	 * The status field holds one of these four codes.
	 */
	public static final int STATUS_APPROVING = 0;// 审批中
	public static final int STATUS_PASS = 1;// 通过
	public static final int STATUS_UNAPPROVED = 2;// 未通过
	public static final int STATUS_DELETED = 3;// 已删除
	/**
	 * Android calls this to rebuild objects. createFromParcel delegates to the Parcel constructor,
	 * and newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<Approval> CREATOR = new Parcelable.Creator<Approval>() {
		@Override
		public Approval createFromParcel(Parcel source) {
			return new Approval(source);
		}

		@Override
		public Approval[] newArray(int size) {
			return new Approval[size];
		}

	};
	private String id;
	private String title;
	private String content;
	/**
	 * This is boxed, so it stays null when the JSON omits it. writeToParcel unboxes it with
	 * writeInt, so status must be set before the object is parceled.
	 */
	private Integer status;
	private String time;
	/**
	 * 用户名称
	 */
	@JSONField(name = "user_name")
	private String username;

	/**
	 * The JSON key icon_thumb is mapped onto userImage, and user_name is mapped onto username.
	 */
	@JSONField(name = "icon_thumb")
	private String userImage;

	@JSONField(name = "w_id")
	private String wid;

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUsername() {
		return username;
	}

	public String getWid() {
		return wid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public Approval() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: id, title, content, status, time, username,
	 * userImage, wid. Changing one side alone shifts every later field.
	 */
	Approval(Parcel parcel) {
		this.id = parcel.readString();
		this.title = parcel.readString();
		this.content = parcel.readString();
		this.status = parcel.readInt();
		this.time = parcel.readString();
		this.username = parcel.readString();
		this.userImage = parcel.readString();
		this.wid = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeInt(this.status);
		dest.writeString(this.time);
		dest.writeString(this.username);
		dest.writeString(this.userImage);
		dest.writeString(this.wid);
	}

}
