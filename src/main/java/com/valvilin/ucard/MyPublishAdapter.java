/*
 * Backs the list of published items by reading rows straight from the owning activity's
 * publishItems, so changes to that list appear after notifyDataSetChanged. Row views are reused
 * through a PublishViewHolder kept as the view tag.
 */
package com.valvilin.ucard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.CollegeInfoPerson;

class MyPublishAdapter extends BaseAdapter {

	MyPublishAdapter(MyPublishActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.publishItems.size();
	}

	public Object getItem(int position) {
		return activity.publishItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type "1" shows title and company; "2" and "3" show the title and make the company invisible,
	 * which keeps its space in the row. Any other type sets nothing, so a reused row keeps the
	 * text of the item it showed before.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		PublishViewHolder holder;
		CollegeInfoPerson info;
		info = (CollegeInfoPerson) getItem(position);
		com.valvilin.util.LogUtil.log("item", "" + info.getType());
		if (view == null) {
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_approv, null);
			holder = new PublishViewHolder(this);
			holder.typeView = (TextView) view.findViewById(R.id.tv_app_type);
			holder.positionView = (TextView) view
					.findViewById(R.id.tv_app_position);
			holder.companyView = (TextView) view
					.findViewById(R.id.tv_app_company);
			view.setTag(holder);
		} else {
			holder = (PublishViewHolder) view.getTag();
		}
		// 1 + "" is the string "1", so the type is compared as text; a null type would throw here.
		if (info.getType().equals(1 + "")) {
			holder.typeView.setText(R.string.employment_recommend);
			holder.positionView.setText(info.getTitle());
			holder.companyView.setText(info.getCompany());
			// a recycled row may have the company hidden
			holder.companyView.setVisibility(View.VISIBLE);
		}
		if (info.getType().equals(2 + "")) {
			holder.typeView.setText(R.string.my_dream);
			holder.positionView.setText(info.getTitle());
			holder.companyView.setVisibility(View.INVISIBLE);
		}
		if (info.getType().equals(3 + "")) {
			holder.typeView.setText(R.string.business_world);
			holder.positionView.setText(info.getTitle());
			holder.companyView.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	final MyPublishActivity activity;
}
