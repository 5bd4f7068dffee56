/*
 * Pairs an hx_id with a type string. The no-argument constructor lets fastjson create it, and the
 * two-argument constructor builds it directly in code.
 */
package com.valvilin.ucard.bean;

public class HXType {
	String hx_id;
	String type;
	public String getHx_id() {
		return hx_id;
	}
	public String getType() {
		return type;
	}
	public void setHx_id(String hx_id) {
		this.hx_id = hx_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public HXType(){}
	public HXType(String hx_id,String type){
		this.hx_id=hx_id;
		this.type=type;
	}
}
