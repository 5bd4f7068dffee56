/*
 * Fills a SelectContactActivity's department list from a single unpaged reply. Each success clears
 * the list, adds any returned departments and refreshes the adapter, and a business error shows
 * the server's message. Both outcomes stop the department spinner. Unlike SelectContactHandler, it
 * does not check whether it is still the activity's current handler.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class SelectDepartmentHandler extends BaseResponseHandler<Department> {
    final SelectContactActivity activity;

    public SelectDepartmentHandler(SelectContactActivity activity2, Context context) {
        super(context, TypeReferenceFactory.DEPARTMENT);
        activity = activity2;
    }

    @Override
    public void onResponse(BasicResponse<Department> response) {
        activity.departmentRefresh
                .setRefreshing(false);
        // Cleared even when the result is null, so an empty reply empties the list.
        activity.departments.clear();
        if (response.getResult() != null)
            activity.departments
                    .addAll(response
                            .getResult());
        activity.departmentAdapter
                .notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Department> response) {
        activity.departmentRefresh
                .setRefreshing(false);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
