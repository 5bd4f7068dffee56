/*
 * Loads a page of memos into the memo screen. Page 1 replaces the list and later pages are
 * appended. Both outcomes set the loading flag and stop the refresh spinner.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Memo;
import com.valvilin.ucard.bean.TypeReferenceFactory;

class MemoListCallback extends com.valvilin.ucard.net.BaseResponseHandler<Memo> {

    final MemoActivity activity;

    MemoListCallback(MemoActivity activity, Context context) {
        super(context, TypeReferenceFactory.MEMO);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Memo> response) {
        activity.loading = true;
        activity.refreshLayout.setRefreshing(false);
        activity.currentPage = response.getPage();
        activity.totalPages = response.getAllpage();
        // Only a first page clears the list, so a reload from page 1 starts the list over and
        // later pages extend it.
        if (activity.currentPage == 1) {
            activity.memos.clear();
        }
        if (response.getResult() != null) {
            activity.memos.addAll(response.getResult());
        }
        activity.memoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<Memo> response) {
        activity.loading = true;
        // Steps the page counter back by one, never below 1; for example, a failure while page 3
        // is stored leaves 2.
        if (activity.currentPage > 1) {
            activity.currentPage--;
        }
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
