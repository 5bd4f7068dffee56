package com.valvilin.ucard;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Applies paged company replies to NearbyCompanyActivity. A success takes page and pageLimit from
 * the server, replaces companies on page 1 or appends later pages, refreshes companyAdapter and
 * updates the title count. A business error rolls page back, never below 1, and shows the message.
 * Both paths re-enable loading more and stop the spinner.
 */
class NearbyCompanyHandler extends BaseResponseHandler<Company> {

	public NearbyCompanyHandler(NearbyCompanyActivity activity,
			Context context) {
		super(context, TypeReferenceFactory.COMPANY);
		this.activity = activity;
	}

	@Override
	public void onBusinessError(String message,
			BasicResponse<Company> response) {
		activity.canLoadMore = true;
		if (activity.page > 1) {
			activity.page--;
		}
		activity.refreshLayout.setRefreshing(false);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(BasicResponse<Company> response) {
		activity.canLoadMore = true;
		activity.refreshLayout.setRefreshing(false);
		activity.page = response.getPage();
		activity.pageLimit = response.getAllpage();

		if (activity.page == 1) {
			activity.companies.clear();
		}

		if (response.getResult() != null) {
			activity.companies.addAll(response.getResult());
		}

		activity.companyAdapter.notifyDataSetChanged();

		// 显示地点的数量
		TextView tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		// The number is the reply's count, not companies.size(), so it can differ from the rows
		// loaded: a count of 42 with one page of 10 loaded still shows (42).
		tvTitle.setText(activity.getString(R.string.nearby_company) + "("
				+ response.getCount() + ")");
	}

	final NearbyCompanyActivity activity;

}
