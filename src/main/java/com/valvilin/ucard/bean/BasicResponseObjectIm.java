/*
 * Response shape with the same code and Icode pair as BasicResponseObject plus a wids string. It
 * is declared on its own rather than as a subclass, so it has no and_id.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BasicResponseObjectIm {
	private int code;
    @JSONField(name = "Icode")
    private int icode;
	/**
	 * wids is kept as one raw string. Any splitting is left to the caller.
	 */
	private String wids;
	
	public int getCode() {
		return code;
	}
	public int getIcode() {
		return icode;
	}
	public String getWids() {
		return wids;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setIcode(int icode) {
		this.icode = icode;
	}
	public void setWids(String wids) {
		this.wids = wids;
	}

}
