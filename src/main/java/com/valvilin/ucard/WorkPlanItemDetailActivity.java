/*
 * Shows the replies under one work plan reply, identified by the PRID extra, in a paged
 * pull-to-refresh list, and lets the user answer that reply. The list header shows the reply
 * author's name and icon from the NAME and ICON extras. onRefresh sets canLoad, and loadNextPage
 * clears it and posts the request for currentPage to itemsCallback, so one request goes out per
 * refresh. Without a PRID the screen closes before any setup.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.validator.android.lib.form.core.FieldValidator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.WorkPlanContentAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.bean.WorkPlanContent;
import com.valvilin.ucard.bean.WorkPlanContentItem;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class WorkPlanItemDetailActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLongClickListener {

	TextView contentView, percentView, timeView;
	private TextView nameView;
	EditText contentEdit;

	ListView replyList;

	Button countButton;

	/**
	 * Id of the reply being shown; also sent as the parent id of new answers.
	 */
	String replyId;
	private String planId, userId, icon, name;
	String userName, userIcon;
	WorkPlanContent workPlan;

	ProgressBar progressBar;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Guards against overlapping page requests: cleared when a request is sent, set again by
	 * onRefresh.
	 */
	boolean canLoad = true;
	int currentPage = 1;
	int pageCount = 1;

	boolean submitEnabled = true;

	private WorkPlanItemListCallback itemsCallback;

	ArrayList<WorkPlanContentItem> replies;
	WorkPlanContentAdapter adapter;
	private ReplyResultCallback baseCallback;

	private void initViews() {
		countButton = (Button) findViewById(R.id.btn_count);
		contentEdit = (EditText) findViewById(R.id.et_content);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		replyList = (ListView) findViewById(R.id.lv_discuss_contents);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);

		findViewById(R.id.btn_submit).setOnLongClickListener(this);

		// Inflated without a parent because addHeaderView attaches it to the list.
		View headerView = getLayoutInflater().inflate(R.layout.header_work_plan_reply_detail, null);
		contentView = (TextView) headerView.findViewById(R.id.tv_content);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		percentView = (TextView) headerView.findViewById(R.id.tv_percent);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);

		nameView.setText(name);
		// The author's icon loads asynchronously through ImageLoader; ItemImageLoadListener
		// receives its load events.
		ImageLoader.getInstance().displayImage(icon, (ImageView) headerView.findViewById(R.id.iv_image), new ItemImageLoadListener(this));

		replyList.addHeaderView(headerView);
	}

	final void submitReply(boolean iPublic) {
		FieldValidator validator = new FieldValidator(contentEdit);
		validator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.content_empty));
		// Answers must be 1 to 255 characters long, newlines counted.
		validator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this, "^(.|\\n){1,255}$", R.string.discuss_or_plan_contact_too_long));

		if (validator.validate()) {
			progressBar.setVisibility(View.VISIBLE);
			// Unlike a top-level comment, this passes replyId as the parent and no percent.
			ApiClient.getInstance().post(ApiEndpoints.replyOAProjectAltUrl,
					RequestParamsFactory.buildCommentParams(this, userId, planId, contentEdit.getText().toString(), replyId, iPublic ? "1" : "0", null),
					baseCallback);
			submitEnabled = false;
		}
	}

	private void setupList() {
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		replies = new ArrayList<WorkPlanContentItem>();
		adapter = new WorkPlanContentAdapter(this, replies, true);
		replyList.setAdapter(adapter);
		// Hidden here; onClick has no case for it.
		findViewById(R.id.btn_setting).setVisibility(View.INVISIBLE);
		onRefresh();
	}

	private void loadNextPage() {
		if (canLoad && currentPage <= pageCount) {
			canLoad = false;
			ApiClient.getInstance().post(ApiEndpoints.getOAProjectReplyDetailUrl, RequestParamsFactory.buildPridWidParams(this, replyId, userId, currentPage),
					itemsCallback);
		} else {
			// If currentPage is 5 and pageCount 4, this branch clamps it to 4 and just stops the
			// spinner.
			currentPage = pageCount;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// workPlan is never assigned in this class, so a tap submits only after other code
			// sets it; the long-press dialog is a separate path.
			if (submitEnabled && workPlan != null) {
				submitReply(true);
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_count:

			if (workPlan != null) {
				// One page label per page starting from 1, so pageCount 2 gives 1 and 2.
				String str[] = new String[pageCount];
				for (int index = 0; index < pageCount; index++) {
					str[index] = String.valueOf(index + 1);
				}
				Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setItems(str, new PageChoiceListener(this)).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_content);

		Intent intent = getIntent();
		planId = intent.getStringExtra("PID");
		replyId = intent.getStringExtra("PRID");
		name = intent.getStringExtra("NAME");
		icon = intent.getStringExtra("ICON");
		userId = UserPrefs.getWid(this);
		// The current user's name and icon come from the stored user.
		User user = UserPrefs.loadUser(this);
		userIcon = user.getIcon();
		userName = user.getUserName();

		if (replyId == null) {
			// finish() does not return, so the setup below is skipped here.
			finish();
			// This return is what skips the setup below; finish() only asks for the activity to
			// close and then returns.
			return;
		}

		itemsCallback = new WorkPlanItemListCallback(this, this, TypeReferenceFactory.WORK_PLAN_ITEM);
		baseCallback = new ReplyResultCallback(this, this, TypeReferenceFactory.BASE_BEAN);
		initViews();
		setupList();
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setItems(new String[] { getString(R.string.submit_public), getString(R.string.submit_private) }, new ToggleChoiceListener(this)).show();
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// Runs from setupList and from the swipe gesture; it does not reset currentPage, so the
		// current page is fetched again.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		canLoad = true;
		loadNextPage();
	}

}
