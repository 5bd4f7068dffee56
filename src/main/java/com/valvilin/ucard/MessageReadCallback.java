package com.valvilin.ucard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;

class MessageReadCallback extends BaseResponseHandler<BasicResponseObject> {
	
	final MessageCenterActivity activity;

	public MessageReadCallback(MessageCenterActivity activity, Context context) {
		super(context, TypeReferenceFactory.BASE_BEAN);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		
		int code =0;
		
		try {
			// A null response or result list shows a failure toast and leaves the count and the
			// message status unchanged.
			code = response.getResult().get(0).getCode();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		
		LogUtil.debug("onSuccess",""+activity.unreadCount);
		// Only code 1 updates the view; any other code does nothing.
		switch (code) {
		case 1:
			
			// Expects each row to be a LinearLayout whose first child is a LinearLayout holding
			// the unread count TextView at index 1. The type rows are header views, which the
			// list's adapter hands back whether they are on screen or scrolled off.
			LinearLayout itemView = (LinearLayout) ((LinearLayout) activity.messageListView.getAdapter()
					.getView(activity.selectedPosition, null, activity.messageListView)).getChildAt(0);
			
			activity.msgCountView = (TextView) itemView.getChildAt(1);
			
			// The badge shows the count after this read. With 1 unread it is hidden rather than
			// showing 0, and unreadCount is lowered only afterwards.
			if(activity.unreadCount-1==0){
				activity.msgCountView.setVisibility(View.INVISIBLE);
			} else {
				activity.msgCountView.setVisibility(View.VISIBLE);
				activity.msgCountView.setText(""+(activity.unreadCount-1));
			}
				--activity.unreadCount;
				activity.selectedMessage.setStatus(1);
				activity.messageAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void onBusinessError(String error,
			BasicResponse<BasicResponseObject> response) {

	}
}
