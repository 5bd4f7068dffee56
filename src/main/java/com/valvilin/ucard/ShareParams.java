/*
 * A plain holder: only fragment is final, so type, title, content, url and imageUrl can be changed
 * later. The constructor stores each argument as given.
 */
package com.valvilin.ucard;

/**
 * 网页通过 JsInterface.setShare 交来的分享内容，CampusFragment 留着给分享按钮用。
 */
class ShareParams {
	final CampusFragment fragment;
	int type;
	String title;
	String content;
	String url;
	String imageUrl;

	ShareParams(CampusFragment fragment, int type, String title, String content, String url, String imageUrl) {
		this.fragment = fragment;
		this.type = type;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = imageUrl;
	}
}
