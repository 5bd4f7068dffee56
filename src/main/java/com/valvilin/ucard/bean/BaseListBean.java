package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A list reply: the outcome of BaseBean, the items of one page read from "result" and the page
 * count read from "allpage", the keys BasicResponse uses.
 */
public class BaseListBean<T> extends BaseBean {
	/**
	 * Public, since callers read the items straight from the field. Null when the reply has none.
	 */
	@JSONField(name = "result")
	public List<T> list;
	@JSONField(name = "allpage")
	private int totalPages;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
