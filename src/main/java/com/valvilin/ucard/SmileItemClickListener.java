/*
 * Handles taps in the smiley grid: an emotion item is appended to the input as its smiley text,
 * and the delete item removes the token or character before the cursor.
 */
package com.valvilin.ucard;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.util.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {

	final DiscussChatActivity activity;

	private final SmileAdapter adapter;

	SmileItemClickListener(DiscussChatActivity activity, SmileAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String emotion = adapter.getItem(position);
		try {
			if (activity.smileContainer.getVisibility() == View.VISIBLE) {

			} else {
				if (emotion != "delete_expression") { // 不是删除图标，插入表情
					// The item text names a public static field of SmileUtils whose string value
					// is turned into smiley text. A name with no such field throws and is
					// swallowed below, so nothing is inserted.
					Class clz = Class.forName("com.valvilin.util.SmileUtils");
					Field field = clz.getField(emotion);
					activity.inputEdit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
				} else {
					if (!TextUtils.isEmpty(activity.inputEdit.getText())) {
						int selectionStart = activity.inputEdit.getSelectionStart();// 获取光标的位置
						if (selectionStart > 0) {
							String body = activity.inputEdit.getText().toString().substring(0, selectionStart);
							// If the text from the last '[' up to the cursor is a known key, it is
							// deleted whole. For example, if '[k]' were a key, cursor 4 in 'a[k]'
							// deletes positions 1 to 4. Otherwise only the one character before
							// the cursor is removed.
							int i = body.lastIndexOf("[");// 获取最后一个表情的位置
							if (i != -1) {
								CharSequence cs = body.substring(i, selectionStart);
								if (SmileUtils.containsKey(cs.toString())) {
									activity.inputEdit.getEditableText().delete(i, selectionStart);
								} else {
									activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							} else {
								activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}
				}

			}
		} catch (Exception e) {
		}
	}

}
