/*
 * Reads the current notice setting into the activity's noticeStatus and then refreshes the notice
 * menu item. Any exception while reading the first result, such as a null or empty result, falls
 * back to 0; business errors give no feedback.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.NoticeStatus;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class NoticeStatusCallback extends BaseResponseHandler<NoticeStatus> {

        final MessageActivity activity;

        public NoticeStatusCallback(MessageActivity activity, Context context) {
            super(context, TypeReferenceFactory.NOTICE_STATUS);
            this.activity = activity;
        }

        @Override
        public void onResponse(BasicResponse<NoticeStatus> response) {
            try {
                activity.noticeStatus = response.getResult().get(0).getIsNotice();
            } catch (Exception e) {
                e.printStackTrace();
                activity.noticeStatus = 0;
            }
            // Runs after both the read and the fallback, so the menu item matches the stored
            // value.
            activity.updateNoticeMenuItem();
        }

        @Override
        public void onBusinessError(String msg,
                                    BasicResponse<NoticeStatus> response) {
        }
    }
