/*
 * Receives pages of work-plan summaries for WorkPlanActivity. Both outcomes set requestIdle back
 * to true and stop the refresh spinner. A success stores the server's page count and current page
 * and appends the results; an error shows the server message instead.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.WorkPlanSummary;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

import java.lang.reflect.Type;

class WorkPlanCallback extends BaseResponseHandler<WorkPlanSummary> {

	final WorkPlanActivity activity;

	public WorkPlanCallback(WorkPlanActivity activity, Context context, Type type) {
		super(context, type);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<WorkPlanSummary> response) {
		activity.requestIdle = true;
		// A failed later page steps the counter back so the next load asks for it again.
		if (activity.currentPage > 1) {
			activity.currentPage--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(BasicResponse<WorkPlanSummary> response) {
		activity.requestIdle = true;
		activity.refreshLayout.setRefreshing(false);
		activity.pageCount = response.getAllpage();
		activity.currentPage = response.getPage();
		// Page 1 means a fresh load or pull-to-refresh, so old plans are cleared first; pages 2
		// and up are appended after the plans already shown.
		if (activity.currentPage == 1) {
			activity.plans.clear();
		}

		if (response.getResult() != null) {
			activity.plans.addAll(response.getResult());
		}
		activity.adapter.notifyDataSetChanged();
		LogUtil.debug("onSuccess", "onSuccess");
	}
}
