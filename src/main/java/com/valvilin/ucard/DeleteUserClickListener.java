/*
 * Dialog button handler in ChangeUserActivity that removes the saved username at the given
 * position from storage and from the list on screen.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

import com.valvilin.app.R;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

class DeleteUserClickListener implements DialogInterface.OnClickListener {

    final ChangeUserActivity activity;
    private final int position;

    DeleteUserClickListener(ChangeUserActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The name is read from usernames before the row is removed from userList, so the position
        // must point to the same user in both.
        String username = activity.usernames[position];
        AppUtils.removeUserName(activity, username);

        activity.userList.remove(position);

        // Removing the user who is signed in now also runs the activity's logout click handling.
        if (username.equals(UserPrefs.getUserName(activity))) {
            activity.onClick(activity.findViewById(R.id.btn_logout));
        }

        activity.adapter.notifyDataSetChanged();
    }
}
