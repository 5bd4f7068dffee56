package com.valvilin.ucard.bean;

/**
 * One reply in a work plan: its id (prid), the replier's name and avatar, the time, the text, the
 * percent the replier set and the count of replies to it (as text).
 */
public class WorkPlanContentItem {
	private String prid;
	private String name;
	private String icon;
	private String time;
	private String content;
	private String percent;
	private String count;

	public String getContent() {
		return content;
	}

	public String getCount() {
		return count;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPercent() {
		return percent;
	}

	public String getPrid() {
		return prid;
	}

	public String getTime() {
		return time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public void setPrid(String prid) {
		this.prid = prid;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
