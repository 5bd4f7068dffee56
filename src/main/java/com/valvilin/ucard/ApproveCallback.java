/*
 * Handles the server reply to an admin approval change. It closes the progress dialog and reads
 * the first result's code. On code 1 it applies the chosen status to the item, sends message 2
 * with that item to the approval list screen's static handler, then leaves the screen. Code 0
 * shows a failure toast, and a missing or empty result list shows a network-data failure toast
 * instead.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class ApproveCallback extends BaseResponseHandler<BasicResponseObject> {

    final AdminApproveActivity activity;

    public ApproveCallback(AdminApproveActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        int code;
        try {
            code = response.getResult().get(0).getCode();

            // Codes other than 0 and 1 match no case, so only the dialog closes.
            switch (code) {
                case 1:
                    Toast.makeText(context, R.string.set_info_succeeded,
                            Toast.LENGTH_SHORT).show();
                    activity.item.setStatus(activity.status);
                    // The static handler may be null, and then the list update is skipped while
                    // the screen still closes.
                    Handler handler = AdminApprovalActivity.handler;
                    if (handler != null)
                        handler.obtainMessage(2,
                                activity.item).sendToTarget();
                    activity.onBackPressed();
                    break;
                case 0:
                    Toast.makeText(context, R.string.set_info_failed,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A business error also closes the dialog first, then shows the server's message text as a
     * toast.
     */
    @Override
    public void onBusinessError(String message,
            BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
