/*
 * Holds one activity record parsed from JSON and lets it pass between Android components as a
 * Parcel. Fields are filled through setters, and fastjson fills comperename from the JSON key
 * user_name. writeToParcel flattens the fields in a fixed order. The Parcel constructor, reached
 * through CREATOR and MeetingContentCreator, reads them back in that same order. The Parcel
 * carries no field names, so adding, removing or reordering a field means changing both methods
 * together.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class MeetingContent implements Parcelable {

	/** 未结束 */
	public static final int STATUS_MEETING = 0;
	/** 已结束 */
	public static final int STATUS_PASS = 1;
	/** 已报名 */
	public static final int STATUS_UNMEETING = 2;
	/** 已删除 */
	public static final int STATUS_DELETED = 3;

	private Integer mid;// 活动id
	private String hx_mid;// 聊天房间id
	private String typename;// 活动类型
	private Integer type;// 活动类型id
	private String title;// 活动名称
	private String content;// 内容
	private Integer compere;// 主持人id
	private Integer status;// 活动状态 0：未结束 1：已结束 2： 已报名 3：已删除
	private String starttime;// 活动开始时间
	private String endtime;// 活动结束时间
	@JSONField(name = "user_name")
	private String comperename;// 主持人名称
	private String wid;// 参加活动的用户id
	private String wids;// 注册参加活动的用户信息
	private Integer chat;// 是否支持聊天(0:不支持,1:支持)
	private String roomname;// 聊天室名称
	private Integer room;// 聊天房间id
	private Integer im_status;// 是否支持聊天(0:不支持,1:支持)

	public MeetingContent() {
		super();
	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel, and each read must pair with
	 * the write at the same position. Integer fields are read with readInt and autoboxed, so a
	 * field written as 0 from null comes back as 0, not null. For example, a null status returns
	 * as 0, the value of STATUS_MEETING.
	 */
	public MeetingContent(Parcel source) {
		this.mid = source.readInt();
		this.hx_mid = source.readString();
		this.typename = source.readString();
		this.type = source.readInt();
		this.title = source.readString();
		this.content = source.readString();
		this.compere = source.readInt();
		this.status = source.readInt();
		this.starttime = source.readString();
		this.endtime = source.readString();
		this.comperename = source.readString();
		this.wid = source.readString();
		this.wids = source.readString();
		this.chat = source.readInt();
		this.roomname = source.readString();
		this.room = source.readInt();
		this.im_status = source.readInt();
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public Integer getChat() {
		return chat;
	}

	public Integer getCompere() {
		return compere;
	}

	public String getComperename() {
		return comperename;
	}

	public String getContent() {
		return content;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getHx_mid() {
		return hx_mid;
	}

	public Integer getIm_status() {
		return im_status;
	}

	public Integer getMid() {
		return mid;
	}

	public Integer getRoom() {
		return room;
	}

	public String getRoomname() {
		return roomname;
	}

	public String getStarttime() {
		return starttime;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public String getTypename() {
		return typename;
	}

	public String getWid() {
		return wid;
	}

	public String getWids() {
		return wids;
	}

	public void setChat(Integer chat) {
		this.chat = chat;
	}

	public void setCompere(Integer compere) {
		this.compere = compere;
	}

	public void setComperename(String comperename) {
		this.comperename = comperename;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setHx_mid(String hx_mid) {
		this.hx_mid = hx_mid;
	}

	public void setIm_status(Integer im_status) {
		this.im_status = im_status;
	}

	public void setMid(Integer mid) {
		this.mid = mid;
	}

	public void setRoom(Integer room) {
		this.room = room;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public void setWids(String wids) {
		this.wids = wids;
	}

	/**
	 * Android looks up this public static field by name when unmarshalling, so it must keep this
	 * exact name and type.
	 */
	public static final Creator<MeetingContent> CREATOR = new MeetingContentCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeInt needs an int. So a null mid, type, compere, status, chat, room or im_status
		// is written as 0.
		dest.writeInt(intOrZero(this.mid));
		// writeString accepts null, so String fields keep a null across the round trip, unlike the
		// Integer fields.
		dest.writeString(this.hx_mid);
		dest.writeString(this.typename);
		dest.writeInt(intOrZero(this.type));
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeInt(intOrZero(this.compere));
		dest.writeInt(intOrZero(this.status));
		dest.writeString(this.starttime);
		dest.writeString(this.endtime);
		dest.writeString(this.comperename);
		dest.writeString(this.wid);
		dest.writeString(this.wids);
		dest.writeInt(intOrZero(this.chat));
		dest.writeString(this.roomname);
		dest.writeInt(intOrZero(this.room));
		dest.writeInt(intOrZero(this.im_status));
	}

	/**
	 * Unboxes an Integer for Parcel.writeInt and maps null to 0, so intOrZero(null) is 0 and
	 * intOrZero(5) is 5.
	 */
	private static int intOrZero(Integer value) {
		return value == null ? 0 : value;
	}
}
