/*
 * Handles one page of company approvals for AddCompanyApprovalActivity's paged list. It copies the
 * server's page and total-page counters, then either replaces or extends activity.approvals. Both
 * success and error set loaded and stop the refresh spinner, and errors also toast the message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CompanyApproval;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CompanyApprovalCallback extends BaseResponseHandler<CompanyApproval> {
	final AddCompanyApprovalActivity activity;

	public CompanyApprovalCallback(AddCompanyApprovalActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.COMPANY_APPROVAL);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<CompanyApproval> response) {
		activity.loaded = true;
		activity.refreshLayout.setRefreshing(false);
		activity.totalPages = response.getAllpage();
		activity.page = response.getPage();
		// Page 1 is a fresh load, so old rows are dropped. Later pages append: page 2 with 10
		// results grows a 10-row list to 20.
		if (activity.page == 1) {
			activity.approvals.clear();
		}
		if (response.getResult() != null) {
			activity.approvals.addAll(response.getResult());
		}
		activity.approvalAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBusinessError(String errorMsg,
			BasicResponse<CompanyApproval> response) {
		activity.loaded = true;
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
	}
}
