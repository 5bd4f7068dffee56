/*
 * Sorts loaded resume options into EditResumeActivity's three lists by fld value: status, works
 * and worktype. Entries with any other fld are dropped. It then refreshes the three adapters and
 * moves each spinner to the entry matching the activity's stored value. Business errors are
 * ignored.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.ResumeOption;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * 读取简历选项完成回调
 * 
 */
class ResumeOptionCallback extends BaseResponseHandler<ResumeOption> {

    final EditResumeActivity activity;

    public ResumeOptionCallback(EditResumeActivity activity, Context context) {
        super(context, TypeReferenceFactory.RESUME_OPTION);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<ResumeOption> response) {
        if (response.getResult() != null) {
            // Options are appended to the activity's lists, which are not cleared first.
            for (ResumeOption resumeOption : response.getResult()) {
                if (resumeOption.getFld().equals("status")) {
                    activity.statusOptions.add(resumeOption);
                } else if (resumeOption.getFld().equals("works")) {
                    activity.yearOptions.add(resumeOption);
                } else if (resumeOption.getFld().equals("worktype")) {
                    activity.workTypeOptions.add(resumeOption);
                }

            }
            activity.statusAdapter.notifyDataSetChanged();
            activity.workTypeAdapter.notifyDataSetChanged();
            activity.yearAdapter.notifyDataSetChanged();
            // Stored values are treated as 1-based, so a status of "2" selects index 1. A
            // non-numeric value makes parseInt throw NumberFormatException.
            activity.statusSpinner.setSelection(Integer.parseInt(activity.status) - 1);
            activity.workTypeSpinner.setSelection(Integer.parseInt(activity.workType) - 1);
            activity.yearSpinner.setSelection(Integer.parseInt(activity.works) - 1);
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<ResumeOption> errResponse) {

    }
}
