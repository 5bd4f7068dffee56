/*
 * Handles the server's reply to a reply posted from the work-plan item detail screen. Both success
 * and business error hide the progress bar and re-enable submitting. On code 1 it appends a new
 * list entry and scrolls to it, and notifies WorkPlanContentActivity's static uiHandler if one is
 * set. It then shows a success toast and clears the input. Code 0 shows a failure toast, and other
 * codes change nothing further.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.WorkPlanContentItem;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.DateFormats;

import java.lang.reflect.Type;

class ReplyResultCallback extends
        BaseResponseHandler<BasicResponseObject> {
    final WorkPlanItemDetailActivity detailActivity;

    public ReplyResultCallback(WorkPlanItemDetailActivity detailActivity,
                               Context context, Type type) {
        super(context, type);
        this.detailActivity = detailActivity;
    }


    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        detailActivity.progressBar.setVisibility(View.GONE);
        detailActivity.submitEnabled = true;
        // The reply must carry at least one result object; the first one's code picks the branch.
        BasicResponseObject bo = response.getResult().get(0);
        WorkPlanContentItem wpci;
        switch (bo.getCode()) {
            case 1:
                wpci = new WorkPlanContentItem();
                // The entry takes the text still in the edit box, which is why the box is cleared
                // only after the entry is built.
                wpci.setContent(detailActivity.contentEdit.getText().toString());
                wpci.setIcon(detailActivity.userIcon);
                wpci.setName(detailActivity.userName);
                // The entry carries today's date as the time, e.g. 2024.03.05 in the yyyy.MM.dd
                // pattern.
                wpci.setTime(DateFormats.format("yyyy.MM.dd"));
                detailActivity.replies.add(wpci);
                detailActivity.adapter.notifyDataSetChanged();
                // Selecting position replies.size() scrolls the list to its end, where the new
                // reply now sits.
                detailActivity.replyList.setSelection(detailActivity.replies.size());
                // The handler is static and may be null, in which case no message is sent;
                // otherwise message 1 carries replyId.
                Handler uiHandler = WorkPlanContentActivity.uiHandler;
                if (uiHandler != null) {
                    uiHandler.obtainMessage(1,
                            detailActivity.replyId).sendToTarget();
                }

                Toast.makeText(context, R.string.reply_succeeded,
                        Toast.LENGTH_SHORT).show();
                detailActivity.contentEdit.setText(null);
                break;
            case 0:
                Toast.makeText(context, R.string.reply_failed,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBusinessError(String message,
                                BasicResponse<BasicResponseObject> response) {
        detailActivity.progressBar.setVisibility(View.GONE);
        detailActivity.submitEnabled = true;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
