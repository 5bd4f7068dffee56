/*
 * Loads one page of replies for the work-plan item detail screen. A successful reply re-enables
 * loading, stops the refresh spinner, replaces the reply list with the page's items and shows a
 * current/total page label on countButton. While no plan is held yet, it also parses the plan from
 * the reply's msg field into workPlan and fills the content, time and percent views. Business
 * errors re-enable loading, stop the spinner and show the message.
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
import java.util.List;

class WorkPlanItemListCallback extends
        BaseResponseHandler<WorkPlanContentItem> {
    final WorkPlanItemDetailActivity detailActivity;

    public WorkPlanItemListCallback(WorkPlanItemDetailActivity detailActivity,
                                    Context context, Type type) {
        super(context, type);
        this.detailActivity = detailActivity;
    }


    @Override
    public void onResponse(BasicResponse<WorkPlanContentItem> response) {
        detailActivity.canLoad = true;
        detailActivity.refreshLayout.setRefreshing(false);

        int allPage = response.getAllpage();
        // A total of 0 is shown as one page, so the label ends in /1 rather than /0.
        detailActivity.pageCount = allPage == 0 ? 1 : allPage;
        detailActivity.currentPage = response.getPage();
        // Each page replaces the list rather than being appended to it.
        detailActivity.replies.clear();
        List<WorkPlanContentItem> result = response.getResult();
        if (result != null) {
            detailActivity.replies.addAll(result);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(detailActivity.currentPage).append("/")
                .append(detailActivity.pageCount);
        detailActivity.countButton.setText(sb);
        // While workPlan is set, later pages skip this parse and keep the values already shown.
        if (detailActivity.workPlan == null) {
            // A parse error or a null field is caught and logged, and the header views that were
            // not yet set keep their old text.
            try {
                detailActivity.workPlan = JSON.parseObject(
                        response.getMsg(), WorkPlanContent.class);

                detailActivity.workPlan.setPid(detailActivity.replyId);
                detailActivity.contentView.setText(detailActivity.workPlan
                        .getContent());
                detailActivity.timeView.setText(detailActivity.workPlan
                        .getTime());
                // The percent is shown with a % sign, e.g. 40 becomes 40%.
                detailActivity.percentView.setText(detailActivity.workPlan.getPercent() + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        detailActivity.adapter.notifyDataSetChanged();
        // Each loaded page scrolls the list back to its top.
        detailActivity.replyList.setSelection(0);
    }

    @Override
    public void onBusinessError(String message,
                                BasicResponse<WorkPlanContentItem> response) {
        detailActivity.canLoad = true;
        detailActivity.refreshLayout.setRefreshing(false);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
