/*
 * Shows search results in one of two row styles, chosen by the type fixed at construction. Type 1
 * lists User favorites with a circle-cropped avatar; type 2 lists Company results with name,
 * address, user count and logo. Each style keeps its views in its own holder in the row's tag, and
 * the filled row passes through the base adapter's getView.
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
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.BitmapUtil;

import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<Object> implements ImageLoadingListener {
  /**
   * Set once, so every row of one adapter uses the same layout, and a recycled row's tag always
   * holds the matching holder type.
   */
  private int type;
  private ImageLoader imageLoader;

  /**
   * The list holds Object; its elements must be User for type 1 and Company for type 2, or the
   * casts in getView throw.
   */
  public SearchResultAdapter(Context context, int type, List<Object> list) {
    super(context, list);
    this.type = type;
    imageLoader = ImageLoader.getInstance();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = null;
    FavoriteViewHolder favoriteHolder;
    CompanyViewHolder companyHolder;
    User favoriteBean;
    Company companyBean;

    // Any type other than 1 or 2 falls to default, and getView returns null as the row.
    switch (type) {
      case 1: // favorite
        if (convertView == null) {
          convertView =
              LayoutInflater.from(context).inflate(R.layout.item_search_result_favorite, null);
          favoriteHolder = new FavoriteViewHolder(this);
          favoriteHolder.descText = (TextView) convertView.findViewById(R.id.tv_usr_discribe);
          favoriteHolder.nameText = (TextView) convertView.findViewById(R.id.tv_usr_name);
          favoriteHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
          convertView.setTag(favoriteHolder);
        } else {
          favoriteHolder = (FavoriteViewHolder) convertView.getTag();
        }
        view = convertView;
        favoriteBean = (User) getItem(position);
        favoriteHolder.nameText.setText(favoriteBean.getUserName());
        // This adapter is the listener, so the avatar bitmap arrives in onLoadingComplete and is
        // circle-cropped there.
        imageLoader.displayImage(favoriteBean.getIcon(), favoriteHolder.avatar,
            this);
        // Both branches return whatever the base getView makes of the filled row.
        view = super.getView(position, view, parent);
        break;
     case 2: // global
        if (convertView == null) {
          convertView =
              LayoutInflater.from(context).inflate(R.layout.item_search_result_global, null);
          companyHolder = new CompanyViewHolder(this);
          companyHolder.nameText = (TextView) convertView.findViewById(R.id.tv_com_name);
          companyHolder.addressText = (TextView) convertView.findViewById(R.id.tv_com_addr);
          companyHolder.countText = (TextView) convertView.findViewById(R.id.tv_usr_count);
          companyHolder.logo = (ImageView) convertView.findViewById(R.id.iv_com_img);
          convertView.setTag(companyHolder);
        } else {
          companyHolder = (CompanyViewHolder) convertView.getTag();
        }
        view = convertView;
        companyBean = (Company) getItem(position);
        companyHolder.nameText.setText(companyBean.getName());
        companyHolder.addressText.setText(companyBean.getAddress());
        companyHolder.countText.setText(companyBean.getCount());
        // The logo loads without a listener, so it is shown as delivered, not cropped.
        imageLoader.displayImage(companyBean.getLogo(), companyHolder.logo);
        view = super.getView(position, view, parent);
        break;
      default:
        break;
    }
    return view;
  }

  @Override
  public void onLoadingCancelled(String arg0, View arg1) {

  }

  @Override
  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    ((ImageView) arg1).setImageBitmap(BitmapUtil.circleCrop(arg2));
  }

  @Override
  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

  }

  @Override
  public void onLoadingStarted(String arg0, View arg1) {

  }
}
