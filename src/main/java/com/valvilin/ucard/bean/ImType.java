package com.valvilin.ucard.bean;

/**
 * One instant-messaging service a card can show (QQ, WeChat...): its id and display name.
 */
public class ImType {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
