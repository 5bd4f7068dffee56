/*
 * Lets CREATOR in TemplateCategory rebuild instances from a Parcel through the package-private
 * constructor, and allocate arrays of them.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

class TemplateCategoryCreator implements Parcelable.Creator<TemplateCategory> {

	public TemplateCategory createFromParcel(Parcel source) {
		return new TemplateCategory(source);
	}

	public TemplateCategory[] newArray(int size) {
		return new TemplateCategory[size];
	}

}
