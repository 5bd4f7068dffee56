/*
 * Applies paged contact replies to a SelectContactActivity, ignoring any reply once the activity's
 * contactHandler is another instance. A good reply records the page numbers, replaces users on
 * page 1 or appends to them otherwise, and refreshes the adapter. A business error steps
 * currentPage back by one when it is past page 1 and shows a toast. Both paths re-enable loading
 * and stop the contact spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

class SelectContactHandler extends BaseResponseHandler<User> {
    final SelectContactActivity activity;

    public SelectContactHandler(SelectContactActivity activity2, Context context) {
        super(context, TypeReferenceFactory.USER);
        activity = activity2;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        if (activity.contactHandler != this) {
            return;
        }
        activity.canLoad = true;
        activity.contactRefresh.setRefreshing(false);

        activity.currentPage = response.getPage();
        activity.allPages = response.getAllpage();
        if (activity.currentPage == 1) {
            activity.users.clear();
        }
        if (response.getResult() != null)
            activity.users.addAll(response.getResult());
        activity.userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<User> response) {
        if (activity.contactHandler != this) {
            return;
        }
        activity.canLoad = true;
        activity.contactRefresh.setRefreshing(false);
        // Undoes the page step for a failed later page, e.g. currentPage 3 becomes 2, while page 1
        // stays 1.
        if (activity.currentPage > 1) {
            activity.currentPage--;
        }
        Toast.makeText(activity, R.string.net_status_error, Toast.LENGTH_SHORT).show();

    }
}
