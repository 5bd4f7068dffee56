package com.valvilin.ucard.bean;

/**
 * A message category: its id, its name and the count of its unread messages, kept as text.
 */
public class MessageType {
	private Integer id;
	private String name;
	private String count;

	public String getCount() {
		return count;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
