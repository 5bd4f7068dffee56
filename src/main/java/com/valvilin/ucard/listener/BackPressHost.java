package com.valvilin.ucard.listener;

/**
 * 可以让一个 OnBackPressedListener 先处理返回键的 Activity；传 null 取消。
 */
public interface BackPressHost {

	void setOnBackPressedListener(OnBackPressedListener listener);
}
