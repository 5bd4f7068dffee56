/*
 * Replaces DepartmentActivity's department list with the full result and refreshes its adapter.
 * The caller supplies the response Type instead of it being fixed here. Success and error both
 * stop the refresh spinner, and errors toast the message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class DepartmentCallback extends BaseResponseHandler<Department> {
	final DepartmentActivity activity;

	DepartmentCallback(DepartmentActivity activity, Context context, Type type) {
		super(context, type);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Department> response) {
		activity.refreshLayout.setRefreshing(false);
		// Clearing before adding makes every response a full replacement, not a page append.
		activity.departments.clear();
		activity.departments.addAll(response.getResult());
		activity.departmentAdapter.notifyDataSetChanged();
		activity.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onBusinessError(String errorMsg,
			BasicResponse<Department> response) {
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}
}
