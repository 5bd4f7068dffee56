/*
 * Applies one page of blacklisted users from the server to BlackListActivity's list. A successful
 * reply re-enables loading, stops the refresh spinner and records the page count and current page.
 * It also clears the list when page 1 arrives, appends the page's users and refreshes the adapter.
 * A business error re-enables loading, steps the page number back and shows the message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

class BlackListCallback extends BaseResponseHandler<User> {
    final BlackListActivity blackListActivity;

    public BlackListCallback(BlackListActivity activity, Context context) {
        super(context, TypeReferenceFactory.USER);
        this.blackListActivity = activity;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        blackListActivity.canLoad = true;
        blackListActivity.refreshLayout.setRefreshing(false);

        blackListActivity.pageCount = response.getAllpage();
        blackListActivity.currentPage = response.getPage();
        // Page 1 is a fresh load, so earlier rows are dropped; later pages are appended to the
        // rows already shown.
        if (blackListActivity.currentPage == 1) {
            blackListActivity.users.clear();
        }
        // With a null result nothing is appended, and a cleared first page shows as empty.
        if (response.getResult() != null) {
            blackListActivity.users.addAll(response.getResult());
            LogUtil.log("blackList", blackListActivity.users.size() + "");
        }
        blackListActivity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<User> response) {
        blackListActivity.canLoad = true;
        // The page never drops below 1: a failure at page 3 leaves 2, and a failure at page 1
        // stays at 1.
        if (blackListActivity.currentPage > 1) {
            blackListActivity.currentPage--;
        }
        blackListActivity.refreshLayout.setRefreshing(false);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
