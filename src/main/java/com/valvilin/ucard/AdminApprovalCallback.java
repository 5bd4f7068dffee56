/*
 * Merges one server page of approvals into the approval activity's list and paging fields, then
 * redraws the adapter. Both the success and the error path set canLoadMore back to true and stop
 * the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.Approval;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.util.List;

class AdminApprovalCallback extends BaseResponseHandler<Approval> {

	final AdminApprovalActivity activity;

	public AdminApprovalCallback(AdminApprovalActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.APPROVAL);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<Approval> response) {
		activity.canLoadMore = true;
		activity.refreshLayout.setRefreshing(false);
		activity.maxPage = response.getAllpage();
		activity.pageIndex = response.getPage();
		// Page 1 replaces the list so a refresh drops old rows; later pages append.
		if (activity.pageIndex == 1) {
			activity.approvals.clear();
		}

		List<Approval> approvals = response.getResult();

		if (approvals != null) {
			activity.approvals.addAll(approvals);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String info, BasicResponse<Approval> response) {
		activity.canLoadMore = true;
		// On error the index steps back one, e.g. 3 to 2, but 1 stays 1.
		if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}
}
