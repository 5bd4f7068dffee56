/*
 * Handles the reply to a company search. Both paths first stop the activity's pull-to-refresh
 * spinner; a success refills the activity's shared companies list and redraws its adapter, and a
 * business error shows the server's message as a toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Companies found by name for JoinCompanyActivity. Each reply replaces the whole list.
 */
class SearchCompanyCallback extends BaseResponseHandler<Company> {

    final JoinCompanyActivity activity;

    SearchCompanyCallback(JoinCompanyActivity activity, Context context) {
        super(context, TypeReferenceFactory.COMPANY);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Company> response) {
        activity.refreshLayout.setRefreshing(false);
        activity.companies.clear();
        // A reply without a result leaves the list empty rather than keeping the previous entries,
        // because the clear above has already run.
        if (response.getResult() != null) {
            activity.companies.addAll(response.getResult());
        }
        activity.companyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Company> response) {
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
