package com.valvilin.ucard.bean;

/**
 * One work plan in the plan list: its id, title, progress percent, status, the id of its chat
 * group and the count of unread messages.
 */
public class WorkPlanSummary {
	private String pid;
	private String title;
	private String percent;
	private int status;
	private String hx_id;
	private int msgCount;

	public String getHx_id() {
		return hx_id;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public String getPercent() {
		return percent;
	}

	public String getPid() {
		return pid;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
