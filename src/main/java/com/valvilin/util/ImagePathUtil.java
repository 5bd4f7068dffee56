/*
 * Maps a URL to a file path in the PathUtil image directory, named after the text following the
 * last slash. Thumbnails get a "th" prefix, so "a/b/c.jpg" becomes ".../c.jpg" or ".../thc.jpg". A
 * URL without a slash uses the whole string as the name.
 */
package com.valvilin.util;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

/**
 * 图片本地路径生成类
 */
public class ImagePathUtil {

    /**
     * @param url 要修改的路径
     * @return 修改后的路径
     */
    public static String getImagePath(String url) {
        String imageName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String imagePath = PathUtil.getInstance().getImagePath()
                + "/" + imageName;
        EMLog.d("msg", "image path:" + imagePath);
        return imagePath;
    }

    public static String getThumbnailPath(String url) {
        String thumbName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String thumPath = PathUtil.getInstance().getImagePath()
                + "/" + "th" + thumbName;
        EMLog.d("msg", "thum image path:" + thumPath);
        return thumPath;
    }

}
