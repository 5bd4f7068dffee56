/*
 * Sizes the limited image disc cache in kilobytes and makes sure it has an existing directory
 * before the base class takes it.
 */
package com.valvilin.ucard;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.LimitedDiscCache;

import java.io.File;

/**
 * 外部存储不可用时的图片磁盘缓存：放在应用自己的目录里，总大小有上限（以 KB 计），
 * 超出时先删最久没用过的文件。
 */
public class AppDiscCache extends LimitedDiscCache {

	public AppDiscCache(Context context, File cacheDir, int maxSizeKb) {
		// The limit is converted to bytes, e.g. 10240 KB gives 10485760; values above 2097151 KB
		// overflow int.
		super(usableDir(context, cacheDir), maxSizeKb * 1024);
	}

	/**
	 * 给定目录不存在就建出来；建不出来时退回应用的缓存目录。
	 */
	private static File usableDir(Context context, File cacheDir) {
		if (cacheDir.isDirectory() || cacheDir.mkdirs()) {
			return cacheDir;
		}
		return context.getCacheDir();
	}

	@Override
	protected int getSize(File file) {
		// Counts plain bytes, the same unit as the limit.
		return (int) file.length();
	}
}
