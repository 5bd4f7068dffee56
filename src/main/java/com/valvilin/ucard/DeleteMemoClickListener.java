/*
 * Deletes the memo open in the memo content screen once the confirm dialog is clicked. It shows a
 * deleting progress message, then posts the user id and memo id to the delete-notes endpoint; a
 * memo delete callback bound to the same activity handles the answer.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

class DeleteMemoClickListener implements DialogInterface.OnClickListener {
    final MemoContentActivity activity;

    DeleteMemoClickListener(MemoContentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgress(R.string.deleting);
        ApiClient.getInstance().post(ApiEndpoints.delNotesUrl,
                RequestParamsFactory.buildNidParams(activity, activity.userId, activity.memo.getId()),
                new MemoDeleteCallback(activity, activity));

    }
}
