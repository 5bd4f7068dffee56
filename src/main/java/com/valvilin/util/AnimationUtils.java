/*
 * Loads an animation resource and starts it on the view at once; the platform AnimationUtils is
 * named in full because this class shares its simple name.
 */
package com.valvilin.util;

import android.content.Context;
import android.view.View;

public final class AnimationUtils {

	/**
	 * 在视图上播放动画资源 animRes（如 R.anim.push_left_in）。
	 */
	public static void playAnimation(Context context, View view, int animRes) {
		view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, animRes));
	}
}
