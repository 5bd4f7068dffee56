/*
 * Base shape for single-object responses carrying code, and_id and Icode. Subclasses such as
 * Captcha add their own fields on top.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BasicResponseObject {
	private int code;
	private int and_id;
    /**
     * The JSON key is capitalised Icode, so this mapping binds it to the lowercase field.
     */
    @JSONField(name = "Icode")
    private int icode;
	public int getAnd_id() {
		return and_id;
	}
	public int getCode() {
		return code;
	}
	public int getIcode() {
		return icode;
	}
	public void setAnd_id(int and_id) {
		this.and_id = and_id;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setIcode(int icode) {
		this.icode = icode;
	}
}
