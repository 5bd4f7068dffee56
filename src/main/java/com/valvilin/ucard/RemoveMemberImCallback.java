/*
 * Handles the server answer to removing a member from an existing meeting. Code 0 of the first
 * result entry dismisses the progress dialog and shows a failure toast. Code 1 sets result 3 and
 * sends the returned wids as message 1: to the chat-group screen's handler when the meeting's im
 * status is 1, otherwise to the file screen's holder. It then dismisses the dialog, refreshes the
 * grid and shows success.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObjectIm;
import com.valvilin.ucard.bean.TypeReferenceFactory;

class RemoveMemberImCallback extends com.valvilin.ucard.net.BaseResponseHandler<BasicResponseObjectIm> {

    final MeetingEditorActivity activity;

    public RemoveMemberImCallback(final MeetingEditorActivity activity, final Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN_IM);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObjectIm> response) {
        switch (response.getResult().get(0).getCode()) {
            case 0://fail
                activity.progressDialog.dismiss();
                Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.setResult(3);
                // The pooled message goes to exactly one of the two targets, which own it once it
                // is sent.
                Message msg = Message.obtain();
                msg.obj = response.getResult().get(0).getWids();
                msg.what = 1;
                if (activity.meeting.getIm_status() == 1) {
                    MeetingChatGroupActivity.handler.sendMessage(msg);
                } else
                    GetMeetingFileActivity.fileAdapterHolder.sendMessage(msg);
                activity.progressDialog.dismiss();
                activity.memberAdapter.notifyDataSetChanged();
                Toast.makeText(activity, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObjectIm> response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
    }
}
