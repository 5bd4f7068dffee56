/*
 * Loads pages of users into CompanyFavoritContentsActivity's contact list, parsing them with the
 * type supplied by the caller. A reply stores the server's page and page count, clears the list on
 * page 1 and appends the results. Both outcomes re-enable loading more and stop the refresh
 * spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class CompanyFavoritContentsCallback extends BaseResponseHandler<User> {

    final CompanyFavoritContentsActivity activity;

    CompanyFavoritContentsCallback(CompanyFavoritContentsActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        activity.canLoadMore = true;
        activity.refreshLayout.setRefreshing(false);
        activity.maxPage = response.getAllpage();
        activity.page = response.getPage();
        if (activity.page == 1) {
            activity.contacts.clear();
        }
        if (response.getResult() != null) {
            activity.contacts.addAll(response.getResult());
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<User> response) {
        activity.canLoadMore = true;
        // After a failure only pages above 1 are stepped back, e.g. 3 becomes 2, so this step
        // never takes the counter below 1. The server message is then shown.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
