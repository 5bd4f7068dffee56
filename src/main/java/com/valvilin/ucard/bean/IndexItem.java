/*
 * One index entry with an image, a title, an English title and a URL. The fields are public and
 * also have getters and setters, so either can be used to read them.
 */
package com.valvilin.ucard.bean;

public class IndexItem {
	public String index_img;
	public String index_title;
	public String index_title_en;
	public String index_url;
	public String getIndex_img() {
		return index_img;
	}
	public String getIndex_title() {
		return index_title;
	}
	public String getIndex_title_en() {
		return index_title_en;
	}
	public String getIndex_url() {
		return index_url;
	}
	public void setIndex_img(String index_img) {
		this.index_img = index_img;
	}
	public void setIndex_title(String index_title) {
		this.index_title = index_title;
	}
	public void setIndex_title_en(String index_title_en) {
		this.index_title_en = index_title_en;
	}
	public void setIndex_url(String index_url) {
		this.index_url = index_url;
	}

}
