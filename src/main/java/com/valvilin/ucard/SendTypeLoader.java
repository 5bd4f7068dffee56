package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Receives the full card of the user chosen for one side of the exchange and shows it on that
 * side.
 */
class SendTypeLoader extends BaseResponseHandler<User> {

    final ExchangeContactActivity activity;

    private SendType sendType;

    public SendTypeLoader(ExchangeContactActivity activity, Context context, SendType sendType) {
        super(context, TypeReferenceFactory.USER);
        this.activity = activity;
        this.sendType = sendType;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        // A null result or a null first entry leaves the side as it was.
        if (response.getResult() == null || response.getResult().get(0) == null) {
            Toast.makeText(activity, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        User user = response.getResult().get(0);
        switch (sendType) {
            case SEND_WHAT:
                activity.selfUser = user;
                break;
            case SEND_TO:
                activity.targetUser = user;
                break;
        }
        activity.showUserCard(sendType);
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<User> errResponse) {
        Toast.makeText(activity, errMessage, Toast.LENGTH_SHORT).show();
    }
}
