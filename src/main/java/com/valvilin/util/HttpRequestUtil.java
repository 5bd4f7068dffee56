package com.valvilin.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：key 为 keytime 与被签名字段值依次相连后的 MD5（32 位小写十六进制）
 */
public final class HttpRequestUtil {

	/**
	 * type tells how many values are signed: 0 none (keyTime alone), 1 the first value, 2 every
	 * value in the order given. A null value is joined as "null". Example: type 2 with keyTime
	 * "1400000000" and values "12", "34" gives md5("14000000001234").
	 */
	public static String getHashKey(int type, String keyTime, String... values) {
		StringBuilder source = new StringBuilder(keyTime);
		if (type == 1) {
			source.append(values[0]);
		} else if (type == 2) {
			for (String value : values) {
				source.append(value);
			}
		}
		return md5(source.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
