/*
 * Shows one work plan's comment items in a paged, pull-to-refresh list and lets the user post
 * comments, switch pages, pick a progress percent, and open the plan editor or chat. onCreate
 * reads the plan id and status, builds the network callbacks and static handlers, then runs
 * initViews and setupList, and setupList starts the first load through onRefresh. onRefresh
 * reopens the loadAllowed gate, and loadNextPage posts one request for currentPage per opening.
 * The submit, settings, page and percent buttons do nothing while workPlan is null.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.validator.android.lib.form.core.FieldValidator;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.WorkPlanContentAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.WorkPlanContent;
import com.valvilin.ucard.bean.WorkPlanContentItem;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class WorkPlanContentActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLongClickListener {

	/**
	 * request code for pulling up work plan editor
	 */
	private final int requestCode = 16;

	TextView titleView;
	EditText contentEdit;

	/**
	 * Static so other classes can post to this screen; setupList replaces it, so it refers to the
	 * most recently set-up instance.
	 */
	public static Handler uiHandler;

	ListView contentList;

	String planId;
	/**
	 * Keeps a second page request from being sent: loadNextPage clears it when posting and
	 * onRefresh sets it again.
	 */
	boolean loadAllowed = true;

	Button countButton;

	TextView percentView;
	ProgressBar progressBar;

	SwipeRefreshLayout refreshLayout;
	TextView headerView;

	int currentPage = 1;
	int pageCount = 1;

	String percent = "0";

	/**
	 * status passed in by the caller, updated by the result of the work plan editor
	 */
	private int status;

	private String userId;

	private WorkPlanContentLoadCallback itemsCallback;
	private ReplySubmitCallback baseCallback;

	/**
	 * Cleared once a comment is posted, so repeated taps do not post again until something sets it
	 * back.
	 */
	boolean submitEnabled = true;

	/**
	 * ownListener remembers which handler this instance created, so onDestroy clears only its own.
	 */
	public static WorkPlanContentHandler listener;
	private WorkPlanContentHandler ownListener;

	ArrayList<WorkPlanContentItem> items;
	WorkPlanContentAdapter adapter;

	WorkPlanContent workPlan;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		countButton = (Button) findViewById(R.id.btn_count);
		contentEdit = (EditText) findViewById(R.id.et_content);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		contentList = (ListView) findViewById(R.id.lv_work_plan_contents);
		percentView = (TextView) findViewById(R.id.btn_percent);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);

		findViewById(R.id.btn_submit).setOnLongClickListener(this);

		// A plain TextView header above the items, padded on all sides by basic_content_padding.
		headerView = new TextView(this);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));
		int pad = getResources().getDimensionPixelSize(R.dimen.basic_content_padding);
		headerView.setPadding(pad, pad, pad, pad);

		contentList.addHeaderView(headerView);
	}

	final void submitContent(boolean iPublic) {
		FieldValidator validator = new FieldValidator(contentEdit);
		validator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.content_empty));
		// The pattern accepts 1 to 255 characters, newlines included, so a 256-character comment
		// fails with the too-long message.
		validator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this, "^(.|\\n){1,255}$", R.string.discuss_or_plan_contact_too_long));

		if (validator.validate()) {
			progressBar.setVisibility(View.VISIBLE);
			// Top-level comment: the reply-to id is null and the current percent is sent; iPublic
			// true sends "1", false sends "0".
			ApiClient.getInstance().post(ApiEndpoints.replyOAProjectUrl, RequestParamsFactory.buildCommentParams(this, userId, planId, contentEdit.getText()
					.toString(), null, iPublic ? "1" : "0", percent), baseCallback);
			submitEnabled = false;
		}
	}

	private void setupList() {
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		items = new ArrayList<WorkPlanContentItem>();
		adapter = new WorkPlanContentAdapter(this, items, planId);
		contentList.setAdapter(adapter);
		// The adapter is bound before the first load starts, so it shows whatever is added to
		// items.
		onRefresh();
		uiHandler = new WeakWorkPlanContentHandler(this);
	}

	/**
	 * load the current page of work plan data if loading is allowed, otherwise stop the refresh indicator
	 */
	private void loadNextPage() {
		// Example: with pageCount 2, a call at currentPage 3 takes the else branch, which clamps
		// currentPage to 2 and only stops the spinner.
		if (loadAllowed && currentPage <= pageCount) {
			loadAllowed = false;
			ApiClient.getInstance().post(ApiEndpoints.getOAProjectDetailUrl,
					RequestParamsFactory.buildPidWidMoreParams(this, planId, userId, currentPage), itemsCallback);
		} else {
			currentPage = pageCount;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			if (resultCode == RESULT_OK) {
				// RESULT_OK brings back the editor's status, keeping the old one if the extra is
				// missing.
				status = data.getIntExtra("STATUS", status);
			} else if (resultCode == 3) {
				// Result code 3 is passed on to this screen's caller with the original intent, and
				// this screen closes too.
				setResult(resultCode, getIntent());
				finish();
			} else if (resultCode == 5) {
				// Result code 5 drops the loaded plan, which disables the plan buttons, then
				// reloads.
				workPlan = null;
				onRefresh();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (submitEnabled && workPlan != null) {
				submitContent(true);
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_setting:
			if (workPlan != null) {
				Intent intent = new Intent(this, WorkPlanEditorActivity.class);
				intent.putExtra("WORK_PLAN_CONTENT", workPlan);
				intent.putExtra("STATUS", status);
				startActivityForResult(intent, requestCode);
			}
			break;
		case R.id.btn_count:
			if (workPlan != null) {
				// One entry per page, labeled from 1: pageCount 3 gives 1, 2, 3.
				String str[] = new String[pageCount];
				for (int index = 0; index < pageCount; index++) {
					str[index] = String.valueOf(index + 1);
				}
				Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setItems(str, new ContentPageClickListener(this)).show();
			}
			break;
		case R.id.btn_workplan_chat:
			// Unlike the other plan buttons, this one does not check workPlan and passes it as it
			// is.
			Intent intent = new Intent(this, WorkPlanChatActivity.class);
			intent.putExtra("WORK_PLAN_CONTENT", workPlan);
			startActivity(intent);
			break;

		case R.id.btn_percent:
			if (workPlan != null) {
				// Choices run from the plan's current percent up to 100: a plan at 40 gives 61
				// entries, 40% through 100%, so this dialog offers no lower value.
				int init = Integer.valueOf(workPlan.getPercent());
				String str[] = new String[101 - init];
				for (int index = 0; index < str.length; index++) {
					str[index] = new StringBuilder(String.valueOf(init + index)).append("%").toString();
				}
				Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setItems(str, new ContentPercentClickListener(this)).show();

			}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_plan_content);

		Intent intent = getIntent();
		planId = intent.getStringExtra("PID");
		status = intent.getIntExtra("STATUS", 1);
		userId = UserPrefs.getWid(this);

		if (planId == null) {
			finish();
		}

		itemsCallback = new WorkPlanContentLoadCallback(this, this, TypeReferenceFactory.WORK_PLAN_ITEM);
		baseCallback = new ReplySubmitCallback(this, this, TypeReferenceFactory.BASE_BEAN);
		listener = new WorkPlanContentHandler(this);
		ownListener = listener;

		initViews();
		setupList();
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setItems(new String[] { getString(R.string.submit_public), getString(R.string.submit_private) }, new ContentChoiceClickListener(this)).show();
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * @see android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// currentPage is not reset, so a refresh fetches the current page again rather than page
		// 1.
		loadAllowed = true;
		loadNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another instance may have replaced the static listener since this one was created;
		// clearing it only when it is still ours keeps that newer one.
		if (listener == ownListener) {
			listener = null;
		}
		ownListener = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes back to the foreground, for example after the editor
		// or chat screen closes.
		onRefresh();
	}

}
