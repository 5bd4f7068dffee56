/*
 * Builds the two-record NDEF message from a URL and a serial, with the serial encoded as UTF-8
 * bytes.
 */
package com.valvilin.util;

import android.annotation.TargetApi;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.nio.charset.Charset;

/**
 * 名片的 NFC 消息：第一条是名片网址的 URI 记录（"http://www." 前缀按 NFC 规范压成一个字节），
 * 第二条的负载是名片编号原文，ReceiveContactActivity 按这两条读回。
 */
@TargetApi(16)
public final class NdefBuilder {

	public static final String MIME_TYPE = "application/vnd.valvilin.ucard";

	/**
	 * NdefRecord.createMime exists only from API 16 on, which is why the class carries
	 * TargetApi(16); callers on older platforms must not reach it.
	 */
	public static NdefMessage build(String url, String serial) {
		return new NdefMessage(new NdefRecord[] {
				NdefRecord.createUri(url),
				NdefRecord.createMime(MIME_TYPE, serial.getBytes(Charset.forName("UTF-8"))) });
	}
}
