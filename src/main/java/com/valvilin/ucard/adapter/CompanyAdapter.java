/*
 * Fills item_company rows from Company beans, creating a CompanyListViewHolder when a row is first
 * inflated and getting it back from the row tag when the row is recycled. Logos load
 * asynchronously through the shared ImageLoader. The filled row is passed to
 * BaseListAdapter.getView and its result returned.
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
import com.valvilin.ucard.bean.Company;

import java.util.List;

/**
 * Lists companies with logo, name, address and member count.
 */
public class CompanyAdapter extends BaseListAdapter<Company> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;

	public CompanyAdapter(Context context, List<Company> companies) {
		super(context, companies);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_company, null);
			holder = new CompanyListViewHolder(this);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_com_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_com_name);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_com_addr);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_usr_count);
			// The tag lets a recycled row skip its four findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (CompanyListViewHolder) convertView.getTag();
		}

		Company company = getItem(position);
		holder.nameText.setText(company.getName());
		holder.addressText.setText(company.getAddress());
		holder.countText.setText(company.getCount());
		// No listener is passed, so logos show as loaded, not circle-cropped like avatars in the
		// other lists.
		imageLoader.displayImage(company.getLogo(), holder.logo);

		// The row goes through the base adapter's getView before being returned.
		return super.getView(position, convertView, parent);
	}
}
