/*
 * Adds one page of college info to CampusFragment's list. It copies the server's page number and
 * page count into the fragment and sets canRequest so another request can be made. On a business
 * error only the progress dialog is closed.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CollegeInfo;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CollegeInfoCallback extends BaseResponseHandler<CollegeInfo> {

    final CampusFragment fragment;

    public CollegeInfoCallback(CampusFragment fragment, Context context) {
        super(context, TypeReferenceFactory.COLLEGE_INFO);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BasicResponse<CollegeInfo> response) {
        fragment.canRequest = true;
        fragment.maxPage = response.getAllpage();
        fragment.page = response.getPage();
        fragment.progressDialog.cancel();
        // A reply for page 1 replaces the rows, while a later page adds to them; for example, page
        // 3 keeps the rows from pages 1 and 2 and appends its own.
        if (fragment.page == 1) {
            fragment.collegeList.clear();
        }
        if (response.getResult() != null) {
            fragment.collegeList.addAll(response.getResult());
        }
        fragment.collegeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<CollegeInfo> response) {
        fragment.progressDialog.cancel();
    }
}
