package com.valvilin.ucard.bean;

/**
 * One item of the user's own publish list. type is text: "1" employment recommendation, "2" dream,
 * "3" business world; company is shown for type "1" only.
 */
public class CollegeInfoPerson {
	private int id;
	private String type;
	private String title;
	private String company;

	public String getCompany() {
		return company;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
