/*
 * Picks app-private directories, preferring external storage when it is mounted and otherwise
 * falling back to internal files storage. Each returned path ends with a separator, so callers can
 * append a file name directly.
 */
package com.valvilin.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {

    public static String getCacheDirPath(Context context) {
        String cacheDirPath;
        if (isExternalStorageMounted()) {
            context.getExternalCacheDir();
            cacheDirPath = context.getExternalCacheDir() + File.separator;
        } else {
            cacheDirPath = context.getFilesDir() + File.separator;
        }
        return cacheDirPath;
    }

    public static boolean isExternalStorageMounted() {
        String state = android.os.Environment.getExternalStorageState();
        return state.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * When storage is not mounted, this returns a "Pictures" subfolder path under internal files
     * storage; it does not create the folder.
     */
    public static String getPicturesDirPath(Context context) {
        String picturesDirPath;
        if (isExternalStorageMounted()) {
            picturesDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        } else {
            picturesDirPath = context.getFilesDir() + File.separator + "Pictures" + File.separator;
        }
        return picturesDirPath;
    }
}
