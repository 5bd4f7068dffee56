/*
 * Lists the user's stored cards with avatar, name and company, and can show a delete button on
 * each row. On each bind, the row's delete view gets a new DeleteCardClickListener for the item
 * now shown. That listener and DeleteCardResponseCallback share this adapter's bid, wid, items and
 * context to remove the card and update the saved login state.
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
import com.valvilin.ucard.bean.User;

import java.util.List;

/**
 * 历史用户列表adapter
 *
 */
public class HistoryUserAdapter extends BaseListAdapter<User> {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean showDelete;
    /**
     * Set from the card whose delete was clicked last, and read by DeleteCardResponseCallback.
     */
    String bid,wid;
    int selectedPosition2;

	/**
	 * @param showDelete 是否显示删除
	 */
	public HistoryUserAdapter(Context context, List<User> list, boolean showDelete) {
		super(context, list);
		// Fixed at construction; when false, the delete view is made INVISIBLE, which keeps its
		// space in the row.
		this.showDelete = showDelete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        // Overwritten on every getView call, so it holds the position that was drawn last.
        selectedPosition2=position;
		HistoryUserViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history_user, null);

			holder = new HistoryUserViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.describeView = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete_card);

			convertView.setTag(holder);
		} else {
			holder= (HistoryUserViewHolder) convertView.getTag();
		}

		final User item = getItem(position);
		holder.nameView.setText(item.getUserName());
		holder.describeView.setText(item.getCompanyName());
		// The avatar is loaded asynchronously by the shared loader into the reused image view.
		imageLoader.displayImage(item.getIcon(), holder.avatar);
        //判断是否显示删除
		if (showDelete)
			holder.deleteView.setVisibility(View.VISIBLE);
		else
			holder.deleteView.setVisibility(View.INVISIBLE);
		//点击删除名片
		holder.deleteView.setOnClickListener( new DeleteCardClickListener(this, item));

		return convertView;
	}

}
