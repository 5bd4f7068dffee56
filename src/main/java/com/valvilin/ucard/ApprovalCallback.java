/*
 * Handles the server reply to a request sent from ApprovalPersonActivity, showing a toast chosen
 * by the first result code and usually closing the screen. Whether the request was an application
 * or an approval decision is read from the activity's applying flag when the reply arrives, so
 * that flag must still hold the value it had when the request was sent. Business errors show the
 * server's message and leave the screen open.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class ApprovalCallback extends BaseResponseHandler<BasicResponseObject> {

    final ApprovalPersonActivity activity;

    public ApprovalCallback(ApprovalPersonActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // In apply mode the screen closes whatever the code; a code outside 0 to 3 closes it
        // without any toast.
        if (activity.applying) {
            // Only the first result entry is read, so the reply must carry at least one entry.
            switch (response.getResult().get(0).getCode()) {
            case 0:
                Toast.makeText(context, activity.getResources().getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(context, activity.getResources().getString(R.string.submitted_success), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, activity.getResources().getString(R.string.sub_fail_2), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context, activity.getResources().getString(R.string.sub_fail_3), Toast.LENGTH_SHORT).show();
                break;
            }
            activity.finish();
        } else {
            // In approval mode code 0 shows a failure toast and keeps the screen open, codes 1 to
            // 3 close it, and any other code does nothing.
            switch (response.getResult().get(0).getCode()) {
            case 0:
                Toast.makeText(context, activity.getResources().getString(R.string.approv_failed), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(context, activity.getResources().getString(R.string.check_pass), Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 2:
                Toast.makeText(context, activity.getResources().getString(R.string.no_pass_2), Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 3:
                Toast.makeText(context, activity.getResources().getString(R.string.no_pass_3), Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            }
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
        // The message text comes from the server unchanged, and neither mode finishes the activity
        // here.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
