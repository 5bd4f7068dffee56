/*
 * Loads message types for the paged message screen: the list is replaced, the pager adapter
 * refreshed, the title set to the first type and the indicator sized to the type count. The pager
 * then moves to the type whose numeric id equals initialPage. A null result is reported through
 * onBusinessError as a data-failure toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.MessageType;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageTypeCallback extends BaseResponseHandler<MessageType> {

    final MessageActivity activity;

    public MessageTypeCallback(MessageActivity activity, Context context) {
        super(context, TypeReferenceFactory.MESSAGE_TYPE);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<MessageType> response) {
        if (response.getResult() == null) {
            onBusinessError(activity.getString(R.string.net_get_data_failed), response);
        } else {
            activity.messageTypes.clear();
            activity.messageTypes.addAll(response.getResult());
            activity.pagerAdapter.notifyDataSetChanged();
            activity.titleView.setText(activity.messageTypes.get(0).getName());
            activity.pageIndicator.setTotal(activity.messageTypes.size());
            for (int i = 0; i < activity.messageTypes.size(); i++) {
                // If no id matches, the pager keeps its current item; if several match, the last
                // match is selected.
                if (activity.initialPage == activity.messageTypes.get(i).getId().intValue()) {
                    activity.viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onBusinessError(String msg,
                                BasicResponse<MessageType> response) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
