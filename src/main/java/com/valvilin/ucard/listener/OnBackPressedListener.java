package com.valvilin.ucard.listener;

/**
 * 先于宿主 Activity 处理返回键的页面（如 Fragment）。
 */
public interface OnBackPressedListener {

	/**
	 * @return true 表示返回键已在这里处理，宿主不再处理
	 */
	boolean onBackPressed();
}
