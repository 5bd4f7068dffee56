/*
 * Image-loading listener for the work-plan item detail screen that acts only when a load
 * completes. It then puts a copy of the bitmap cropped to a circle by BitmapUtil.circleCrop into
 * the target view. Cancelled, failed and started loads leave the view unchanged.
 */
package com.valvilin.ucard;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.util.BitmapUtil;

class ItemImageLoadListener implements
        ImageLoadingListener {
    final WorkPlanItemDetailActivity detailActivity;

    ItemImageLoadListener(WorkPlanItemDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * The target view is cast to ImageView, so this listener may only be attached to image views.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setImageBitmap(BitmapUtil.circleCrop(loadedImage));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
