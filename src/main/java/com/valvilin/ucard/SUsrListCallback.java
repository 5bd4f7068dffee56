/*
 * Loads the meeting's member list into the editor's compere candidates and redraws the grid. The
 * list is created on first use and afterwards refilled in place. A business error shows a dialog
 * whose OK button retries the load through fetchMembers, while Cancel just closes it.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

class SUsrListCallback extends com.valvilin.ucard.net.BaseResponseHandler<SelectMultiContactActivity.SUsr> {

    final MeetingEditorActivity activity;

    SUsrListCallback(final MeetingEditorActivity activity, final Context context, final Type t) {
        super(context, t);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<SelectMultiContactActivity.SUsr> response) {
        activity.progressDialog.dismiss();
        if (activity.compereCandidates == null) {
            activity.compereCandidates = new ArrayList<SelectMultiContactActivity.SUsr>();
        }
        // A null result keeps the members already shown and skips the redraw.
        if (response.getResult() != null) {
            activity.compereCandidates.clear();
            activity.compereCandidates.addAll(response.getResult());
            activity.memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<SelectMultiContactActivity.SUsr> response) {
        activity.progressDialog.dismiss();
        new AlertDialog.Builder(this.context)
                .setMessage ( R.string.member_formate_failed )
                .setPositiveButton ( R.string.ok,  new SUsrRetryClickListener (this) )
                .setNegativeButton(R.string.cancel, null).show();
    }


}
