/*
 * Handles taps in the emoji grid of the work-plan chat. A sticker item is looked up as a public
 * field of SmileUtils by name; that field's string is turned into emoji spans by getSmiledText and
 * appended to messageInput. The "delete_expression" item removes the emoji code or the single
 * character just before the cursor. Taps while smilePanel is visible do nothing, and any exception
 * is swallowed.
 */
package com.valvilin.ucard;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.util.SmileUtils;

import java.lang.reflect.Field;

class WorkPlanSmileItemClickListener implements AdapterView.OnItemClickListener {

	final WorkPlanChatActivity activity;

	private final SmileAdapter adapter;

    WorkPlanSmileItemClickListener(WorkPlanChatActivity activity, SmileAdapter smileAdapter) {
		this.activity = activity;
		adapter = smileAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		String sticker = adapter.getItem(position);
		try {
			if (activity.smilePanel.getVisibility() == View.VISIBLE) {

			} else {
				if (sticker != "delete_expression") { // 不是删除键，显示表情
					// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
					Class<?> cls = Class.forName("com.valvilin.util.SmileUtils");
					// getField finds only public fields, so every sticker name in the adapter must
					// match a public static field of SmileUtils.
					Field field = cls.getField(sticker);
					Spannable str = SmileUtils.getSmiledText(activity,
							(String) field.get(null));
					activity.messageInput.append(str);
				} else { // 删除文字或者表情
					if (!TextUtils.isEmpty(activity.messageInput.getText())) {
						int selectionStart = activity.messageInput.getSelectionStart();// 获取光标的位置
						if (selectionStart > 0) {
							String body = activity.messageInput.getText().toString();
							String tempStr = body.substring(0, selectionStart);
							// For example, with text "ab[x]" and the cursor at 5, i is 2. If "[x]"
							// is a SmileUtils key, characters 2 to 5 are deleted; otherwise only
							// the character at index 4 goes.
							int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
							if (i != -1) {
								CharSequence cs = tempStr.substring(i, selectionStart);
								if (SmileUtils.containsKey(cs.toString())) {
                                    activity.messageInput.getEditableText()
											.delete(i, selectionStart);
                                } else {
                                    activity.messageInput.getEditableText()
											.delete(selectionStart - 1,
													selectionStart);
                                }
							} else {
                                // With no "[" before the cursor, only the character just before
                                // the cursor is deleted.
                                activity.messageInput.getEditableText().delete(
										selectionStart - 1, selectionStart);
                            }
						}
					}

				}
			}
		} catch (Exception e) {
		}

	}

}
