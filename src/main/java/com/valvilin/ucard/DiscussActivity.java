/*
 * Shows the current user's discussion groups in a pull-to-refresh list that loads more pages as
 * the user scrolls. onCreate finds the views and wires the list, adapter and callback, and
 * onResume then triggers onRefresh, so each return to the screen reloads from page 1. Paging state
 * (pageIndex, maxPage, canLoadMore) is shared between onRefresh, onScroll and loadDiscussGroups,
 * and the posts go out with the same DiscussGroupCallback. Tapping a row opens DiscussChatActivity
 * for that group, and the add button opens DiscussEditorActivity.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.DiscussGroupAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.DiscussGroup;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/** @brief 讨论页面,取当前用户参加的讨论组 */
public class DiscussActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	// 讨论组列表
	SwipeRefreshLayout refreshLayout;
	private ListView discussListView;

	/**
	 * Gate that allows only one page request in flight at a time; loadDiscussGroups clears it just
	 * before posting.
	 */
	boolean canLoadMore = true;
	/**
	 * Last page requested; 0 means nothing has been loaded since the last refresh.
	 */
	int pageIndex = 0;
	/**
	 * Highest page that may be requested; it is reset to 1 on refresh, and onScroll pages further
	 * only after it has been changed from 1.
	 */
	int maxPage = 1;

	// 用戶信息
	private String userWid;
	private String userKey;

	/**
	 * The same list instance is handed to the adapter, and onItemClick indexes into it by row
	 * position.
	 */
	List<DiscussGroup> discussGroups;
	DiscussGroupAdapter adapter;
	private DiscussGroupCallback discussCallback;

	/**
	 * Request code that pairs the editor launch in onClick with the check in onActivityResult.
	 */
	private static int discussRequestCode = 2;

	private void findViews() {

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		discussListView = (ListView) findViewById(R.id.lv_discuss_goups);
	}

	/** 初始化列表 */
	private void setupListView() {
		// The callback is built once and reused for every page request.
		discussCallback = new DiscussGroupCallback(this, this,
				TypeReferenceFactory.DISCUSS_GROUP);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);

		discussGroups = new ArrayList<DiscussGroup>();
		adapter = new DiscussGroupAdapter(this, discussGroups);
		discussListView.setOnScrollListener(this);
		discussListView.setAdapter(adapter);
		discussListView.setOnItemClickListener(this);
	}

	/** 加载讨论组列表 */
	private void loadDiscussGroups() {
		// The page number is advanced before the check, so a rejected attempt must undo it.
		// Example: after a refresh pageIndex becomes 1, 1 <= maxPage 1, so page 1 is posted.
		pageIndex++;

		if (canLoadMore && pageIndex <= maxPage) {
			canLoadMore = false;
			ApiClient.getInstance().post(ApiEndpoints.getOATalkingUrl,
					RequestParamsFactory.buildSemesterMoreParams(this, userWid, userKey, pageIndex),
					discussCallback);
		} else {
			// Rolls back the increment so pageIndex still names the last page actually requested,
			// and stops the spinner in case this was a refresh with nothing to load.
			pageIndex--;
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == discussRequestCode) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_add_discuss:
			startActivityForResult(new Intent(this, DiscussEditorActivity.class),
					discussRequestCode);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss);
		userWid = UserPrefs.getWid(this);
		userKey = UserPrefs.getSemester(this);
		findViews();
		setupListView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, DiscussChatActivity.class);
		DiscussGroup dg = discussGroups.get(position);
		i.putExtra("chatType", 2);
		i.putExtra("DISCUSS_GROUP", dg);
		startActivity(i);
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Resets all paging state so the next load starts again at page 1, whatever was loaded
		// before.
		canLoadMore = true;
		pageIndex = 0;
		maxPage = 1;
		loadDiscussGroups();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page only when the last row is visible, no request is pending and more
		// than one page is known. Example: 20 rows with 5 shown from row 15 gives 15 + 5 >= 20.
		if (canLoadMore && view == discussListView && maxPage != 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadDiscussGroups();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
