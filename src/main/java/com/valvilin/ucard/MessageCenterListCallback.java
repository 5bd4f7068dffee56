/*
 * Receives one page of messages for the message center and merges it into the activity's shared
 * list: page 1 replaces the list, later pages append, and the page count and index come from the
 * reply. canLoadMore is set back to true on both success and error, which lets the scroll listener
 * request another page.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageCenterListCallback extends BaseResponseHandler<Message> {

    final MessageCenterActivity activity;

    public MessageCenterListCallback(MessageCenterActivity activity, Context context) {
        super(context, TypeReferenceFactory.MESSAGE);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Message> response) {
        activity.canLoadMore = true;
        activity.pageCount = response.getAllpage();
        activity.pageIndex = response.getPage();
        if (activity.pageIndex == 1) {
            activity.messages.clear();
        }
        if (response.getResult() != null) {
            activity.messages.addAll(response.getResult());
        }
        activity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<Message> response) {
        activity.canLoadMore = true;
        // On error an index above 1 is decremented, e.g. 3 becomes 2; an index of 1 or less is
        // left as it is.
        if (activity.pageIndex > 1) {
            activity.pageIndex--;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
