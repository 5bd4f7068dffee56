/*
 * Holds the on/off notice setting that fastjson reads from the JSON key is_notice, where 1 means
 * open and 0 means closed.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 通知、求职提示开关状态
 */
public class NoticeStatus {

	static final public int NOTICE_OPEN = 1;
	static final public int NOTICE_CLOSE = 0;
	@JSONField(name = "is_notice")
	private Integer isNotice;

	public Integer getIsNotice() {
		return isNotice;
	}

	public void setIsNotice(Integer isNotice) {
		this.isNotice = isNotice;
	}
}
