/*
 * Loads pages of companies into CompanyFavoriteActivity, parsing them with the type the caller
 * passes in. A reply records the server's page and total page count, clears the company list when
 * that page is 1 and appends any results before refreshing the adapter. Both success and business
 * error set canLoadMore again and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class CompanyFavoriteCallback extends BaseResponseHandler<Company> {

    final CompanyFavoriteActivity activity;

    CompanyFavoriteCallback(CompanyFavoriteActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Company> response) {
        activity.canLoadMore = true;
        activity.refreshLayout.setRefreshing(false);
        activity.page = response.getPage();
        activity.maxPage = response.getAllpage();
        if (activity.page == 1) {
            activity.companies.clear();
        }
        if (response.getResult() != null) {
            activity.companies.addAll(response.getResult());
        }
        activity.companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Company> response) {
        activity.canLoadMore = true;
        // A failed load lowers the page only when it is above 1, e.g. page 4 goes back to 3, and
        // then the server message is shown.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
