/*
 * Shows the signed-in user's check-in records for the current semester in a pull-to-refresh list.
 * onCreate reads the school code, student number and semester from stored preferences. initViews
 * then wires the list and immediately calls onRefresh, which posts the query with a
 * CheckInHistoryCallback built around this activity and the shared check-in list.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MyCheckInHistoryAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.CheckInInfo;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class CheckInHistoryActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	SwipeRefreshLayout refreshLayout;
	ArrayList<CheckInInfo> checkInList;
	MyCheckInHistoryAdapter adapter;
	private String studentNo;
	private String schoolCode;
	private String semester;

	private CheckInHistoryCallback requestCallback;

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		refreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(refreshLayout);

		checkInList = new ArrayList<CheckInInfo>();
		adapter = new MyCheckInHistoryAdapter(this, checkInList);
		((ListView) findViewById(R.id.lv_history)).setAdapter(adapter);

		onRefresh();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in_history);

		schoolCode = UserPrefs.getBid(this);
		studentNo = UserPrefs.getWid(this);
		semester = UserPrefs.loadUser(this).getSemester();

		// Built before initViews because initViews triggers the first request, which uses this
		// callback.
		requestCallback = new CheckInHistoryCallback(this, this);

		initViews();
	}

	@Override
	public void onRefresh() {
		// The first load is started from code rather than by a swipe, so the spinner is turned on
		// here; after a swipe it is already on.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Every refresh reposts the full query; nothing in this class turns the spinner off.
		ApiClient.getInstance().post(
				ApiEndpoints.getOACheckInUrl,
				RequestParamsFactory.buildWidBidSemesterParams(this,
						schoolCode, studentNo, semester), requestCallback);
	}
}
