package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user's card. It is the greenDAO entity of the local "user" table, keyed by uid: the fields from
 * uid to webSite are its columns. The JSON keys are the column names; fastjson matches keys such as
 * b_id or user_name to the plain fields by itself, so only the keys that differ in more than
 * underscores are named here. cardType and imType are numbers kept as text. The fields after
 * webSite are read from replies or set locally but not stored: the DAO session hands back the
 * same object while the app runs, but a user read from the table afresh has them unset. selected
 * and checkable are list state of the multi-select screens only.
 */
public class User {
	private String uid; // 用户ID，本地库的主键
	@JSONField(name = "_uid")
	private String urlUid; // 名片网址中的用户ID
	private String bid;
	private String cid;
	private String did;
	private String tid;
	private String tcid;
	private String wid;
	private boolean bindCard; // 是否已绑定名片卡
	private String cardType; // 名片类型
	private Integer college;
	private Integer company;
	private Integer level; // 权限级别
	private String semester;
	private String country;
	private String sn;
	private Integer synergy;
	private String synergyCn;
	private String synergyEn;
	private String userName; // 用户名
	private String email;
	@JSONField(name = "icon_thumb")
	private String icon; // 头像
	@JSONField(name = "name_cn")
	private String companyName; // 公司名称
	private String title; // 职位
	private String mobile;
	private String im;
	private String imType; // IM类型ID
	@JSONField(name = "im_type_format")
	private String imName; // IM类型名称
	private String serial;
	private String url; // 名片网址
	private String webSite;

	// 以下字段不存入本地库
	private String password; // 登录时提交的加密密码
	private String mid;
	@JSONField(name = "addr")
	private String address;
	private String phone;
	private String fid; // 收藏记录ID
	private String userCardId; // 名片ID
	private int praise; // 点赞数
	private int praiseStatus; // 点赞状态
	private int appType;
	private String app_url;
	private String app_title;
	private String hx_user; // 聊天账号
	private String hx_pwd; // 聊天密码
	private boolean selected;
	/**
	 * False locks the user in a multi-select list: a tap toggles it only when the list ignores
	 * the lock.
	 */
	private boolean checkable = true;

	public String getAddress() {
		return address;
	}

	public String getApp_title() {
		return app_title;
	}

	public String getApp_url() {
		return app_url;
	}

	public int getAppType() {
		return appType;
	}

	public String getBid() {
		return bid;
	}

	public boolean isBindCard() {
		return bindCard;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCid() {
		return cid;
	}

	public Integer getCollege() {
		return college;
	}

	public Integer getCompany() {
		return company;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCountry() {
		return country;
	}

	public String getDid() {
		return did;
	}

	public String getEmail() {
		return email;
	}

	public String getFid() {
		return fid;
	}

	public String getHx_pwd() {
		return hx_pwd;
	}

	public String getHx_user() {
		return hx_user;
	}

	public String getIcon() {
		return icon;
	}

	public String getIm() {
		return im;
	}

	public String getImName() {
		return imName;
	}

	public String getImType() {
		return imType;
	}

	public boolean getisCheckable() {
		return checkable;
	}

	public Integer getLevel() {
		return level;
	}

	public String getMid() {
		return mid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public int getPraise() {
		return praise;
	}

	public int getPraiseStatus() {
		return praiseStatus;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getSemester() {
		return semester;
	}

	public String getSerial() {
		return serial;
	}

	public String getSn() {
		return sn;
	}

	public Integer getSynergy() {
		return synergy;
	}

	public String getSynergyCn() {
		return synergyCn;
	}

	public String getSynergyEn() {
		return synergyEn;
	}

	public String getTcid() {
		return tcid;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlUid() {
		return urlUid;
	}

	public String getUserCardId() {
		return userCardId;
	}

	public String getUserName() {
		return userName;
	}

	public String getWebSite() {
		return webSite;
	}

	public String getWid() {
		return wid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setApp_title(String app_title) {
		this.app_title = app_title;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setBindCard(boolean bindCard) {
		this.bindCard = bindCard;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCollege(Integer college) {
		this.college = college;
	}

	public void setCompany(Integer company) {
		this.company = company;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setHx_pwd(String hx_pwd) {
		this.hx_pwd = hx_pwd;
	}

	public void setHx_user(String hx_user) {
		this.hx_user = hx_user;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public void setImName(String imName) {
		this.imName = imName;
	}

	public void setImType(String imType) {
		this.imType = imType;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSynergy(Integer synergy) {
		this.synergy = synergy;
	}

	public void setSynergyCn(String synergyCn) {
		this.synergyCn = synergyCn;
	}

	public void setSynergyEn(String synergyEn) {
		this.synergyEn = synergyEn;
	}

	public void setTcid(String tcid) {
		this.tcid = tcid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlUid(String urlUid) {
		this.urlUid = urlUid;
	}

	public void setUserCardId(String userCardId) {
		this.userCardId = userCardId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	/**
	 * Flips the selection of the user in a multi-select list.
	 */
	public void toggle() {
		selected = !selected;
	}
}
