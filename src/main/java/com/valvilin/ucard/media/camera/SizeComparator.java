/*
 * Sorting camera sizes with this comparator puts the narrowest first, ties going to the lower
 * height; only identical dimensions compare as 0.
 */
package com.valvilin.ucard.media.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 相机尺寸从小到大：先比宽，宽相同再比高。
 */
public class SizeComparator implements Comparator<Camera.Size> {

	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		if (lhs.width != rhs.width) {
			return lhs.width < rhs.width ? -1 : 1;
		}
		return lhs.height < rhs.height ? -1 : (lhs.height == rhs.height ? 0 : 1);
	}
}
