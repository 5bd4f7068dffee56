/*
 * Removes one member from the work-plan editor when the delete button on that member's cell is
 * pressed. It shows the editor's progress dialog and then posts a removal request. In create mode
 * the member's wid goes with the editor's selectedUserIds to delMemberUrl; otherwise wid and
 * planId go to delOAProjectMemberUrl. In both cases the member is also dropped from the editor's
 * local list.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;
import com.valvilin.ucard.SelectMultiContactActivity.SUsr;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

class DeleteMemberClickListener implements View.OnClickListener {
    final WorkPlanEditorMemberAdapter adapter;
    private final SUsr user;

    DeleteMemberClickListener(WorkPlanEditorMemberAdapter adapter,
                              SUsr user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The message is set before show(), so the dialog never opens with the text left from an
        // earlier action.
        adapter.editor.progressDialog.setMessage(adapter.editor.getResources()
                .getString(R.string.removing));
        adapter.editor.progressDialog.show();
        String wid = user.getWid();
        if (adapter.editor.createMode) {
            ApiClient
                    .getInstance()
                    .post(ApiEndpoints.delMemberUrl,
                            RequestParamsFactory.buildWidsParams(
                                    adapter.editor,
                                    wid,
                                    adapter.editor.selectedUserIds),
                            new WorkPlanWidsUpdateCallback(adapter.editor,
                                    adapter.editor));
            // The member this cell was bound to is removed.
            adapter.editor.members.remove(user);
        } else {
            ApiClient
                    .getInstance()
                    .post(ApiEndpoints.delOAProjectMemberUrl,
                            RequestParamsFactory.buildWidPidParams(
                                    adapter.editor,
                                    wid,
                                    adapter.editor.planId),
                            new WorkPlanWidsCreateCallback(adapter.editor,
                                    adapter.editor));
            // The list is changed as soon as the request is sent, before any reply comes back, so
            // the local removal does not depend on the server's answer.
            adapter.editor.members.remove(user);
        }
    }
}
