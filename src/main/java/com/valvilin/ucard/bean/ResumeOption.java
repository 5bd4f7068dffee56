package com.valvilin.ucard.bean;

/**
 * 简历 选项 实体类
 */
public class ResumeOption {

	/**
	 * One option entry: fld names the field it belongs to, and val holds the option's value.
	 */
	String fld;//标签 名字
	String val;//标签 值
	String name_cn;//标签 选项值
	
	public String getFld() {
		return fld;
	}
	public String getName_cn() {
		return name_cn;
	}
	public String getVal() {
		return val;
	}
	public void setFld(String fld) {
		this.fld = fld;
	}
	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}
	public void setVal(String val) {
		this.val = val;
	}
	
}
