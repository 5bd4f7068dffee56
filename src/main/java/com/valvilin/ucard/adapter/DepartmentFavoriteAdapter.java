/*
 * Renders Department items as rows with a name and a count, inflating the layout only for new
 * views and reusing the holder stored in the tag otherwise. The avatar view is looked up but never
 * given an image.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.Department;

import java.util.List;

public class DepartmentFavoriteAdapter extends BaseListAdapter<Department> {

	public DepartmentFavoriteAdapter(Context context, List<Department> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentFavoriteHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_department_favorite, null);
			holder = new DepartmentFavoriteHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_dep_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_dep_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			
			// The count view is hidden once, when the row is created. Nothing here shows it again,
			// so the text set below keeps its space but stays invisible.
			holder.count.setVisibility(View.INVISIBLE);
			
			convertView.setTag(holder);
		} else {
			holder = (DepartmentFavoriteHolder) convertView.getTag();
		}

		Department item = getItem(position);
		holder.name.setText(item.getName());
		// A null count and "0" both display as "0"; any other string is shown unchanged.
		holder.count.setText((item.getCount() == null || item.getCount()
				.equals("0")) ? ("0") : item.getCount());

		return convertView;
	}
}
