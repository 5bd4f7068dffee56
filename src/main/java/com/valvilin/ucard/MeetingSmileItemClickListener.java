/*
 * Handles taps on the emoji grid for the chat input. A tapped emoji's file name is looked up as a
 * field of SmileUtils, and the smiled text for its value is appended to the input. The delete key
 * removes text before the cursor: a whole emoji code if the text from the last '[' to the cursor
 * is a known key, otherwise one character. Any exception is swallowed, so the tap then changes
 * nothing.
 */
package com.valvilin.ucard;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valvilin.ucard.adapter.SmileAdapter;
import com.valvilin.util.SmileUtils;

import java.lang.reflect.Field;

class MeetingSmileItemClickListener implements AdapterView.OnItemClickListener {
    final MeetingChatGroupActivity activity;
    private final SmileAdapter smileAdapter;

    MeetingSmileItemClickListener(MeetingChatGroupActivity activity, SmileAdapter smileAdapter) {
        this.activity = activity;
        this.smileAdapter = smileAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = smileAdapter.getItem(position);
        try {
            if (activity.smileGrid.getVisibility() != View.VISIBLE) {
                if (filename != "delete_expression") { // 不是删除键，显示表情

                    Class<SmileUtils> clz = (Class<SmileUtils>) Class.forName("com.valvilin.util.SmileUtils");
                    // getField finds only public fields, and get(null) works only because the
                    // field is static; an unknown name throws NoSuchFieldException and the input
                    // stays unchanged.
                    Field field = clz.getField(filename);
                    String smile = (String) field.get(null);
                    activity.inputEditText.append(SmileUtils.getSmiledText(activity, smile));

                } else { // 删除文字或者表情
                    if (!TextUtils.isEmpty(activity.inputEditText.getText())) {

                        int selectionStart = activity.inputEditText.getSelectionStart();

                        // With the cursor at 0 there is nothing before it to delete.
                        if (selectionStart > 0) {
                            String body = activity.inputEditText
                                    .getText().toString().substring(0, selectionStart);
                            // For text "hi[smile]" with the cursor at 9, lastIndexOf gives 2 and
                            // emotion is "[smile]"; if that is a SmileUtils key all seven
                            // characters go, otherwise only the "]".
                            int tempPosition = body.lastIndexOf("[");
                            if (tempPosition != -1) {
                                String emotion = body.substring(tempPosition, selectionStart).toString();
                                if (SmileUtils.containsKey(emotion)) {
                                    activity.inputEditText.getEditableText().delete(tempPosition, selectionStart);
                                } else {
                                    activity.inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            } else {
                                activity.inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}
