package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

class UpdateStatusCallback extends
        BaseResponseHandler<BasicResponseObject> {

    final MessageListFragment owner;

    public UpdateStatusCallback(MessageListFragment owner1, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        owner = owner1;
    }

    @Override
    public void onBusinessError(String status, BasicResponse<BasicResponseObject> response) {
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        try {
            switch (response.getResult().get(0).getCode()) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        UserPrefs.saveMessageCount(context, UserPrefs.getMessageCount(context) - 1);
        AppUtils.updateUnreadBadge(context);
        owner.selectedMessage.setStatus(1);
        owner.adapter.notifyDataSetChanged();
    }
}
