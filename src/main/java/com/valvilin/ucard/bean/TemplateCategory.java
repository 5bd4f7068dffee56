/*
 * Describes one template category (an id, names in two languages, a star value and a tpl_3232
 * string) and moves it through a Parcel. writeToParcel writes the five strings, and the
 * package-private Parcel constructor reads them back in the same order. That constructor is
 * reached through CREATOR and TemplateCategoryCreator.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TemplateCategory implements Parcelable {

	public static final Parcelable.Creator<TemplateCategory> CREATOR = new TemplateCategoryCreator();

	@JSONField(name = "tc_id")
	private String id;
	@JSONField(name = "name_cn")
	private String nameCn;
	@JSONField(name = "name_en")
	private String nameEn;
	private String star;
	private String tpl_3232;

	public TemplateCategory() {
		super();
	}

	/**
	 * Package-private, so code outside this package rebuilds instances from a Parcel through
	 * CREATOR.
	 */
	TemplateCategory(Parcel source) {
		this.id = source.readString();
		this.nameCn = source.readString();
		this.nameEn = source.readString();
		this.star = source.readString();
		this.tpl_3232 = source.readString();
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

	public String getStar() {
		return star;
	}

	public String getTpl_3232() {
		return tpl_3232;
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

	public void setStar(String star) {
		this.star = star;
	}

	public void setTpl_3232(String tpl_3232) {
		this.tpl_3232 = tpl_3232;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.nameCn);
		dest.writeString(this.nameEn);
		dest.writeString(this.star);
		dest.writeString(this.tpl_3232);
	}
}
