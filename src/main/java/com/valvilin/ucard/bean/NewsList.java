package com.valvilin.ucard.bean;

/**
 * One news item of the campus news list: its title, time, picture and the url of the article.
 */
public class NewsList {
	private String title;
	private String time;
	private String icon_thumb;
	private String url;

	public String getIcon_thumb() {
		return icon_thumb;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setIcon_thumb(String icon_thumb) {
		this.icon_thumb = icon_thumb;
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
