/*
 * Handles the reply to submitting a resume from EditResumeActivity. The progress dialog is closed
 * on both paths. Only a first result with code 1 shows a success toast and leaves the screen
 * through onBackPressed. Business errors close the dialog without any message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class SubmitResumeCallback extends BaseResponseHandler<BasicResponseObject> {

    final EditResumeActivity activity;

    public SubmitResumeCallback(EditResumeActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // Cancelled before the result is examined, so the dialog closes whatever the code.
        activity.progressDialog.cancel();
        // A null or empty result, or any code other than 1, leaves the editor open.
        if (response.getResult() != null && !response.getResult().isEmpty()) {
            switch (response.getResult().get(0).getCode()) {
                case 1:
                    Toast.makeText(context, activity.getResources().getString(R.string.submit_succeeded),
                            Toast.LENGTH_SHORT).show();
                    activity.onBackPressed();
                    break;
            }
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<BasicResponseObject> errResponse) {
        activity.progressDialog.cancel();
    }
}
