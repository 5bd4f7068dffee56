/*
 * Stores the first result entry's notice flag in the activity's shared noticeState, then has the
 * activity redraw its notice menu; business errors are ignored.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.NoticeStatus;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageCenterNoticeStatusCallback extends BaseResponseHandler<NoticeStatus> {

	final MessageCenterActivity activity;

	public MessageCenterNoticeStatusCallback(MessageCenterActivity activity, Context context) {
		super(context, TypeReferenceFactory.NOTICE_STATUS);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<NoticeStatus> response) {
		// Any exception, such as a null or empty result list, falls back to state 0, so the menu
		// is still updated.
		try {
			
			activity.noticeState = response.getResult().get(0).getIsNotice();
		} catch (Exception e) {
			e.printStackTrace();
			activity.noticeState = 0;
		}
		
		activity.updateNoticeMenu();
	}

	@Override
	public void onBusinessError(String error,
			BasicResponse<NoticeStatus> response) {

	}
}
