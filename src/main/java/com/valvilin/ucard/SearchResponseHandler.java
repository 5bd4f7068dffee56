/*
 * Parses search replies for a SearchResultsFragment and merges them into its result list. The
 * fragment's type picks the reply shape, 1 for users and 2 for companies. Page and allPages are
 * copied from the reply before the success check; then page 1 replaces the list and later pages
 * append to it. Replies are ignored unless this handler is still the fragment's responseCallback.
 * Each handled reply, good or bad, re-enables loading and stops the refresh spinner.
 */
package com.valvilin.ucard;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiResponseHandler;

class SearchResponseHandler extends ApiResponseHandler {
    final SearchResultsFragment fragment;

    SearchResponseHandler(SearchResultsFragment fragment2) {
        super();

        fragment = fragment2;
    }

    @Override
    public void onError(int status, int message, String response) {
        // A refresh installs a new handler, so a reply for a superseded search leaves the fragment
        // untouched.
        if (fragment.responseCallback != this) {
            return;
        }
        fragment.canLoad = true;
        fragment.refreshLayout.setRefreshing(false);
        // message is a string resource id, which is why the parse and data failures below pass
        // R.string values.
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int status, String content) {
        if (fragment.responseCallback != this) {
            return;
        }
        BasicResponse<User> users = null;
        BasicResponse<Company> companies = null;

        fragment.canLoad = true;
        fragment.refreshLayout.setRefreshing(false);
        // A parse exception, e.g. from malformed JSON, goes through onError with a generic
        // message; onError checks ownership again and resets the same flags.
        try {
            // For a type other than 1 or 2, nothing is parsed and the second switch does nothing
            // either.
            switch (fragment.type) {
                case 1:
                    users = JSON.parseObject(content, new UserResponseType(this));
                    fragment.page = users.getPage();
                    fragment.allPages = users.getAllpage();
                    break;
                case 2:
                    companies = JSON.parseObject(content, new CompanyResponseType(this));
                    fragment.page = companies.getPage();
                    fragment.allPages = companies.getAllpage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(status, R.string.net_status_unknow_error, content);
            return;
        }
        switch (fragment.type) {
            case 1:
                if (users != null && users.getSuccess()) {
                    // Page 1 means a fresh search, so old results are cleared; e.g. after a
                    // refresh page 1 replaces the list, while page 3 is appended after pages 1 and
                    // 2.
                    if (fragment.page == 1) {
                        fragment.results.clear();
                    }
                    if (users.getResult() != null) {
                        fragment.results.addAll(users
                                .getResult());
                    }
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    onError(status, R.string.net_get_data_failed, content);
                }
                break;
            case 2:
                if (companies != null && companies.getSuccess()) {
                    if (fragment.page == 1) {
                        fragment.results.clear();
                    }
                    if (companies.getResult() != null) {
                        fragment.results.addAll(companies
                                .getResult());
                    }
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    onError(status, R.string.net_get_data_failed, content);
                }
                break;
        }
    }
}
