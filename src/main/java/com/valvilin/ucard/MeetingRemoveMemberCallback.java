/*
 * Handles the server answer to removing a member while a meeting is being created. Code 0 of the
 * first result entry dismisses the progress dialog and shows a failure toast. Code 1 stores the
 * returned wids as the selected user ids, reloads the members and then dismisses the dialog.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObjectIm;
import com.valvilin.ucard.bean.TypeReferenceFactory;

public class MeetingRemoveMemberCallback extends com.valvilin.ucard.net.BaseResponseHandler<BasicResponseObjectIm> {

    final MeetingEditorActivity activity;

    public MeetingRemoveMemberCallback(final MeetingEditorActivity activity, final Context context) {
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
                // The returned wids replace the selection, and the next removal sends this
                // selection with its request.
                activity.selectedUserId = response.getResult().get(0).getWids();
                activity.fetchMembers();
                activity.memberAdapter.notifyDataSetChanged();
                activity.progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObjectIm> response) {
        activity.progressDialog.dismiss();
    }
}
