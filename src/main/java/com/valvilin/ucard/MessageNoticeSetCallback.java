/*
 * Handles the reply to toggling the notice setting on the message screen. onSuccess parses the raw
 * body with fastjson and a MessageNoticeSetTypeReference, while onResponse applies the same rules
 * to an already parsed reply. Codes 1 and 2 both count as success: the activity's noticeStatus
 * flips and updateNoticeMenuItem redraws the menu entry; code 3 shows a failure toast and other
 * codes are ignored.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class MessageNoticeSetCallback extends BaseResponseHandler<BasicResponseObject> {

    final MessageActivity activity;

    public MessageNoticeSetCallback(MessageActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {

        int status;
        try {
            // A null or empty result is caught and shown as the data-failure toast.
            status = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context,
                    R.string.net_get_data_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        switch (status) {
            case 1:
            case 2:
                Toast.makeText(activity, R.string.set_notice_status_succeeded,
                        Toast.LENGTH_SHORT)
                        .show();
                // The new value is derived locally, not read from the reply: 0 becomes 1, and any
                // other value, such as 1, becomes 0.
                if (activity.noticeStatus == 0) {
                    activity.noticeStatus = 1;
                } else {
                    activity.noticeStatus = 0;
                }
                activity.updateNoticeMenuItem();
                break;
            case 3:
                Toast.makeText(activity,
                        R.string.set_notice_status_failded,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBusinessError(String msg,
                                BasicResponse<BasicResponseObject> response) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This override does not call super.onSuccess, so the base class's handling of this callback
     * is replaced by the code below.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        LogUtil.debug("response-status", String.valueOf(statusCode));
        // Only HTTP 200 bodies are parsed; other statuses are logged as errors and shown as the
        // status-error toast.
        if (statusCode == HttpStatus.SC_OK) {
            // The body is decoded with the platform default charset.
            String responseString = new String(response);
            LogUtil.debug("response", responseString);
            BasicResponse<BasicResponseObject> resp = null;
            // Any parse exception stops here with the unknown-error toast, leaving noticeStatus
            // unchanged.
            try {
                resp = JSON.parseObject(responseString,
                        new MessageNoticeSetTypeReference(this));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity,
                        R.string.net_status_unknow_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Needs a true success flag and a non-empty result; the first element's code decides
            // the outcome.
            if (resp != null && resp.getSuccess()
                    && resp.getResult() != null && !resp.getResult().isEmpty()) {
                BasicResponseObject obj = resp.getResult().get(0);
                // Only the first element's code matters; further elements are ignored.
                switch (obj.getCode()) {
                    case 1:
                    case 2:
                        Toast.makeText(activity, R.string.set_notice_status_succeeded,
                                Toast.LENGTH_SHORT)
                                .show();
                        if (activity.noticeStatus == 0) {
                            activity.noticeStatus = 1;
                        } else {
                            activity.noticeStatus = 0;
                        }
                        activity.updateNoticeMenuItem();
                        break;
                    case 3:
                        Toast.makeText(activity,
                                R.string.set_notice_status_failded,
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Unknown codes neither show a toast nor change noticeStatus.
                    default:
                        break;
                }
            } else {
                Toast.makeText(activity,
                        R.string.net_get_data_failed,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            LogUtil.error("response-status", String.valueOf(statusCode));
            Toast.makeText(activity,
                    R.string.net_status_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
