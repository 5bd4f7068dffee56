/*
 * Binds company categories to rows of item_company_category, showing each category's titleCn text
 * and its icon. The icon is loaded through the shared ImageLoader instance. A row is inflated
 * once, its views are cached in a CompanyCategoryViewHolder kept as the tag, and the filled row is
 * returned through the base adapter's getView.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.CompanyCategory;

import java.util.List;

/**
 * 
 * 类描述：企业类别适配器
 * 
 * 
 */
public class CompanyCategoryAdapter extends BaseListAdapter<CompanyCategory> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public CompanyCategoryAdapter(Context context, List<CompanyCategory> categories) {
		super(context, categories);
		// Passes style 1 to the base adapter's animation setting; the other adapters here never
		// call it.
		this.setAnimationStyle(1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyCategoryViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_company_category, null);

			mHolder = new CompanyCategoryViewHolder(this);
			mHolder.image = (ImageView) convertView.findViewById(R.id.iv_category_image);
			mHolder.title = (TextView) convertView.findViewById(R.id.iv_category_title);

			convertView.setTag(mHolder);
		} else {
			mHolder = (CompanyCategoryViewHolder) convertView.getTag();
		}

		CompanyCategory category = getItem(position);
		mHolder.title.setText(category.getTitleCn());
		imageLoader.displayImage(category.getIcon(), mHolder.image);

		return super.getView(position, convertView, parent);
	}

}
