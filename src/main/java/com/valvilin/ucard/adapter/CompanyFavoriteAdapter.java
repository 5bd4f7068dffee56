/*
 * Binds companies to rows of item_company_favorite, showing the name, address, logo and an
 * optional count label. The showCount flag is fixed at construction and defaults to true; it
 * decides whether the count can appear at all. The logo loads through the shared ImageLoader, and
 * row views are cached in a CompanyFavoriteViewHolder kept as the tag.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.Company;

import java.util.List;

public class CompanyFavoriteAdapter extends BaseListAdapter<Company> {

	public CompanyFavoriteAdapter(Context context, List<Company> items) {
		this(context, items, true);
	}

	public CompanyFavoriteAdapter(Context context, List<Company> items, boolean showCount) {
		super(context, items);
		this.showCount = showCount;
	}

	/**
	 * When false, every row hides its count label, whatever the company holds.
	 */
	private boolean showCount;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyFavoriteViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_company_favorite, null);

			holder = new CompanyFavoriteViewHolder(this);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_com_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_com_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_com_addr);
			holder.count = (TextView) convertView.findViewById(R.id.tv_usr_count);

			convertView.setTag(holder);
		} else {
			holder = (CompanyFavoriteViewHolder) convertView.getTag();
		}

		Company company = getItem(position);
		holder.name.setText(company.getName());
		holder.address.setText(company.getAddress());
		
		String count = company.getCount();
		
		// Visibility is set on every branch because rows are recycled. A row hidden for a null or
		// empty count must be shown again when it is bound to a company that has one.
		if (showCount) {
			if (TextUtils.isEmpty(count)) {
				holder.count.setVisibility(View.GONE);
			} else {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(company.getCount());
			}
		} else {
			holder.count.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(company.getLogo(), holder.logo);

		return super.getView(position, convertView, parent);
	}
}
