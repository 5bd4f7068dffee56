/*
 * Picks the sizes a camera can record at, falling back to its preview sizes when it reports no
 * separate video list.
 */
package com.valvilin.ucard.media.camera;

import android.hardware.Camera;

import java.util.List;

public final class CameraUtils {

	/**
	 * 可用于录像的尺寸：相机单独列出的录像尺寸；没有单独列出时录像尺寸与预览尺寸相同。
	 */
	public static List<Camera.Size> getSupportedSizes(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
		if (sizes == null) {
			sizes = parameters.getSupportedPreviewSizes();
		}
		return sizes;
	}
}
