/*
 * Data holder for one company approval entry. Its field names equal the JSON keys, so no JSONField
 * renames are needed. Every field, add_time and status included, is a String.
 */
package com.valvilin.ucard.bean;

public class CompanyApproval {
	private String a_id;
	private String add_time;
	private String email;
	private String icon_thumb;
	private String im;
	private String mobile;
	private String name_cn;
	/**
	 * Kept as text, so it must be parsed before any numeric comparison, such as against Approval's
	 * int status codes. It is null when the key is absent.
	 */
	private String status;
	private String title;
	private String user_name;
	public String getA_id() {
		return a_id;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getEmail() {
		return email;
	}
	public String getIcon_thumb() {
		return icon_thumb;
	}
	public String getIm() {
		return im;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName_cn() {
		return name_cn;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIcon_thumb(String icon_thumb) {
		this.icon_thumb = icon_thumb;
	}
	public void setIm(String im) {
		this.im = im;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
