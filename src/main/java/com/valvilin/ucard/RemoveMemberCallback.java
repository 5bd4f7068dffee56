/*
 * Handles the reply to removing a member while a group is in create mode, as posted by
 * RemoveMemberClickListener. Code 1 stores the returned wids in the activity's memberIds and calls
 * loadMembers. Code 0 toasts a failure. Any other code, or a business error, only dismisses the
 * progress dialog.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObjectIm;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

public class RemoveMemberCallback extends BaseResponseHandler<BasicResponseObjectIm> {

    final DiscussEditorActivity activity;

    public RemoveMemberCallback(DiscussEditorActivity activity, Context context) {
        // Parses with BASE_BEAN_IM, the same response shape DeleteMemberImCallback receives.
        super(context, TypeReferenceFactory.BASE_BEAN_IM);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObjectIm> response) {
        switch (response.getResult().get(0).getCode()) {
            case 0:
                activity.progressDialog.dismiss();
                Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.memberIds = response.getResult().get(0).getWids();
                activity.loadMembers();
                // Redraws the list as it now stands, which already lacks the user the click
                // listener removed before this reply arrived.
                activity.memberAdapter.notifyDataSetChanged();
                activity.progressDialog.dismiss();
                break;

            default:
                activity.progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<BasicResponseObjectIm> errResponse) {
        activity.progressDialog.dismiss();
    }
}
