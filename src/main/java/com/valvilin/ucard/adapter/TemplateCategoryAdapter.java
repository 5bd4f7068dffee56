/*
 * Shows template categories as rows with a name and an image loaded by URL, caching widgets in a
 * holder. It then hands the bound row to the base class, which slides it in horizontally when it
 * shows a new position.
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
import com.valvilin.ucard.bean.TemplateCategory;

import java.util.List;

public class TemplateCategoryAdapter extends BaseListAdapter<TemplateCategory> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public TemplateCategoryAdapter(Context context,
			List<TemplateCategory> categories) {
		super(context, categories);
		// Style 1 selects left and right slides in getAnimationRes.
		setAnimationStyle(1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_template_category, null);

			holder = new CategoryViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_category_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.iv_category_title);
			// The holder tag is also what the base class reads to track positions for its
			// animation.
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		TemplateCategory category = getItem(position);
		holder.title.setText(category.getNameCn());
		imageLoader.displayImage(category.getTpl_3232(), holder.image);

		// The base class may animate the row, and it returns the same view.
		return super.getView(position, convertView, parent);
	}
}
