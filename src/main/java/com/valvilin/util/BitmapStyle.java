/*
 * Picks the border width and colour that applyStyle draws around a bitmap.
 */
package com.valvilin.util;

public enum BitmapStyle {
    /**
     * 白色微透明大边框
     */
    BASIC,
    /**
     * 蓝色边框
     */
    BLUE,
    /**
     * 白色边框
     */
    WHITE
}
