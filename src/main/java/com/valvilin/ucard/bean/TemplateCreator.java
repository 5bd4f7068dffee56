/*
 * Backs Template.CREATOR by building each Template from a Parcel and making arrays of the
 * requested size.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

class TemplateCreator implements Parcelable.Creator<Template> {

	public Template createFromParcel(Parcel source) {
		return new Template(source);
	}

	public Template[] newArray(int size) {
		return new Template[size];
	}
}
