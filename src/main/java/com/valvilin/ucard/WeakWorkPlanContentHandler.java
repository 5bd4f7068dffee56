/*
 * Main-thread handler that raises the count of one WorkPlanContentItem when it gets a what=1
 * message whose obj is that item's prid, then refreshes the list. It holds the activity only
 * through a weak reference, so queued messages do not keep the activity alive and are dropped once
 * it has been collected.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import com.valvilin.ucard.bean.WorkPlanContentItem;

import java.lang.ref.WeakReference;

public final class WeakWorkPlanContentHandler extends Handler {

    private WeakReference<WorkPlanContentActivity> activityRef;

    public WeakWorkPlanContentHandler(WorkPlanContentActivity activity) {
        activityRef = new WeakReference<WorkPlanContentActivity>(activity);
    }

    public void handleMessage(Message message) {
        if (activityRef != null) {
            WorkPlanContentActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                default:
                    break;
                // A null obj, or one that is not a String and so fails the cast, makes the message
                // be ignored.
                case 1:
                    String prid;
                    try {
                        prid = (String) message.obj;
                        if (prid == null) return;
                    } catch (Exception e) {
                        return;
                    }

                    // Only the first item with a matching prid changes, for example count "4"
                    // becomes "5"; a non-numeric count makes Integer.valueOf throw.
                    for (WorkPlanContentItem item : activity.items) {
                        if (item.getPrid().equals(prid)) {
                            int count = Integer.valueOf(item.getCount());
                            count++;
                            item.setCount(String.valueOf(count));
                            activity.adapter.notifyDataSetChanged();
                            // Returning here skips super.handleMessage, which is reached only for
                            // other codes or when no item matched.
                            return;
                        }
                    }
                    break;
                }
                super.handleMessage(message);
            }
        }
    }
}
