/*
 * Generic envelope for paged list responses. fastjson fills the paging fields page, allpage and
 * count, the status fields success, msg and msgurl, and result, a list whose element type T is
 * chosen by the caller at parse time. Every field is boxed or a reference, so any key missing from
 * the JSON stays null.
 */
package com.valvilin.ucard.bean;

import java.util.List;

public  class BasicResponse<T> {

	private Integer allpage;
	private Integer count;
	private String index;
	private String msg;
	private String msgurl;
	private String oa;
	private Integer page;
	/**
	 * The element type comes only from the type information given when parsing. The class itself
	 * carries none at runtime because of erasure.
	 */
	private List<T> result;
	/**
	 * This is a boxed Boolean, so unboxing a missing value throws.
	 * Boolean.TRUE.equals(getSuccess()) tests it without unboxing.
	 */
	private Boolean success;

	public Integer getAllpage(){
		return allpage;
	}
	public Integer getCount(){
		return count;
	}
	public String getIndex(){
		return index;
	}
	public String getMsg(){
		return msg;
	}
	public String getMsgurl(){
		return msgurl;
	}
	public String getOa(){
		return oa;
	}
	public Integer getPage(){
		return page;
	}
	public List<T> getResult(){
		return result;
	}
	public Boolean getSuccess(){
		return success;
	}
	public void setAllpage(Integer allpage){
		this.allpage = allpage;
	}
	public void setCount(Integer count){
		this.count = count;
	}
	public void setIndex(String index){
		this.index = index;
	}
	public void setMsg(String msg){
		this.msg = msg;
	}
	public void setMsgurl(String msgurl){
		this.msgurl = msgurl;
	}
	public void setOa(String oa){
		this.oa = oa;
	}
	public void setPage(Integer page){
		this.page = page;
	}
	public void setResult(List<T> result){
		this.result = result;
	}
	public void setSuccess(Boolean success){
		this.success = success;
	}
}
