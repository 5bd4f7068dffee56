package com.valvilin.ucard.bean;

/**
 * The outcome part of a reply: whether it succeeded and the server's message.
 */
public class BaseBean {
	private boolean success;
	private String msg;

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
