/*
 * Shows the administrator's approvals in a paged, pull-to-refresh list and opens
 * AdminApproveActivity for the tapped one. onRefresh resets the paging state, loadNextPage posts
 * the wid with the page number, and AdminApprovalCallback receives each page and is left to fill
 * approvals and reopen canLoadMore. The static handler is replaced with one tied to this instance
 * on every onCreate, so messages reach the most recently created list. There updateApproval
 * patches the matching row in place instead of reloading.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ApprovalAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Approval;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

/**
 * 管理员审批列表：分页列出待审批和已处理的审批，点击一项进入 AdminApproveActivity。
 */
public class AdminApprovalActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Static and replaced on each onCreate. Message 2 carries an approval whose status changed.
	 */
	public static Handler handler;

	SwipeRefreshLayout refreshLayout;
	ArrayList<Approval> approvals;
	ApprovalAdapter adapter;
	private ListView listView;
	private AdminApprovalCallback listCallback;
	/**
	 * The wid is read once at creation and reused for every page request.
	 */
	private String token;

	boolean canLoadMore = true;
	int pageIndex = 0;
	/**
	 * Reset to 1 on each refresh; while it is 1, onScroll never pages.
	 */
	int maxPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_approval);
		token = UserPrefs.getWid(this);
		// Set before any approval can be opened, so status messages find this instance.
		handler = new AdminApprovalHandler(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		approvals = new ArrayList<Approval>();
		adapter = new ApprovalAdapter(this, approvals);
		listView = (ListView) findViewById(R.id.lv_approvals);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listCallback = new AdminApprovalCallback(this, this);
		onRefresh();
	}

	private void loadNextPage() {
		// E.g. after a refresh pageIndex becomes 1 and page 1 is requested; if canLoadMore is
		// false the step is undone.
		pageIndex++;
		if (canLoadMore && pageIndex <= maxPage) {
			canLoadMore = false;
			ApiClient.getInstance().post(ApiEndpoints.getOAAdminApprovalUrl,
					RequestParamsFactory.buildWidMoreParams(this, token, pageIndex),
					listCallback);
		} else {
			pageIndex--;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Puts the new status on the listed approval with the same id.
	 */
	final void updateApproval(Approval changed) {
		for (Approval approval : approvals) {
			// Ids are compared with equals, so a listed approval's getId must not return null.
			if (approval.getId().equals(changed.getId())) {
				approval.setStatus(changed.getStatus());
				// Only the first match is updated; a later row with the same id keeps its old
				// status.
				adapter.notifyDataSetChanged();
				break;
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AdminApproveActivity.class);
		// The whole Approval goes as a Parcelable under APPROVAL, the key AdminApproveActivity
		// reads with getParcelableExtra.
		intent.putExtra("APPROVAL", approvals.get(position));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Clearing the flag lets a refresh start even while a page request is still out.
		canLoadMore = true;
		pageIndex = 0;
		maxPage = 1;
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last row being visible triggers the next page, e.g. 5 + 10 >= 15.
		if (canLoadMore && maxPage != 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
