/*
 * Holds one recommended job posting as text fields, from job and salary to company, contact and
 * benefits, with no conversion or checks. Every field is a String, so num and salary keep the
 * exact text they were given.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Recommend {
    /**
     * The fields are package-private, so code in this package can read or write them without going
     * through the accessors.
     */
    String num;
    String job;
	String salary;
	String company;
	String img;
	String addr;
	String trade;
	String contact;
	@JSONField(name = "abstract")
	String abstra;// abstract是Java关键字，故换名并用JSONField映射
	String referee;
	String request;
	String weal;
	
	
	/**
	 * The accessors are named after abstra, while the annotation binds the field to the JSON key
	 * abstract.
	 */
	public String getAbstra() {
		return abstra;
	}
	public String getAddr() {
		return addr;
	}
	public String getCompany() {
		return company;
	}
	public String getContact() {
		return contact;
	}
	public String getImg() {
		return img;
	}
	public String getJob() {
		return job;
	}
	public String getNum() {
		return num;
	}
	public String getReferee() {
		return referee;
	}
	public String getRequest() {
		return request;
	}
	public String getSalary() {
		return salary;
	}
	public String getTrade() {
		return trade;
	}
	public String getWeal() {
		return weal;
	}
	public void setAbstra(String abstra) {
		this.abstra = abstra;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setReferee(String referee) {
		this.referee = referee;
	}
	public void setRequest(String request) {
		this.request = request;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public void setWeal(String weal) {
		this.weal = weal;
	}
}
