/*
 * Lists applications to join the company page by page in a pull-to-refresh ListView and opens the
 * review screen for a tapped one. onRefresh resets the paging state, and loadNextPage posts the
 * wid, bid and page number. CompanyApprovalCallback, built with this activity, receives each page
 * and is left to fill approvals and restore loaded. Scrolling to the end asks for the next page
 * once more than one page is known. The list reloads from the first page on creation and each time
 * the screen is restarted.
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
import com.valvilin.ucard.adapter.CompanyApprovalAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.CompanyApproval;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片申请：分页列出加入公司的申请，点击一项在 ApprovalPersonActivity 中审核。
 */
public class AddCompanyApprovalActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Extras that ApprovalPersonActivity reads for the application to review.
	 */
	public static String applyIdKey = "APPLY_ID";
	public static String applyIconKey = "APPLY_ICON";
	public static String applyNameKey = "APPLY_NAME";
	public static String applyTitleKey = "APPLY_TITLE";
	public static String applyEmailKey = "APPLY_EMAIL";
	public static String applyPhoneKey = "APPLY_PHONE";
	public static String applyImKey = "APPLY_IM";

	SwipeRefreshLayout refreshLayout;
	List<CompanyApproval> approvals;
	CompanyApprovalAdapter approvalAdapter;
	private ListView listView;
	private CompanyApprovalCallback listCallback;

	/**
	 * loaded is false while a page request is in flight; CompanyApprovalCallback sets it back.
	 */
	boolean loaded = true;
	/**
	 * Last page requested; 0 means nothing has been requested since the last refresh.
	 */
	int page = 0;
	/**
	 * Upper bound for page; it starts at 1 so the first request can go out.
	 */
	int totalPages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_company_approval);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		approvals = new ArrayList<CompanyApproval>();
		approvalAdapter = new CompanyApprovalAdapter(this, approvals);
		listView = (ListView) findViewById(R.id.lv_apply);
		listView.setAdapter(approvalAdapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// One callback instance serves every page request.
		listCallback = new CompanyApprovalCallback(this, this);
		onRefresh();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from a review: the reviewed application shows its new status.
		onRefresh();
	}

	private void loadNextPage() {
		// page is raised first and lowered again when nothing is sent, so it holds the last page
		// requested. E.g. with page 2 and totalPages 2, the next call makes page 3, fails the
		// check and goes back to 2.
		page++;
		if (loaded && page <= totalPages) {
			loaded = false;
			ApiClient.getInstance().post(ApiEndpoints.getOAApplyCardlistUrl,
					RequestParamsFactory.buildWidBidMoreParams(this, UserPrefs.getWid(this),
							UserPrefs.getBid(this), page), listCallback);
		} else {
			// No more pages, or a request is already out: undo the step and stop any spinner a
			// refresh started.
			page--;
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's fields are copied into extras under the keys above for
		// ApprovalPersonActivity.
		CompanyApproval item = approvals.get(position);
		Intent intent = new Intent(this, ApprovalPersonActivity.class);
		intent.putExtra(applyIdKey, item.getA_id());
		intent.putExtra(applyIconKey, item.getIcon_thumb());
		intent.putExtra(applyNameKey, item.getUser_name());
		intent.putExtra(applyTitleKey, item.getTitle());
		intent.putExtra(applyEmailKey, item.getEmail());
		intent.putExtra(applyPhoneKey, item.getMobile());
		intent.putExtra(applyImKey, item.getIm());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Shows the spinner for calls from onCreate and onRestart too; a swipe has already shown
		// it.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Reset before loading so a refresh can start even while a page is marked in flight; page
		// 0 makes the request page 1.
		loaded = true;
		page = 0;
		totalPages = 1;
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalPages != 1 blocks paging after a refresh, which also stops an empty list (0 + 0 >=
		// 0) from paging. Otherwise the last row being visible triggers it, e.g. rows 10 to 19 of
		// 20 give 10 + 10 >= 20.
		if (loaded && totalPages != 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}

	/**
	 * Scroll state changes are not used; paging depends only on onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
