package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloadable file: its name, its path on the file server and its size in bytes, kept as text.
 * It crosses an Intent to the download screen as a Parcelable.
 */
public class ItemFile implements Parcelable {

	public static final Parcelable.Creator<ItemFile> CREATOR = new Parcelable.Creator<ItemFile>() {
		@Override
		public ItemFile createFromParcel(Parcel source) {
			return new ItemFile(source);
		}

		@Override
		public ItemFile[] newArray(int size) {
			return new ItemFile[size];
		}
	};

	private String filename;
	private String filepath;
	private String fileSize;

	public ItemFile() {
	}

	ItemFile(Parcel source) {
		this.filename = source.readString();
		this.filepath = source.readString();
		this.fileSize = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getFilename() {
		return filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.filename);
		dest.writeString(this.filepath);
		dest.writeString(this.fileSize);
	}
}
