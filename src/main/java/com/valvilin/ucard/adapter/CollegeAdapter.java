/*
 * Binds CollegeInfo records to rows of the item_position layout and reuses views through a
 * CollegeViewHolder kept in each row's tag. Thumbnails load through ImageLoader with this adapter
 * as listener, and that listener sets the finished bitmap unchanged.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.CollegeInfo;

import java.util.List;

public class CollegeAdapter extends BaseListAdapter<CollegeInfo> implements ImageLoadingListener {
  private ImageLoader imageLoader;

  public CollegeAdapter(Context context, List<CollegeInfo> list) {
    super(context, list);
    imageLoader = ImageLoader.getInstance();
  }

  @Override
  public View getView(int arg0, View convertView, ViewGroup arg2) {
    CollegeViewHolder holder;
    // A new row is inflated and its views are looked up once; a recycled row takes the holder from
    // its tag instead.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_position, null);
      holder = new CollegeViewHolder(this);
      holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
      holder.titleText = (TextView) convertView.findViewById(R.id.tv_usr_name);
      holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
      holder.userNameText = (TextView) convertView.findViewById(R.id.tv_usr_img);
      convertView.setTag(holder);
    } else {
      holder = (CollegeViewHolder) convertView.getTag();
    }
    CollegeInfo data = getItem(arg0);
    holder.titleText.setText(data.getTitle());
    // The company goes into the description field, and the user name goes into the view with id
    // tv_usr_img.
    holder.descriptionText.setText(data.getCompany());
    holder.userNameText.setText(data.getUser_name());
    imageLoader.displayImage(data.getIcon_thumb(), holder.avatar,
        this);
    // The filled row is handed to the base adapter's getView, and its result is returned.
    return super.getView(arg0, convertView, arg2);
  }

  @Override
  public void onLoadingCancelled(String arg0, View arg1) {

  }

  @Override
  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    ((ImageView) arg1).setImageBitmap(arg2);
  }

  @Override
  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

  }

  @Override
  public void onLoadingStarted(String arg0, View arg1) {

  }
}
