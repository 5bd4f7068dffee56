/*
 * Carries one message or notification record from JSON, with fields for the sender, a linked job
 * posting, the company, contact details, and resume and school references. fastjson maps several
 * JSON keys onto differently named fields through @JSONField, for example t onto type and
 * praisestatus onto praiseStatus. setId, setRid and setSid each also copy their value into pid. As
 * a result pid holds whichever of id, rid, sid or pid was set last.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Message {

	/**
	 * These constants are plain ints grouped by purpose. This class checks none of them and stores
	 * whatever values the JSON carries.
	 */
	public final static int TYPE_MESSAGE = 1;// 通知
	public final static int TYPE_CONTACT = 2;// 联系人
	/**
	 * The action codes SET_READED and SET_DELETE use 1 and 2, which overlap the values of the type
	 * and status constants, so each int only has meaning within its own group.
	 */
	public static final int SET_READED = 1;
	public static final int SET_DELETE = 2;
	public final static int STATUS_LIKE_NO = 0;// 未收藏
	public final static int STATUS_LIKE_YES = 1;// 已收藏
	/**
	 * STATUS_UNREAD and STATUS_READED use 0 and 1, the same values as STATUS_LIKE_NO and
	 * STATUS_LIKE_YES.
	 */
	public final static int STATUS_UNREAD = 0;// 未读
	public final static int STATUS_READED = 1;// 已读

	// 个人版，消息相关属性
	@JSONField(name = "add_time")
	private String addTime;// 时间
	private String addr;
	@JSONField(name = "send_uid")
	private String sendUid;// 发送人
	private String contact;
	private String content;// 消息内容
	@JSONField(name = "user_name")
	private String userName;// 用户名
	private String id;// 通知得ID
	/**
	 * Written directly by setPid and also overwritten by setId, setRid and setSid.
	 */
	private String pid;// 招聘Id
	private Integer status;// 通知在招聘信息中的状态
	@JSONField(name = "t")
	private Integer type;// 通知在招聘信息中的type_id
	private String cid;
	@JSONField(name = "name_cn")
	private String companyName;// 公司名称
	private String gender;// 性别
	@JSONField(name = "icon_thumb")
	private String icon;// 头像图片
	private String province;
	@JSONField(name = "praisestatus")
	private Integer praiseStatus;// 点赞状态
	private Integer praise;// 点赞数
	private String title;// 通知对应招聘信息的名称
	private String email;
	private String mobile;
	private String phone;
	private String jobcate;
	/**
	 * Kept apart from addTime, which fastjson reads from the JSON key add_time; this field is
	 * bound by its own name, time.
	 */
	private String time;
	private String sid;// 学校Id
	private String bid;// 毕业资料Id
	private String serial;
	private String rid;// 简历Id
	private String wid;// 用户名
	private String num;
	private String salary;//期待薪资
	private String workplace;//工作地点
	private String company;      //推荐的企业名称
	private String url;    //简历网址
	private String semester;
	
	
	public String getAddTime() {
		return addTime;
	}

	public String getAddr() {
		return addr;
	}

	public String getBid() {
		return bid;
	}

	public String getCid() {
		return cid;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getContact() {
		return contact;
	}

	public String getContent() {
		return content;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getJobcate() {
		return jobcate;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNum() {
		return num;
	}

	public String getPhone() {
		return phone;
	}

	public String getPid() {
		return pid;
	}

	public Integer getPraise() {
		return praise;
	}

	public Integer getPraiseStatus() {
		return praiseStatus;
	}

	public String getProvince() {
		return province;
	}

	public String getRid() {
		return rid;
	}

	public String getSalary() {
		return salary;
	}

	public String getSemester() {
		return semester;
	}

	public String getSendUid() {
		return sendUid;
	}

	public String getSerial() {
		return serial;
	}

	public String getSid() {
		return sid;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getWid() {
		return wid;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Sets id and mirrors it into pid, replacing any pid set earlier. For example, after
	 * setPid("7") and then setId("9"), getPid() returns "9".
	 */
	public void setId(String id) {
		this.id = id;
		this.pid = id;// 通知的ID、简历ID、学校ID统一当pid进行相关操作的处理
	}

	public void setJobcate(String jobcate) {
		this.jobcate = jobcate;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Sets pid alone; a later call to setId, setRid or setSid replaces it.
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPraise(Integer praise) {
		this.praise = praise;
	}

	public void setPraiseStatus(Integer praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Sets rid and also replaces pid with it, in the same way as setId.
	 */
	public void setRid(String rid) {
		this.rid = rid;
		this.pid=rid;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Sets sid and also replaces pid with it, so the last of id, rid, sid and pid to be set
	 * decides pid.
	 */
	public void setSid(String sid) {
		this.sid = sid;
		this.pid=sid;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

}
