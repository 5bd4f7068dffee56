/*
 * Applies paged approval-list replies to the owning ApprovalActivity by writing its paging fields,
 * list and adapter directly. Both callbacks set canLoad back to true and stop the refresh spinner,
 * so another load can start.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.Approval;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class ApprovalHandler extends BaseResponseHandler<Approval> {

	public ApprovalHandler(ApprovalActivity activity, Context context) {
		super(context, TypeReferenceFactory.APPROVAL);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<Approval> response) {
		activity.canLoad = true;
		// Rolls back one page but never below 1: currentPage 3 becomes 2, while 1 stays 1.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(BasicResponse<Approval> response) {
		activity.canLoad = true;
		activity.refreshLayout.setRefreshing(false);
		activity.pageCount = response.getAllpage();
		activity.currentPage = response.getPage();
		// Page 1 replaces the earlier rows; any later page is appended to them.
		if (activity.currentPage == 1) {
			activity.approvals.clear();
		}
		if (response.getResult() != null) {
			activity.approvals.addAll(response.getResult());
		}
		activity.adapter.notifyDataSetChanged();
	}

	final ApprovalActivity activity;

}
