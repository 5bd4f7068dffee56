package com.valvilin.ucard;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Applies paged user replies to NearbyUserActivity. A success takes page and maxPage from the
 * server, replaces users on page 1 or appends later pages, refreshes the adapter and updates the
 * title count. A business error steps page back by one and shows the message. Both paths re-enable
 * loading more and stop the spinner.
 */
class NearbyUserHandler extends BaseResponseHandler<User> {

	public NearbyUserHandler(NearbyUserActivity activity, Context context) {
		super(context, TypeReferenceFactory.USER);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<User> response) {
		activity.canLoadMore = true;
		activity.page--;
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(BasicResponse<User> response) {
		activity.canLoadMore = true;
		activity.refreshLayout.setRefreshing(false);
		activity.page = response.getPage();
		activity.maxPage = response.getAllpage();

		if (activity.page == 1) {
			activity.users.clear();
		}

		if (response.getResult() != null) {
			activity.users.addAll(response.getResult());
		}

		activity.adapter.notifyDataSetChanged();

		// 显示同事的数量
		TextView tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		// The number is the reply's count, not users.size(): a count of 30 with 10 users loaded
		// still shows (30).
		tvTitle.setText(activity.getString(R.string.nearby_user) + "("
				+ response.getCount() + ")");
	}

	final NearbyUserActivity activity;

}
