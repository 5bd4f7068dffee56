/*
 * Shows the user's memos in a two-column grid, loaded page by page from the notes endpoint.
 * Opening the screen or pulling to refresh resets paging and asks for page 1. Scrolling to the end
 * asks for the next page while the loading flag allows it. Tapping a memo opens a three-item menu
 * to open it, share it, or send it to contacts picked in SelectContactActivity, whose result posts
 * the send.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MemoListAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Memo;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class MemoActivity extends Activity implements
		DialogInterface.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private GridView memoGrid;
	ProgressDialog progressDialog;
	private Memo selectedMemo;
	private String userId;
	SwipeRefreshLayout refreshLayout;
	MemoListAdapter memoAdapter;
	ArrayList<Memo> memos;
	private MemoListCallback listCallback;
	private MemoSendCallback shareCallback;

	/**
	 * currentPage is the last page requested and starts at 0; totalPages is the known page count.
	 */
	int currentPage = 0;
	int totalPages = 1;
	/**
	 * True when a new page request may start; loadNextPage clears it when it sends a request.
	 */
	boolean loading = true;
	/**
	 * Static so other classes can post to it; set in initViews.
	 */
	public static Handler refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo);
		userId = UserPrefs.getUid(this);
		initViews();
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.sending_memo));
		refreshHandler = new MemoHandler(this);
		listCallback = new MemoListCallback(this, this);
		shareCallback = new MemoSendCallback(this, this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		memoGrid = (GridView) findViewById(R.id.gv_memo);

		memoGrid.setNumColumns(2);

		AppUtils.setRefreshColors(refreshLayout);

		refreshLayout.setOnRefreshListener(this);

		memoGrid.setOnScrollListener(this);

		memoGrid.setOnItemClickListener(this);

		memos = new ArrayList<Memo>();

		memoAdapter = new MemoListAdapter(this, memos);

		memoGrid.setAdapter(memoAdapter);

		// Loads page 1 as soon as the grid is ready.
		onRefresh();
	}

	/**
	 * Moves to the next page and posts only if loading is allowed and the page is within
	 * totalPages. Otherwise the increment is undone and any refresh spinner stopped. Example:
	 * after page 3 of 3, currentPage would become 4 > 3, so it returns to 3 and nothing is sent.
	 */
	private void loadNextPage() {
		currentPage++;
		if (loading && currentPage <= totalPages) {
			loading = false;
			ApiClient.getInstance().post(
					ApiEndpoints.getNotesUrl,
					RequestParamsFactory.buildPageParams(this, userId,
							currentPage), listCallback);
		} else {
			currentPage--;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// Request code 1 comes from the send menu item; selectedMemo is still the memo
				// tapped before the picker opened.
				String selected_user_id = data.getStringExtra("SELECTED_USER_ID");
				if (selected_user_id != null) {
					progressDialog.show();
					ApiClient.getInstance().post(
							ApiEndpoints.sendNotesRevUrl,
							RequestParamsFactory.buildUidsNidParams(this,
									userId, selected_user_id,
									selectedMemo.getId()), shareCallback);
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the item index in R.array.memo_selected: 0 opens the memo with STATUS 2, 1
		// shares it, and 2 picks contacts to send it to.
		switch (which) {
		case 0:
			Intent intent = new Intent(this, MemoContentActivity.class);
			intent.putExtra("STATUS", 2);
			intent.putExtra("CONTENT", selectedMemo);
			startActivity(intent);
			break;
		case 1:
			ShareUtil.share(this, 3, getResources().getString(
					R.string.share_memo_title),
					selectedMemo.getAddTime() + "\n" + selectedMemo.getContent(),
					selectedMemo.getUrl(), ApiEndpoints.appLogoUrl);
			break;
		case 2:
			Intent selectContactIntent = new Intent(this,
					SelectContactActivity.class);
			startActivityForResult(selectContactIntent, 1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_add_memo:
			startActivity(new Intent(this, MemoContentActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		if (parent == memoGrid) {
			selectedMemo = memos.get(i);
			new android.app.AlertDialog.Builder(this).setItems(R.array.memo_selected, this)
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	@Override
	public void onRefresh() {
		// The spinner is turned on before loadNextPage, which turns it off when no request goes
		// out.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		loading = true;
		currentPage = 0;
		totalPages = 1;
		loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i2, int i3) {
		// Only when a load may start and more than one page is known, the next page is requested
		// once the first visible index plus the visible count reaches the item count. Example:
		// first 10, 6 visible and 16 items gives 16 >= 16.
		if (loading && absListView == memoGrid) {
			if (totalPages == 1) {
				return;
			}
			if (i + i2 >= i3) {
				loadNextPage();
			}
		}
	}

}
