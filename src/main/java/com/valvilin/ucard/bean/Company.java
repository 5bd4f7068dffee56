/*
 * Company or college entry whose type is TYPE_COMPANY or TYPE_COLLEGE. It is parsed from JSON and
 * passed between Android components as a Parcelable. JSONField maps keys such as b_id, name_cn,
 * logo_thumb, web_site and addr onto fields. writeToParcel and the Parcel constructor share one
 * order of eight fields; nameEn, nameNear, type and modifyTime are not written, so they are null
 * in an unparceled copy. toString returns name, so string views of the object show that text.
 */
package com.valvilin.ucard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Date;

public class Company implements Parcelable {

	public static final int TYPE_COMPANY = 0; // 企业
	public static final int TYPE_COLLEGE = 1; // 高校

	/**
	 * Rebuilds a Company through the package-private Parcel constructor. newArray only allocates.
	 */
	public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
		@Override
		public Company createFromParcel(Parcel source) {
			return new Company(source);
		}

		@Override
		public Company[] newArray(int size) {
			return new Company[size];
		}
	};
	@JSONField(name = "b_id")
	private String bid;
	@JSONField(name = "name_cn")
	private String name;
    @JSONField(name = "name_en")
    private String nameEn;
	private String count;
	@JSONField(name = "logo_thumb")
	private String logo;
	@JSONField(name = "web_site")
	private String webSite;
    @JSONField(name = "addr")
    private String address;
    /**
     * These default to 0.0 instead of null, so writeToParcel can unbox them even when the JSON
     * omitted the coordinates. Their setters must not be passed null, since writeDouble unboxes
     * the value.
     */
    private Double latitude = 0.0d;
    private Double longitude = 0.0d;
	@JSONField(name = "name")
	private String nameNear;
	@JSONField(name="bid")
	private String fuckBid;
    /**
     * Holds TYPE_COMPANY or TYPE_COLLEGE, or null when the JSON has no type key.
     */
    private Integer type; // 类型
    private Date modifyTime; //修改时间
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

    public String getAddress() {
		return address;
	}

	public String getBid() {
		return bid;
	}

	public String getCount() {
		return count;
	}

	public String getFuckBid() {
		return bid;
	}

	public Double getLatitude() {
		return latitude;
	}

	public String getLogo() {
		return logo;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Date getModifyTime() {
		return modifyTime;
	}


	public String getName() {
		return name;
	}

	public String getNameEn() {
		return nameEn;
	}

    public String getNameNear() {
		return this.name;
	}
    public Integer getType() {
        return this.type;
    }

	public String getWebSite() {
		return webSite;
	}

	public void setAddress(String address) {
        this.address = address;
    }

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setFuckBid(String bid) {
		this.bid = bid;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

    public void setNameNear(String name) {
		this.name = name;
	}
    public void setType(Integer type) {
        this.type = type;
    }

	public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

	public Company() {
	}

	/**
	 * Reads bid, name, count, logo, address, webSite, latitude and longitude, exactly the order
	 * writeToParcel uses. Reordering either side alone shifts every later value.
	 */
	Company(Parcel parcel) {
		this.bid = parcel.readString();
		this.name = parcel.readString();
		this.count = parcel.readString();
		this.logo = parcel.readString();
        this.address = parcel.readString();
		this.webSite = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
	

	}
/**
 * Assigns each of the thirteen fields from the argument of the same name. nameEn, type and
 * modifyTime, which a parcel does not carry, can be set only here or through their setters.
 */
public Company(String bid, String name,
		String nameEn,String count, String logo,String address,
		String webSite, Double latitude, Double longitude, String nameNear,
		String fuckBid, Integer type, Date modifyTime) {
	super();
	this.bid = bid;
	this.name = name;
	this.nameEn = nameEn;
	this.count = count;
	this.logo = logo;
	this.address = address;
	this.webSite = webSite;
	this.latitude = latitude;
	this.longitude = longitude;
	this.nameNear = nameNear;
	this.fuckBid = fuckBid;
	this.type = type;
	this.modifyTime = modifyTime;
}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bid);
		dest.writeString(this.name);
		dest.writeString(this.count);
		dest.writeString(this.logo);
        dest.writeString(this.address);
		dest.writeString(this.webSite);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
	};
    @Override
    public String toString() {
        return this.name;
    }
}
