/*
 * Lists the users the current user has blocked, loading one page at a time into a pull-to-refresh
 * list. onRefresh resets the paging state, and loadNextPage posts the uid with the page number.
 * BlackListCallback, built with this activity, receives each page and is left to fill users and
 * reopen canLoad. More pages are requested when the last row scrolls into view.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.UserBlackListAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

/**
 * 黑名单：分页列出被屏蔽的用户，每行可移出黑名单。
 */
public class BlackListActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AbsListView.OnScrollListener {

	SwipeRefreshLayout refreshLayout;
	ArrayList<User> users;
	UserBlackListAdapter adapter;
	private ListView listView;
	private BlackListCallback listCallback;
	/**
	 * Read once in onCreate and sent with every page request.
	 */
	private String userId;

	/**
	 * canLoad is false while a page request is in flight; BlackListCallback sets it back.
	 */
	boolean canLoad = true;
	int currentPage = 0;
	/**
	 * Starts at 1 so the first page can be requested.
	 */
	int pageCount = 1;

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);

		users = new ArrayList<User>();
		adapter = new UserBlackListAdapter(this, users);
		listView = (ListView) findViewById(R.id.lv_black_list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		listCallback = new BlackListCallback(this, this);
		// Loads the first page right away, which needs userId already set.
		onRefresh();
	}

	private void loadNextPage() {
		// Raised first and lowered again when no request goes out, so it stays the last page
		// requested.
		currentPage++;
		// E.g. currentPage 2 of pageCount 3 with canLoad true: page 2 is requested and canLoad
		// blocks further requests until it returns.
		if (canLoad && currentPage <= pageCount) {
			canLoad = false;
			ApiClient.getInstance().post(ApiEndpoints.getCollegecardBlacklistUrl,
					RequestParamsFactory.buildUserCountParams(this, userId, currentPage),
					listCallback);
		} else {
			// Nothing sent: undo the step and stop any spinner a refresh started.
			currentPage--;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		// Read before initViews, because initViews starts the first request with it.
		userId = UserPrefs.getUid(this);
		initViews();
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Resetting canLoad lets a refresh go out even if an earlier request never reopened it;
		// currentPage 0 makes it page 1.
		canLoad = true;
		currentPage = 0;
		pageCount = 1;
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A single page never pages on scroll.
		if (canLoad && pageCount != 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
