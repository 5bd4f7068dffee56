/*
 * Acts as the confirm button of a dialog on the meeting editor. Clicking it posts a close request
 * for the current meeting to the close-IM-status endpoint, with parameters built from the meeting
 * id turned into a string, and hands the reply to CloseMeetingCallback.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

class ConfirmClickListener implements
        DialogInterface.OnClickListener {

    final MeetingEditorActivity activity;

    ConfirmClickListener(MeetingEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 提交这项任务
        ApiClient.getInstance()
                .post(ApiEndpoints.closeIMStatusUrl,
                        RequestParamsFactory.buildMeetingOnlyParams(activity,
                                String.valueOf(activity.meetingId)),
                        new CloseMeetingCallback(activity, activity,
                                TypeReferenceFactory.BASE_BEAN)
                );
    }
}
