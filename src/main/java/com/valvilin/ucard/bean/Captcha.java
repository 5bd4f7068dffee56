/*
 * Extends BasicResponseObject with sid and the value of sn_icon. One parse therefore yields both
 * the response codes and these two fields.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Captcha extends BasicResponseObject {
	private String sid;
    @JSONField(name = "sn_icon")
	private String snIcon;
	public String getSid() {
		return sid;
	}
	public String getSnIcon() {
		return snIcon;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setSnIcon(String snIcon) {
		this.snIcon = snIcon;
	}	
}
