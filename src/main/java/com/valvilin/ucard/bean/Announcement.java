package com.valvilin.ucard.bean;

/**
 * One announcement of the company: its title and time in the list, its url opened on a tap.
 */
public class Announcement {
	private String title;
	private String time;
	private String url;

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
