/*
 * Data holder for one project entry: project, contact, initiator, plan, develop, fund, a full
 * image and a thumbnail image. Every field is a String filled from the JSON key of the same name
 * except abstra.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Dream {
	String project;
	String contact;
	String initiator;
	String plan;
	String develop;
	String fund;
	/**
	 * img and img_thumb keep their JSON key names as field names, unlike CheckInInfo, which
	 * renames the same pair.
	 */
	String img;
	String img_thumb;
	/**
	 * abstract is a Java keyword, so JSONField maps that key onto abstra.
	 */
	@JSONField(name="abstract")
	String abstra;
	public String getProject() {
		return project;
	}
	public String getContact() {
		return contact;
	}
	public String getInitiator() {
		return initiator;
	}
	public String getPlan() {
		return plan;
	}
	public String getDevelop() {
		return develop;
	}
	public String getFund() {
		return fund;
	}
	public String getImg() {
		return img;
	}
	public String getImg_thumb() {
		return img_thumb;
	}
	public String getAbstra() {
		return abstra;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public void setDevelop(String develop) {
		this.develop = develop;
	}
	public void setFund(String fund) {
		this.fund = fund;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setImg_thumb(String img_thumb) {
		this.img_thumb = img_thumb;
	}
	public void setAbstra(String abstra) {
		this.abstra = abstra;
	}

	
}
