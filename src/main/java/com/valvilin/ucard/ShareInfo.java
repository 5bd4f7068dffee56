/*
 * A plain holder: only activity is final, so the other five fields can be reassigned after
 * construction. The constructor stores each argument as given.
 */
package com.valvilin.ucard;

/**
 * WebViewerActivity 当前页面的分享内容：打开时的标题和网址，或网页通过 setShare 交来的内容。
 */
class ShareInfo {
	final WebViewerActivity activity;
	int profile;
	String title;
	String content;
	String url;
	String imageUrl;

	ShareInfo(WebViewerActivity activity, int profile, String title, String content, String url, String imageUrl) {
		this.activity = activity;
		this.profile = profile;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = imageUrl;
	}
}
