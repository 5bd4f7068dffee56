// Stand-in for the Baidu push SDK's PushManager: no push server; it records whether push is on and which tags are set.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    private static boolean pushEnabled;

    private static final Set<String> tags = new LinkedHashSet<String>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        pushEnabled = true;
    }

    public static synchronized void resumeWork(Context context) {
        pushEnabled = true;
    }

    public static synchronized void stopWork(Context context) {
        pushEnabled = false;
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return pushEnabled;
    }

    public static synchronized void setTags(Context context, List<String> newTags) {
        tags.addAll(newTags);
    }

    public static synchronized void delTags(Context context, List<String> oldTags) {
        tags.removeAll(oldTags);
    }

    /** The tags set so far, for a run to read. */
    public static synchronized List<String> getTags(Context context) {
        return new ArrayList<String>(tags);
    }
}
