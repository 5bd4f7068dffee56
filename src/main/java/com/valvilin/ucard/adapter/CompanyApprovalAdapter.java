/*
 * Binds CompanyApproval items to list rows showing an avatar, user name, company name, application
 * time and approval status. A row layout is inflated only when no recycled view is passed in; its
 * child views are cached in a DiscussViewHolder stored as the view's tag, and every call rebinds
 * them from the item at that position. Status codes "0", "1" and "2" each pick a label and a
 * colour.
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
import com.valvilin.ucard.bean.CompanyApproval;
import com.valvilin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompanyApprovalAdapter extends BaseListAdapter<CompanyApproval> {

	private ImageLoader imageLoader;
	/**
	 * Holds the same list reference passed to the base class, and getView reads items from it, so
	 * both see the same contents.
	 */
	private List<CompanyApproval> approvals;

	public CompanyApprovalAdapter(Context context,
			List<CompanyApproval> approvals) {
		super(context, approvals);
		this.approvals = approvals;

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussViewHolder dviewHolder = null;
		if (convertView == null) {
			dviewHolder = new DiscussViewHolder(this);
			// The holder is created and tagged only for a fresh view; recycled views reuse the
			// tagged holder and skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_company_approval, null);

			dviewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_usr_img);

			dviewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_name);

			dviewHolder.timeView = (TextView) convertView
					.findViewById(R.id.tv_company);

			dviewHolder.hostView = (TextView) convertView
					.findViewById(R.id.tv_apply_time);

			dviewHolder.statusView = (TextView) convertView
					.findViewById(R.id.tv_approval_status);

			convertView.setTag(dviewHolder);
		} else {
			dviewHolder = (DiscussViewHolder) convertView.getTag();
		}

		CompanyApproval item = approvals.get(position);
		imageLoader.displayImage(item.getIcon_thumb(), dviewHolder.icon,
				new AvatarLoadListener(this, dviewHolder));
		dviewHolder.titleView.setText(item.getUser_name());

		// timeView is bound to tv_company and receives the company name; hostView is bound to
		// tv_apply_time and receives the time.
		dviewHolder.timeView.setText(item.getName_cn());
		
		LogUtil.debug("time", item.getAdd_time());
		// add_time is parsed as seconds since the epoch and multiplied by 1000 for Date; for
		// example "1500000000" becomes 1500000000000 ms. A null or non-numeric value makes
		// parseLong throw, and the result is formatted in the default time zone.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(Long.parseLong(item.getAdd_time()) * 1000));
		dviewHolder.hostView.setText(time);
		
		// A status other than the three codes sets neither text nor colour, so a recycled row
		// keeps the previous item's status. A null status throws here.
		if (item.getStatus().equals("0")) {
			dviewHolder.statusView.setText(context.getResources().getString(
					R.string.no_appro));
			dviewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.text_campus));
		} else if (item.getStatus().equals("1")) {
			dviewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.red));
			dviewHolder.statusView.setText(context.getResources().getString(
					R.string.not_appro));
		} else if (item.getStatus().equals("2")) {
			dviewHolder.statusView.setTextColor(context.getResources().getColor(
					R.color.dark_green_more));
			dviewHolder.statusView.setText(context.getResources().getString(
					R.string.appro));
		}
		
		return convertView;
	}

}
