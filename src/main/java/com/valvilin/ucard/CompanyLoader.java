/*
 * Handles the reply for one page of a synergy category's companies by writing into
 * SynergyCompanyActivity's fields. A success stores the page and page count from the reply and
 * fills the shared list. A business error steps the page counter back. Both paths set canLoad
 * again and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

/**
 * One page of the companies of a synergy category for SynergyCompanyActivity.
 */
class CompanyLoader extends BaseResponseHandler<Company> {

    final SynergyCompanyActivity activity;

    CompanyLoader(SynergyCompanyActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Company> response) {
        activity.canLoad = true;
        activity.swipeRefresh.setRefreshing(false);
        activity.page = response.getPage();
        activity.pageCount = response.getAllpage();
        // A first page replaces the rows, while later pages are appended; for example, page 3 adds
        // to the rows of pages 1 and 2.
        if (activity.page == 1) {
            activity.companies.clear();
        }
        if (response.getResult() != null) {
            activity.companies.addAll(response.getResult());
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Company> response) {
        activity.canLoad = true;
        // The counter never drops below 1: for example, page 4 becomes 3, but page 1 stays 1.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.swipeRefresh.setRefreshing(false);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
