/*
 * Shows one image from the IMAGE_URL extra, loaded through ImageLoader, and makes it zoomable once
 * loading completes by attaching PhotoView to the image view. The other load callbacks are left
 * empty.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends Activity implements View.OnClickListener, ImageLoadingListener {

    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        imageUrl = getIntent().getStringExtra("IMAGE_URL");
        // A missing or empty URL triggers back navigation.
        if (TextUtils.isEmpty(imageUrl)) {
            onBackPressed();
        }
        ImageView photo = (ImageView) findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(imageUrl, photo, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The attacher is created only once the bitmap is in place. PhotoViewAttacher hooks into
        // the ImageView itself, so the local reference is not kept.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher((ImageView) view);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
