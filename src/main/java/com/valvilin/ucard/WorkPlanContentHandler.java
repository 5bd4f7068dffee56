/*
 * Handler that, on a what=1 message, stores the message's text as the wids of the activity's
 * current work plan; other codes are ignored.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import com.valvilin.util.LogUtil;

public class WorkPlanContentHandler extends Handler {
    final WorkPlanContentActivity activity;
    
    public WorkPlanContentHandler(WorkPlanContentActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            break;
        case 1:
            // Before the plan has been loaded the message is dropped, so its wids are not kept
            // anywhere.
            if (activity.workPlan != null) {
                // Logs the wids text before storing it; a null obj would throw here.
                LogUtil.log("msg", message.obj.toString());
                (activity.workPlan).setWids(message.obj.toString());
            }

            break;
        }

    }
}
