/*
 * Base activity that tells the EaseMob chat manager each time it resumes, after the normal resume
 * work.
 */
package com.valvilin.ucard;

import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMChatManager;

public class ChatResumeActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().activityResumed();
    }
}
