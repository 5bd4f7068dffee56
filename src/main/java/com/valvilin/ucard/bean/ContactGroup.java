/*
 * One contact group holding a count, a group key, a display name from group_name and a list of
 * images from the img key.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ContactGroup {
	String count;
	String group;
	@JSONField(name="group_name")
	String groupName;
	/**
	 * Reuses the nested Image type of DiscussGroup. Changing that class therefore changes how
	 * these img entries are parsed.
	 */
	@JSONField(name = "img")
	private List<DiscussGroup.Image> images;
	
	public String getCount() {
		return count;
	}
	public String getGroup() {
		return group;
	}
	public String getGroupName() {
		return groupName;
	}
	public List<DiscussGroup.Image> getImages() {
		return images;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setImages(List<DiscussGroup.Image> images) {
		this.images = images;
	}


	
}
