package com.valvilin.ucard;

import android.os.Handler;

/**
 * 除 ContentActivity.mainHandler 外，另一处显示未读消息数的界面在这里登记自己的 Handler
 * （不在时置 null）；AppUtils.updateUnreadBadge 向它发送 what=3、arg1=未读数。
 */
public final class HandlerHolder {

	public static Handler handler;
}
