/*
 * Shows the company's check-in records to an administrator in a pull-to-refresh list. Every
 * refresh posts the wid, bid and page 1, and CheckInInfoCallback, built with this activity,
 * receives the reply into checkInList. A refresh made while a request is still out only shows the
 * spinner and sends nothing.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.CheckInHistoryAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.CheckInInfo;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

/**
 * 管理员查看公司成员的签到记录，下拉刷新。
 */
public class AdminCheckInActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	SwipeRefreshLayout refreshLayout;
	ArrayList<CheckInInfo> checkInList;
	CheckInHistoryAdapter checkInAdapter;
	private CheckInInfoCallback listCallback;

	/**
	 * loaded is false while a request is in flight; CheckInInfoCallback sets it back with the
	 * page numbers the server reports.
	 */
	boolean loaded = true;
	int currentPage = 0;
	int totalPages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_check_in);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		checkInList = new ArrayList<CheckInInfo>();
		checkInAdapter = new CheckInHistoryAdapter(this, checkInList);
		((ListView) findViewById(R.id.lv_history)).setAdapter(checkInAdapter);
		// Built once and reused for every refresh.
		listCallback = new CheckInInfoCallback(this, this);
		// loaded starts true, so this first load goes out.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Covers the first load from onCreate, where no swipe has shown the spinner.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// The reply replaces the list, so a refresh always asks for the first page.
		if (loaded) {
			// Cleared before posting so repeated swipes cannot send overlapping requests.
			loaded = false;
			ApiClient.getInstance().post(ApiEndpoints.getOAAdminCheckInUrl,
					RequestParamsFactory.buildWidBidMoreParams(this, UserPrefs.getWid(this),
							UserPrefs.getBid(this), 1), listCallback);
		}
	}
}
