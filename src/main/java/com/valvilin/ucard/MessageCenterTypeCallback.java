/*
 * Loads the message types for the message center into the activity's shared list and rebuilds the
 * headers. For the type whose id equals jumpPageId it makes that type current: a new
 * MessageListAdapter is bound to the list view, both titles show the type's name, paging state is
 * reset and the first page is requested. A null result goes to onBusinessError as a data-failure
 * toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MessageListAdapter;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.MessageType;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

class MessageCenterTypeCallback extends BaseResponseHandler<MessageType> {

    final MessageCenterActivity activity;

    public MessageCenterTypeCallback(MessageCenterActivity activity, Context context) {
        super(context, TypeReferenceFactory.MESSAGE_TYPE);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<MessageType> resp) {
        if (resp.getResult() == null) {
            onBusinessError(activity.getString(R.string.net_get_data_failed), resp);
        } else {
            activity.messageTypes.clear();
            activity.messageTypes.addAll(resp.getResult());
            LogUtil.debug("mMessageTypeList", "" + activity.messageTypes.size());
            activity.refreshHeaders();
            for (int i = 0; i < activity.messageTypes.size(); i++) {
                if (activity.messageTypes.get(i).getId().equals(activity.jumpPageId)) {
                    activity.msgTypeId = activity.messageTypes.get(i).getId();
                    // parseInt throws NumberFormatException if the type's count string is not a
                    // plain integer.
                    activity.unreadCount = Integer.parseInt(activity.messageTypes.get(i).getCount());
                    activity.messageAdapter = new MessageListAdapter(activity, activity.messages, activity.msgTypeId);
                    activity.messageListView.setAdapter(activity.messageAdapter);
                    activity.headerTitleView.setText(activity.messageTypes.get(i).getName());
                    activity.titlePopText.setText(activity.messageTypes.get(i).getName());
                    activity.canLoadMore = true;
                    // The index, page count and list are all reset before loadNextPage so no
                    // entries or paging from an earlier type carry over.
                    activity.pageIndex = 0;
                    activity.pageCount = 1;
                    activity.messages.clear();
                    activity.loadNextPage();
                }
            }

        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<MessageType> response) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
