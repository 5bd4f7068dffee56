package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

/**
 * For what 1, stores the string form of message.obj (the member wids) as the meeting's wids, so
 * the editor opened from the file screen starts from the current members. Other codes are ignored.
 */
public class FileAdapterHolder extends Handler {
    final GetMeetingFileActivity activity;

    public FileAdapterHolder(GetMeetingFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.meeting != null && msg.obj != null) {
                    activity.meeting.setWids(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
