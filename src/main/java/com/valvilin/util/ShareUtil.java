/*
 * Builds share text from non-empty lines and hands it to the system chooser. With an image URL,
 * share first loads the image asynchronously through ImageLoader. It then saves the image to a
 * cache file exposed through FileProvider and sends text and image together. Without a URL, or
 * when loading fails, it sends text only. shareUser always sends text only, with the user's name
 * as subject.
 */
package com.valvilin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 分享：交给系统的 ACTION_SEND 选择器，由用户挑选要分享到的应用。
 */
public final class ShareUtil {

	/**
	 * @param type     转发样式（网页给出的分享样式编号，系统分享不区分样式）
	 * @param title    标题，作为主题
	 * @param content  内容文字
	 * @param url      链接
	 * @param imageUrl 配图地址：先取图，图随文字一起分享；没有地址或取不到图时只分享文字
	 */
	public static void share(final Context context, int type, final String title, String content, String url, String imageUrl) {
		// Content, then link, each on its own line; empty values are skipped.
		StringBuilder text = new StringBuilder();
		appendLine(text, content);
		appendLine(text, url);
		final String body = text.toString();
		if (TextUtils.isEmpty(imageUrl)) {
			send(context, title, body, null);
			return;
		}
		// Returns before anything is sent; the chooser opens later from one of these callbacks.
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap image) {
				// If saving fails, saveImage returns null and send falls back to plain text.
				send(context, title, body, saveImage(context, image));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				send(context, title, body, null);
			}
		});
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
		send(context, user.getUserName(), text.toString(), null);
	}

	/**
	 * A newline goes only between kept lines. Example: empty content and a set url give just the
	 * url, with no leading newline.
	 */
	private static void appendLine(StringBuilder text, String line) {
		if (!TextUtils.isEmpty(line)) {
			if (text.length() > 0)
				text.append("\n");
			text.append(line);
		}
	}

	/** 配图存进缓存目录，经 FileProvider 交给分享的应用；存不了时返回 null */
	private static Uri saveImage(Context context, Bitmap image) {
		// Fixed file name, so each share overwrites the previous image.
		File file = new File(context.getCacheDir(), "share.jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return null;
		}
		// The authority packageName + ".share" must match a FileProvider in the manifest that
		// covers the cache directory; otherwise getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".share", file);
	}

	private static void send(Context context, String subject, String text, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(image == null ? "text/plain" : "image/jpeg");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			intent.putExtra(Intent.EXTRA_STREAM, image);
			// Lets the chosen app read the content URI, which it could not open otherwise.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));
		// Needed when context is not an Activity, such as the application context, which cannot
		// start an activity without a new task.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
