/*
 * Fills a SelectFavGroupActivity's users list from a reply and flags the users already chosen
 * before refreshing the adapter. The reply's generic Type comes from the caller rather than from
 * TypeReferenceFactory. A business error only stops the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

import java.lang.reflect.Type;

/**
 * Loads the favorite contacts and marks those already chosen, matched by fid against
 * activity.selectedUsers.
 */
class SelectFavGroupHandler extends BaseResponseHandler<User> {
    final SelectFavGroupActivity activity;

    public SelectFavGroupHandler(SelectFavGroupActivity activity2, Context context, Type type) {
        super(context, type);
        activity = activity2;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        activity.refreshLayout.setRefreshing(false);
        // A null result leaves the previous list and its selection flags as they were; only a
        // non-null result replaces it.
        if (response.getResult() != null) {
            activity.users.clear();
            activity.users.addAll(response
                    .getResult());
            LogUtil.info("mContactList", activity.users.size() + "");
            LogUtil.info("mWids", activity.selectedUsers.size() + "");
            for (User user : activity.users) {
                for (User idBean : activity.selectedUsers) {
                    // The nested scan makes users times selectedUsers comparisons; this handler
                    // only sets the flag and never clears it, and a listed user with a null fid
                    // would throw here.
                    if (user.getFid().equals(idBean.getFid())) {
                        user.setSelected(true);
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<User> response) {
        activity.refreshLayout.setRefreshing(false);
    }
}
