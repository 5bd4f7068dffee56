package com.valvilin.ucard;

import android.os.Handler;

import com.valvilin.ucard.net.ActionCallback;

/**
 * On a successful removal, drops selectedUser from the results shown here. It then posts message 1
 * to MyFavoriteFragment.handler and to every non-null handler in CompanyFavoriteActivity.handlers.
 */
class RemoveUserCallback implements ActionCallback {
    final SearchResultsFragment fragment;

    RemoveUserCallback(SearchResultsFragment fragment2) {
        super();

        fragment = fragment2;
    }

    @Override
    public void onSuccess() {
        fragment.setProgressVisible(false);
        // remove(Object) matches by equals and removes only the first match.
        fragment.results.remove(fragment.selectedUser);
        fragment.adapter.notifyDataSetChanged();
        if (MyFavoriteFragment.handler != null)
            MyFavoriteFragment.handler.obtainMessage(1).sendToTarget();
        if (CompanyFavoriteActivity.handlers != null)
            for (Handler h : CompanyFavoriteActivity.handlers)
                if (h != null)
                    h.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        fragment.setProgressVisible(false);
    }
}
