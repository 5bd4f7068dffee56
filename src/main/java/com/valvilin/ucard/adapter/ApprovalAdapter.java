/*
 * Binds approval items to rows of item_approval, showing a one-based number, the title, the time
 * and a status label. A row is inflated once, and its four text views are cached in an
 * ApprovalViewHolder kept as the tag, so recycled rows reuse them. The filled row is then returned
 * through the base adapter's getView.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.Approval;

import java.util.List;

public class ApprovalAdapter extends BaseListAdapter<Approval> {

	public ApprovalAdapter(Context context, List<Approval> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_approval, null);

			holder = new ApprovalViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.number = (TextView) convertView.findViewById(R.id.tv_no);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);

			convertView.setTag(holder);
		} else {
			holder = (ApprovalViewHolder) convertView.getTag();
		}

		Approval activity = getItem(position);
		holder.number.setText(new StringBuilder(String.valueOf(position + 1)).append(".").toString());
		holder.title.setText(activity.getTitle());
		holder.time.setText(activity.getTime());
		// Status 0, 1 and 2 pick the approving, pass and no_pass strings. Any other value leaves
		// the label untouched, so a recycled row keeps the status text of the item it showed
		// before.
		switch (activity.getStatus()) {
		case 0:
			holder.status.setText(context.getResources().getString(R.string.approving));
			break;
		case 1:
			holder.status.setText(context.getResources().getString(R.string.pass));
			break;
		case 2:
			holder.status.setText(context.getResources().getString(R.string.no_pass));
			break;
		default:
			break;
		}

		return super.getView(position, convertView, parent);
	}

}
