package com.valvilin.ucard.bean;

/**
 * What a shared resume shows: an image and the url of the resume.
 */
public class ResumeShareContent {
	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
