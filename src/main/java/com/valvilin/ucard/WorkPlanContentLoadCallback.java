/*
 * Applies one page of work plan content from the server to WorkPlanContentActivity: page counters,
 * the item list, the page button and, on the first load, the plan header parsed from the
 * response's msg field. On later loads the plan already exists, so the progress chosen locally in
 * activity.percent is written back into it rather than replaced. Both the success and the error
 * path reopen loading and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.WorkPlanContent;
import com.valvilin.ucard.bean.WorkPlanContentItem;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class WorkPlanContentLoadCallback extends BaseResponseHandler<WorkPlanContentItem> {
    final WorkPlanContentActivity activity;

    public WorkPlanContentLoadCallback(WorkPlanContentActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<WorkPlanContentItem> response) {
        // Setting loadAllowed back to true first lets a new load start whatever happens below.
        activity.loadAllowed = true;
        activity.refreshLayout.setRefreshing(false);
        int digit = response.getAllpage();
        // A total page count of 0 is shown as 1, so the button reads x/1 rather than x/0 for a
        // plan with no content.
        activity.pageCount = digit != 0 ? digit : 1;
        activity.currentPage = response.getPage();

        // Clearing before adding makes each response replace the shown page; a null result leaves
        // the list empty.
        activity.items.clear();
        if (response.getResult() != null) {
            activity.items.addAll(response.getResult());
        }

        activity.countButton.setText(new StringBuffer().append(activity.currentPage).append("/").append(activity.pageCount));

        // The plan header comes as JSON inside msg; if parsing or any later step fails, the
        // exception is only printed and the header views keep their old text.
        if (activity.workPlan == null) {
            try {
                activity.workPlan = JSON.parseObject(response.getMsg(), WorkPlanContent.class);
                activity.workPlan.setPid(activity.planId);
                activity.titleView.setText((activity.workPlan).getTitle());
                activity.headerView.setText((activity.workPlan).getContent());
                activity.percent = activity.workPlan.getPercent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            (activity.workPlan).setPercent(activity.percent);
        }
        if (activity.workPlan != null) {
            activity.percentView.setText(new StringBuilder(String.valueOf(activity.workPlan.getPercent())).append("%").toString());
        }
        activity.adapter.notifyDataSetChanged();
        // Jumps back to the first row because the list now holds a different page.
        activity.contentList.setSelection(0);
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<WorkPlanContentItem> response) {
        activity.loadAllowed = true;
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
