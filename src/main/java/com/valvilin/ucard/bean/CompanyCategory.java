/*
 * One company category, with its id taken from c_id, an icon, and titles taken from name and
 * name_en.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CompanyCategory {

	@JSONField(name = "c_id")
	private String cid;
	public String getCid() {
		return cid;
	}
	public String getIcon() {
		return icon;
	}
	public String getTitleCn() {
		return titleCn;
	}
	public String getTitleEn() {
		return titleEn;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setTitleCn(String titleCn) {
		this.titleCn = titleCn;
	}
	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}
	/**
	 * These fields are declared after the accessors, but declaration order does not affect how
	 * fastjson binds them.
	 */
	private String icon;
    @JSONField(name = "name")
	private String titleCn;
    @JSONField(name = "name_en")
	private String titleEn;
}
