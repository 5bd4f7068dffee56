/*
 * Lists the user's cards from the server and lets the user pick one, which is saved as the current
 * card before ContentActivity opens in a cleared task. Setup and pull-to-refresh post the user id
 * to one endpoint, and PickCardHandler receives the response. Delete mode is set by building a new
 * HistoryUserAdapter with the flag, and the back button leaves delete mode before it leaves the
 * screen.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.HistoryUserAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class PickCardActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
	ListView cardList;
	HistoryUserAdapter adapter;
	ArrayList<User> cards;
	private String token;
	/**
	 * Read from the SHOW_BACK extra, defaulting to true; false hides the back button and makes
	 * system back do nothing.
	 */
	private boolean showBack;
	SwipeRefreshLayout refreshLayout;
	private PickCardHandler cardCallback;
	private boolean deleteMode = false;
	/**
	 * Static, so each new instance replaces the handler left by any earlier one.
	 */
	public static PickCardMessageHandler cardLoader;

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		if (!showBack) {
			findViewById(R.id.btn_back).setVisibility(View.GONE);
		}
		cardLoader = new PickCardMessageHandler(this);
		cardList = (ListView) findViewById(R.id.lv_cards);
		cards = new ArrayList<>();
		adapter = new HistoryUserAdapter(this, cards,deleteMode);
		cardList.setAdapter(adapter);
		cardList.setOnItemClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		cardCallback=new PickCardHandler(this,this,TypeReferenceFactory.USER);
		onRefresh();
	}

	@Override
	public void onBackPressed() {
		if (showBack)
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// In delete mode with a non-empty list, back restores normal mode instead of leaving;
			// with an empty list it leaves even in delete mode.
			if (deleteMode && adapter.getCount()!=0) {
				((TextView)findViewById(R.id.btn_delete)).setVisibility(View.VISIBLE);
				deleteMode = false;
				// The adapter takes the mode only in its constructor, so switching modes means
				// building and setting a new adapter.
				adapter = new HistoryUserAdapter(this, cards,deleteMode);
				cardList.setAdapter(adapter);
			} else
				onBackPressed();
			break;
		case R.id.btn_delete:
			((TextView)findViewById(R.id.btn_delete)).setVisibility(View.INVISIBLE);
			deleteMode = true;
			adapter = new HistoryUserAdapter(this, cards,deleteMode);
			cardList.setAdapter(adapter);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_card);
		token = UserPrefs.getUid(this);
		showBack = getIntent().getBooleanExtra("SHOW_BACK", true);
		initViews();
	}


	/**
	 * FLAG_ACTIVITY_CLEAR_TASK needs API 11, which the annotation records; the chosen card id is
	 * saved first, then ContentActivity becomes the root of a new task and this screen finishes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserPrefs.saveUcid(this, cards.get(position).getUserCardId());
		Intent intent = new Intent(this, ContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		ApiClient.getInstance().post(ApiEndpoints.getAllmoreUrl, RequestParamsFactory.buildUserIdParams(this, token), cardCallback);
	}

}
