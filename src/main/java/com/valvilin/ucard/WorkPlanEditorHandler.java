/*
 * Handler for the work-plan editor. Message 1 reloads the editor's members and then passes the
 * editor's selectedUserIds as a new message 1 to WorkPlanContentActivity's static listener. Other
 * messages are ignored.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

class WorkPlanEditorHandler extends Handler {
    final WorkPlanEditorActivity editor;

    WorkPlanEditorHandler(WorkPlanEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                editor.loadMembers();
                // A fresh Message is obtained because the incoming one is recycled once
                // handleMessage returns and cannot be sent on.
                Message msgx = Message.obtain();
                msgx.obj = editor.selectedUserIds;
                msgx.what = 1;
                WorkPlanContentActivity.listener.sendMessage(msgx);
                break;
        }
    }

}
