/*
 * Receives one page of departments and writes it straight into SynergyDepartmentActivity's paging
 * state: canLoad, page, pageCount, the departments list and the refresh spinner. Those fields must
 * be set up before a reply arrives.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

/**
 * One page of a company's departments for SynergyDepartmentActivity.
 */
class DepartmentLoader extends BaseResponseHandler<Department> {

    final SynergyDepartmentActivity activity;

    DepartmentLoader(SynergyDepartmentActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Department> response) {
        // Reset on both paths so load-more can run again.
        activity.canLoad = true;
        activity.swipeRefresh.setRefreshing(false);
        // The server's page and page count replace the local values; for example, page 2 of 5
        // leaves page at 2 and pageCount at 5.
        activity.page = response.getPage();
        activity.pageCount = response.getAllpage();
        // Page 1 replaces the list. Later pages append to it.
        if (activity.page == 1) {
            activity.departments.clear();
        }
        if (response.getResult() != null) {
            activity.departments.addAll(response.getResult());
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Department> response) {
        activity.canLoad = true;
        // Undoes one step for a failed page after the first, for example from 3 to 2; page 1 or
        // lower stays as it is.
        if (activity.page > 1) {
            activity.page--;
        }
        activity.swipeRefresh.setRefreshing(false);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
