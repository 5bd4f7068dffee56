/*
 * When a card's delete view is clicked, sends the delete request with the user id and the card's
 * id, and hands the reply to DeleteCardResponseCallback.
 */
package com.valvilin.ucard.adapter;

import android.view.View;

import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

class DeleteCardClickListener implements View.OnClickListener {
    final HistoryUserAdapter adapter;

    DeleteCardClickListener(HistoryUserAdapter adapter, User item) {
        this.adapter = adapter;
        this.item = item;
    }

    private final User item;

    @Override
    public void onClick(View v) {
        // The callback compares these adapter fields with the saved user to decide whether the
        // deleted card was the one last used.
        adapter.wid=item.getWid();
        adapter.bid=item.getBid();
        ApiClient.getInstance().post(ApiEndpoints.delCardUrl, RequestParamsFactory
                        .buildUidIdParams(adapter.context, UserPrefs.getUid(adapter.context), item.getUserCardId()),
                new DeleteCardResponseCallback(adapter, adapter.context, item));
    }
}
