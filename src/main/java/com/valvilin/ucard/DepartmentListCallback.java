/*
 * Replaces the fragment's department list with each response and redraws it. Unlike the paged
 * callbacks it has no page handling, so every answer is treated as the full list.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;
import java.util.List;

class DepartmentListCallback extends BaseResponseHandler<Department> {

	final DepartmentFavoriteFragment fragment ;

	DepartmentListCallback(DepartmentFavoriteFragment fragment, Context context, Type type) {
		super(context, type);
		this.fragment = fragment;
	}

	@Override
	public void onResponse(BasicResponse<Department> response) {
		fragment.refreshLayout.setRefreshing(false);
		List<Department> depts = response.getResult();
		fragment.departments.clear();
		// A null result still clears the list, so an empty answer shows no departments.
		if (depts != null) {
			fragment.departments.addAll(depts);
		}
		fragment.departmentAdapter.notifyDataSetChanged();
		fragment.refreshLayout.setRefreshing(false);
	}

	@Override
	public void onBusinessError(String info, BasicResponse<Department> response) {
		// Errors only stop the spinner and toast the message; the current list is kept.
		fragment.refreshLayout.setRefreshing(false);
		Toast.makeText(fragment.getActivity(), info, Toast.LENGTH_SHORT).show();
	}
}
