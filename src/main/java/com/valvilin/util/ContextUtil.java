/*
 * Hides the soft keyboard using the window token of the activity's focused view.
 */
package com.valvilin.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ContextUtil {

	/**
	 * 收起软键盘（当前有焦点的输入框所在窗口）。
	 */
	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so the keyboard is left as it
		// is.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
