/*
 * Holds four strings per item (an image, a title in two languages and a URL) with no parsing or
 * checks. The getters and setters keep the underscores, so the property names are oa_img,
 * oa_title, oa_title_en and oa_url.
 */
package com.valvilin.ucard.bean;

public class OAFragmentItem {

	private String oa_img;
	private String oa_title;
	private String oa_title_en;
	private String oa_url;

	public String getOa_img() {
		return oa_img;
	}

	public String getOa_title() {
		return oa_title;
	}

	public String getOa_title_en() {
		return oa_title_en;
	}

	public String getOa_url() {
		return oa_url;
	}

	public void setOa_img(String oa_img) {
		this.oa_img = oa_img;
	}

	public void setOa_title(String oa_title) {
		this.oa_title = oa_title;
	}

	public void setOa_title_en(String oa_title_en) {
		this.oa_title_en = oa_title_en;
	}

	public void setOa_url(String oa_url) {
		this.oa_url = oa_url;
	}

}
