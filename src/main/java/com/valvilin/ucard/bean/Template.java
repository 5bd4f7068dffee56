/*
 * Describes one template entry (an id, Chinese and English names, and two tpl_ strings) and
 * carries it through a Parcel. writeToParcel writes five strings in a fixed order. The Parcel
 * constructor, called by TemplateCreator through CREATOR, reads them back in that order.
 * isSelected is not written, so an instance rebuilt from a Parcel always starts unselected.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Template implements Parcelable {

	public static final Creator<Template> CREATOR = new TemplateCreator();

	@JSONField(name = "t_id")
	private String id;
	@JSONField(name = "tpl_name")
	private String nameCn;
	@JSONField(name = "tpl_name_en")
	private String nameEn;
	private boolean isSelected = false;
	private String tpl_96150;
	private String tpl_320500;

	public Template() {
		super();
	}

	public Template(Parcel source) {
		this.id = source.readString();
		this.nameCn = source.readString();
		this.nameEn = source.readString();
		this.tpl_96150 = source.readString();
		this.tpl_320500 = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getNameCn() {
		return nameCn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getTpl_320500() {
		return tpl_320500;
	}

	public String getTpl_96150() {
		return tpl_96150;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setTpl_320500(String tpl_320500) {
		this.tpl_320500 = tpl_320500;
	}

	public void setTpl_96150(String tpl_96150) {
		this.tpl_96150 = tpl_96150;
	}

	/**
	 * Keep this in step with the Parcel constructor, because adding or reordering a writeString
	 * shifts every later read.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.nameCn);
		dest.writeString(this.nameEn);
		dest.writeString(this.tpl_96150);
		dest.writeString(this.tpl_320500);
	}
}
