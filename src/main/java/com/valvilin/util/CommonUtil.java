/*
 * Stores the password-changed flag through UserPrefs.putTemp under the key password_changed.
 */
package com.valvilin.util;

import android.content.Context;

public final class CommonUtil {

	/**
	 * 记录密码已在本机修改过，与 UserPrefs 中保存的密码放在同一处。
	 */
	public static void setPasswordChanged(Context context, boolean changed) {
		UserPrefs.putTemp(context, "password_changed", changed);
	}
}
