/*
 * Holds one resume as flat fields covering personal details, education, work history, language
 * ability and job preferences. Everything except profile_type is a String kept as received with no
 * parsing, so dates, height and salaries hold whatever text the source gave. Several items come as
 * a pair of a raw value and a _cn text, such as status with status_cn and worktype with
 * worktype_cn. There are no @JSONField annotations, so property names follow the accessor names.
 */
package com.valvilin.ucard.bean;

/**
 * 简历实体类
 */
public class ResumeEntity {

	/**
	 * The only primitive field, so it starts at 0 and can never be null, while the Strings start
	 * as null. All fields are package-private, so classes in this package can bypass the
	 * accessors.
	 */
	int profile_type;
	String politicalstatus_cn;// 政治面貌
	String jobdes;
	String oversea;// 是否在海外
	/**
	 * worktype and worktype_cn, like works and works_cn and status and status_cn, are set
	 * separately, and nothing here keeps the two halves of a pair in step.
	 */
	String worktype;// 工作性质汇总
	String worktype_cn;// 工作性质中文
	String works_cn;// 功能类别中文
	String works;// 功能类别汇总
	String lan_level;// 英语水平
	String lan_name;// 语言名称
	String status_cn;// 目前情况中文
	String status;// 目前状况
	String gender_cn;
	String name;
	String place;// 籍贯
	String domicile;// 户口 所在地
	String race;// 民族
	String height;// 身高
	/**
	 * Kept as text next to salary, and this class does no arithmetic on either.
	 */
	String scale;// 期待年薪
	String arrive;// 到岗时间
	String web_site;// 个人网页
	/**
	 * The one camel-case field, so its property name is idCardNo while the others keep underscores
	 * or lower case.
	 */
	String idCardNo;// 证件号码
	String residence;// 现居地
	String des;// 自我鉴定
	/**
	 * Stored as given, and no date format is enforced here.
	 */
	String birthdate;// 出生日期
	String evaluate;// 个人评价
	String literacy;// 学历
	String depart;// 部门
	String company;// 公司
	String job;// 职位
	/**
	 * at_date and e_date belong to the same single work entry as company, depart, job and salary,
	 * so this class holds only one company, job and date range.
	 */
	String at_date;// 到此时间
	String e_date;// 离此时间
	String salary;// 薪水
	String quality;// 品质
	String phone;
	String email;
	String major;// 专业
	String e_name;// 学校
	String ability;// 能力
	/**
	 * education is a separate field from literacy, and nothing links the two.
	 */
	String education;// 学历

	
	/**
	 * The accessors are listed alphabetically and only read or write the field of the same name.
	 */
	public String getAbility() {
		return ability;
	}

	public String getArrive() {
		return arrive;
	}

	public String getAt_date() {
		return at_date;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getCompany() {
		return company;
	}

	public String getDepart() {
		return depart;
	}

	public String getDes() {
		return des;
	}

	public String getDomicile() {
		return domicile;
	}

	public String getE_date() {
		return e_date;
	}

	public String getE_name() {
		return e_name;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getGender_cn() {
		return gender_cn;
	}

	public String getHeight() {
		return height;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getJob() {
		return job;
	}

	public String getJobdes() {
		return jobdes;
	}

	public String getLan_level() {
		return lan_level;
	}

	public String getLan_name() {
		return lan_name;
	}

	public String getLiteracy() {
		return literacy;
	}

	public String getMajor() {
		return major;
	}

	public String getName() {
		return name;
	}

	public String getOversea() {
		return oversea;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlace() {
		return place;
	}

	public String getPoliticalstatus_cn() {
		return politicalstatus_cn;
	}

	/**
	 * Returns the primitive, so an unset profile_type reads as 0.
	 */
	public int getProfile_type() {
		return profile_type;
	}

	public String getQuality() {
		return quality;
	}

	public String getRace() {
		return race;
	}

	public String getResidence() {
		return residence;
	}

	public String getSalary() {
		return salary;
	}

	public String getScale() {
		return scale;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus_cn() {
		return status_cn;
	}

	public String getWeb_site() {
		return web_site;
	}

	public String getWorks() {
		return works;
	}

	public String getWorks_cn() {
		return works_cn;
	}

	public String getWorktype() {
		return worktype;
	}

	public String getWorktype_cn() {
		return worktype_cn;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public void setArrive(String arrive) {
		this.arrive = arrive;
	}

	public void setAt_date(String at_date) {
		this.at_date = at_date;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}

	public void setE_date(String e_date) {
		this.e_date = e_date;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public void setGender_cn(String gender_cn) {
		this.gender_cn = gender_cn;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setJobdes(String jobdes) {
		this.jobdes = jobdes;
	}

	public void setLan_level(String lan_level) {
		this.lan_level = lan_level;
	}

	public void setLan_name(String lan_name) {
		this.lan_name = lan_name;
	}

	public void setLiteracy(String literacy) {
		this.literacy = literacy;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOversea(String oversea) {
		this.oversea = oversea;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setPoliticalstatus_cn(String politicalstatus_cn) {
		this.politicalstatus_cn = politicalstatus_cn;
	}

	/**
	 * Takes an int, so a null cannot be stored, and there is no range check.
	 */
	public void setProfile_type(int profile_type) {
		this.profile_type = profile_type;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus_cn(String status_cn) {
		this.status_cn = status_cn;
	}

	public void setWeb_site(String web_site) {
		this.web_site = web_site;
	}

	public void setWorks(String works) {
		this.works = works;
	}

	public void setWorks_cn(String works_cn) {
		this.works_cn = works_cn;
	}

	public void setWorktype(String worktype) {
		this.worktype = worktype;
	}

	public void setWorktype_cn(String worktype_cn) {
		this.worktype_cn = worktype_cn;
	}

}
