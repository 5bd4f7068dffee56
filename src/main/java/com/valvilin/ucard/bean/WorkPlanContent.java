package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The head of a work plan: its id, title, content, time and progress percent (as text, "0" to
 * "100"), its creator wid, the comma-separated member wids and the id of its chat group. It
 * crosses an Intent to the editor and chat screens as a Parcelable.
 */
public class WorkPlanContent implements Parcelable {

	public static final Parcelable.Creator<WorkPlanContent> CREATOR = new Parcelable.Creator<WorkPlanContent>() {
		@Override
		public WorkPlanContent createFromParcel(Parcel source) {
			return new WorkPlanContent(source);
		}

		@Override
		public WorkPlanContent[] newArray(int size) {
			return new WorkPlanContent[size];
		}
	};

	private String pid;
	private String title;
	private String content;
	private String time;
	private String percent;
	private String wid;
	private String wids;
	private String hx_id;

	public WorkPlanContent() {
	}

	/**
	 * Reads the fields in writeToParcel's order.
	 */
	WorkPlanContent(Parcel source) {
		this.pid = source.readString();
		this.title = source.readString();
		this.content = source.readString();
		this.time = source.readString();
		this.percent = source.readString();
		this.wid = source.readString();
		this.wids = source.readString();
		this.hx_id = source.readString();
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

	public String getPercent() {
		return percent;
	}

	public String getPid() {
		return pid;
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

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPid(String pid) {
		this.pid = pid;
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
		dest.writeString(this.pid);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.time);
		dest.writeString(this.percent);
		dest.writeString(this.wid);
		dest.writeString(this.wids);
		dest.writeString(this.hx_id);
	}
}
