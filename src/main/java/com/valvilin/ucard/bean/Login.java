/*
 * Result of a login call: code, Bcode and Rcode, plus uid. The capitalised JSON keys Bcode and
 * Rcode are mapped onto lowercase fields. All three codes are boxed and stay null when absent, so
 * each needs a null check before it is unboxed.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Login {
    @JSONField(name = "Bcode")
	private Integer bcode;
	private Integer code;
    @JSONField(name = "Rcode")
	private Integer rcode;
	private String uid;

	public Integer getBcode() {
		return this.bcode;
	}

	public Integer getCode() {
		return this.code;
	}

	public Integer getRcode() {
		return this.rcode;
	}

	public String getUid() {
		return this.uid;
	}

	public void setBcode(Integer bcode) {
		this.bcode = bcode;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setRcode(Integer rcode) {
		this.rcode = rcode;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
