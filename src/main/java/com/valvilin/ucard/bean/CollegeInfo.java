/*
 * Data holder for one college information item. Its field names equal the JSON keys, so fastjson
 * binds them through the getters and setters without JSONField. fav_status and infor_type arrive
 * and stay as strings, so callers compare them as text.
 */
package com.valvilin.ucard.bean;

public class CollegeInfo {
	String fav_status;
	String infor_type;
	String icon_thumb;
	String id;
	String url;
	String title;
	String user_name;
	String company;
	public String getFav_status() {
		return fav_status;
	}
	public String getInfor_type() {
		return infor_type;
	}
	public String getIcon_thumb() {
		return icon_thumb;
	}
	public String getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
	public String getTitle() {
		return title;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getCompany() {
		return company;
	}
	public void setFav_status(String fav_status) {
		this.fav_status = fav_status;
	}
	public void setInfor_type(String infor_type) {
		this.infor_type = infor_type;
	}
	public void setIcon_thumb(String icon_thumb) {
		this.icon_thumb = icon_thumb;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	
	
}
