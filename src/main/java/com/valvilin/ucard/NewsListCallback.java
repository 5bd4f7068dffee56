/*
 * Puts one page of news into CampusFragment's newsItems and refreshes its adapter. It records the
 * server's page and page count and sets canRequest so another request can be made. Page 1 replaces
 * the list and other pages append to it.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.NewsList;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class NewsListCallback extends BaseResponseHandler<NewsList> {

    final CampusFragment fragment;

    public NewsListCallback(CampusFragment fragment, Context context) {
        super(context, TypeReferenceFactory.NEWS_LIST);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BasicResponse<NewsList> response) {
        fragment.canRequest = true;
        fragment.swipeRefresh.setRefreshing(false);
        fragment.maxPage = response.getAllpage();
        fragment.page = response.getPage();
        if (fragment.page == 1) {
            fragment.newsItems.clear();
        }
        if (response.getResult() != null) {
            fragment.newsItems.addAll(response.getResult());
        }
        fragment.newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<NewsList> response) {
        // A business error also allows requests again and stops the swipe spinner, but the
        // fragment's page is not rolled back before the server message is shown.
        fragment.canRequest = true;
        fragment.swipeRefresh.setRefreshing(false);
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
