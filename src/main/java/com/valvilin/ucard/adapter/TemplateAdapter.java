/*
 * Shows templates as rows with a name, an image loaded by URL, and a frame marking the selected
 * template. Views are built once and their widgets cached in a holder. Later binds only refresh
 * the content. The row is returned directly, so it skips the base-class slide animation.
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
import com.valvilin.ucard.bean.Template;

import java.util.List;

public class TemplateAdapter extends BaseListAdapter<Template> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public TemplateAdapter(Context context, List<Template> templates) {
		super(context, templates);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TemplateViewHolder holder;

		// Fresh rows get their widgets looked up once and stored as the tag. Recycled rows reuse
		// that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_template, null);

			holder = new TemplateViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_category_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.iv_category_title);

			holder.frame = convertView.findViewById(R.id.v_frame);
			convertView.setTag(holder);
		} else {
			holder = (TemplateViewHolder) convertView.getTag();
		}

		Template category = getItem(position);
		holder.title.setText(category.getNameCn());
		// The image loads asynchronously into the recycled image view.
		imageLoader.displayImage(category.getTpl_96150(), holder.image);


		// Both branches are needed, because a recycled row keeps the frame visibility from the
		// template it showed before.
		if (category.isSelected()) {
			holder.frame.setVisibility(View.VISIBLE);
		} else {
			holder.frame.setVisibility(View.GONE);
		}

		return convertView;
	}
}
