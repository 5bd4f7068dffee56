/*
 * One check-in or check-out record parsed from JSON, with address, text, time, user and two image
 * values. JSONField maps img_thumb to image and img to originImage, so image holds the thumbnail
 * value and originImage the full one.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckInInfo {

	public static final int STATUS_CHECK_IN = 0; // 签到
	public static final int STATUS_CHECK_OUT = 1; // 签退
	private String address;
	private String content;
	@JSONField(name = "img_thumb")
	private String image;
	@JSONField(name = "img")
	private String originImage;
	/**
	 * Holds STATUS_CHECK_IN or STATUS_CHECK_OUT. As a primitive int it reads 0, that is
	 * STATUS_CHECK_IN, when the JSON has no status key.
	 */
	private int status;
	private String time;
	/**
	 * These use the same key renames as Approval: icon_thumb becomes userImage and user_name
	 * becomes username.
	 */
	@JSONField(name = "icon_thumb")
	private String userImage;
	@JSONField(name = "user_name")
	private String username;

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getOriginImage() {
		return originImage;
	}

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUsername() {
		return username;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setOriginImage(String originImage) {
		this.originImage = originImage;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
