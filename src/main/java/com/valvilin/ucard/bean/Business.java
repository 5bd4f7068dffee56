/*
 * Data holder for one business entry parsed from JSON, with every field a String. The fields are
 * package-private, so code in this package can read them directly as well as through the getters.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Business {
	String shop;
	String contact;
	String web;
	String partner;
	String addr;
	String future;
	String type;
	/**
	 * abstract is a Java keyword, so the JSON key abstract is mapped onto the field abstra.
	 */
	@JSONField(name="abstract")
	String abstra;
	String img;
	public String getShop() {
		return shop;
	}
	public String getContact() {
		return contact;
	}
	public String getWeb() {
		return web;
	}
	public String getPartner() {
		return partner;
	}
	public String getAddr() {
		return addr;
	}
	public String getFuture() {
		return future;
	}
	public String getType() {
		return type;
	}
	public String getAbstra() {
		return abstra;
	}
	public String getImg() {
		return img;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setWeb(String web) {
		this.web = web;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setFuture(String future) {
		this.future = future;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setAbstra(String abstra) {
		this.abstra = abstra;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
