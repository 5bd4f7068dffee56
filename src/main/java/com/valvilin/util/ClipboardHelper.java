/*
 * Copies text to the system clipboard and shows a confirmation toast. Before Honeycomb it uses the
 * legacy text ClipboardManager; from Honeycomb on it sets a plain-text ClipData as the primary
 * clip.
 */
package com.valvilin.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.valvilin.app.R;

@SuppressLint("NewApi")
public final class ClipboardHelper {

	private ClipboardHelper() {
		// util
	}

	/**
	 * Get a <code>ClipboardManager</code>
	 */
	private static ClipboardManager getClipboardManager(Context context) {
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private static final String tag = ClipboardHelper.class.getSimpleName();

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(CharSequence content, Context context) {
		if (null != content) {
			try {
				int sdk = Build.VERSION.SDK_INT;
				if (sdk < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(content);
				} else {
					android.content.ClipboardManager clipboard = getClipboardManager(context);
					// The clip label is null because the clip carries only plain text.
					clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
				}

				Toast.makeText(context, R.string.save_to_clipboard_succeeded, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				LogUtil.error(tag, "Clipboard bug");
			}
		}
	}
}
