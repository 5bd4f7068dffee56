/*
 * Fills WorkPlanEditorActivity's member list from a server reply and refreshes the adapter that
 * shows it. On a business error it offers a dialog whose OK button reloads the list through
 * SelectMemberRetryListener.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

class SelectMemberListCallback extends BaseResponseHandler<SelectMultiContactActivity.SUsr> {
    final WorkPlanEditorActivity activity;

    SelectMemberListCallback(WorkPlanEditorActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<SelectMultiContactActivity.SUsr> response) {
        // Dismissing first means the progress dialog closes on every reply, including one with a
        // null result.
        activity.progressDialog.dismiss();
        // The members list is created on first use; a null result leaves the current entries in
        // place without notifying the adapter.
        if (activity.members == null) {
            activity.members = new ArrayList<SelectMultiContactActivity.SUsr>();
        }
        if (response.getResult() != null) {
            // Clearing before adding makes each reply replace the list rather than append to it.
            activity.members.clear();
            activity.members.addAll(response.getResult());
            activity.membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<SelectMultiContactActivity.SUsr> response) {
        activity.progressDialog.dismiss();
        // Choosing cancel just closes the dialog with the list as it was.
        new AlertDialog.Builder(context).setMessage(R.string.member_formate_failed).setPositiveButton(R.string.ok, new SelectMemberRetryListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

}
