/*
 * Binds push notifications after the server reports the notice status. The bind goes ahead only if
 * the first result item's isNotice is exactly 1; any exception while reading it, including a null
 * or empty list, stops the bind without a message. Push is then bound and tags registered using
 * the application context. Business errors are ignored.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.NoticeStatus;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;
import com.valvilin.util.PushHelper;

class PushBindCallback extends BaseResponseHandler<NoticeStatus> {
	final MyCardFragment	owner;

	public PushBindCallback(MyCardFragment owner, Context context) {
		super(context, TypeReferenceFactory.NOTICE_STATUS);
		this.owner = owner;
	}

	@Override
	public void onResponse(BasicResponse<NoticeStatus> response) {
		try {
			if (response.getResult().get(0).getIsNotice() != 1)
				return;
		} catch (Exception e) {
			return;
		}
		LogUtil.debug("Bind Push", "Bind Server");
		// The fragment may have detached while the request ran; without an activity there is no
		// context to bind with.
		if (owner.getActivity() == null)
			return;
		Context appContext = owner.getActivity().getApplicationContext();
		PushHelper.bindPush(appContext);
		LogUtil.debug("Bind Push", "Bind Tag");
		PushHelper.bindTags(appContext);
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<NoticeStatus> response) {
	}
}
