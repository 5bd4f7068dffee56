package com.valvilin.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;

/**
 * 分享：交给系统的 ACTION_SEND 选择器，由用户挑选要分享到的应用。
 */
public final class ShareUtil {

	/**
	 * @param type     转发样式（网页给出的分享样式编号，系统分享不区分样式）
	 * @param title    标题，作为主题
	 * @param content  内容文字
	 * @param url      链接
	 * @param imageUrl 配图地址（纯文本分享不带图）
	 */
	public static void share(Context context, int type, String title, String content, String url, String imageUrl) {
		StringBuilder text = new StringBuilder();
		appendLine(text, content);
		appendLine(text, url);
		send(context, title, text.toString());
	}

	/**
	 * 分享一张名片：姓名、公司、手机、邮箱和名片网址。
	 */
	public static void shareUser(Context context, User user) {
		StringBuilder text = new StringBuilder();
		appendLine(text, user.getUserName());
		appendLine(text, user.getCompanyName());
		if (!TextUtils.isEmpty(user.getMobile()))
			appendLine(text, "手机：" + user.getMobile());
		if (!TextUtils.isEmpty(user.getEmail()))
			appendLine(text, "邮箱：" + user.getEmail());
		appendLine(text, user.getUrl());
		send(context, user.getUserName(), text.toString());
	}

	private static void appendLine(StringBuilder text, String line) {
		if (!TextUtils.isEmpty(line)) {
			if (text.length() > 0)
				text.append("\n");
			text.append(line);
		}
	}

	private static void send(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
