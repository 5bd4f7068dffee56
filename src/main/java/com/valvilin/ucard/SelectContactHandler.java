package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Fills the contact list one page at a time from paged User responses.
 */
class SelectContactHandler extends BaseResponseHandler<User> {
    final SelectContactActivity activity;

    public SelectContactHandler(SelectContactActivity activity2, Context context) {
        super(context, TypeReferenceFactory.USER);
        activity = activity2;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        // Both outcomes set loading to true and stop the spinner.
        activity.loading = true;
        activity.refreshLayout.setRefreshing(false);

        // The server's page and allPages replace the local counters; page 1 clears the contacts,
        // and later pages append.
        activity.page = response.getPage();
        activity.allPages = response.getAllpage();
        if (activity.page == 1) {
            activity.contacts.clear();
        }
        if (response.getResult() != null)
            activity.contacts.addAll(response.getResult());
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<User> response) {
        activity.loading = true;
        activity.refreshLayout.setRefreshing(false);
        // A business error shows a generic status message instead of the server's message.
        Toast.makeText(activity, R.string.net_status_error, Toast.LENGTH_SHORT).show();

    }
}
