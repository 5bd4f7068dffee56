/*
 * Lists the contacts saved under one company, college or global entry and offers per-contact
 * actions in a popup menu. The caller's extras supply the entry id, title, website and
 * REQUEST_TYPE, and the type picks both the listing endpoint and the menu. onRefresh, loadNextPage
 * and onScroll share the paging state in page, maxPage and canLoadMore. Each menu action shows the
 * progress bar and posts a request whose response handler wraps one of the ActionCallback fields.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.FavoriteContactAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ActionCallback;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.ContactAddHandler;
import com.valvilin.ucard.net.ContactRemoveHandler;
import com.valvilin.ucard.net.FrequentSetHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.UserInfoHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CompanyFavoritContentsActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ProgressBar progressBar;
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	FavoriteContactAdapter adapter;
	private String userId;
	private String companyBid;
	private String companyTitle;
	private String website;

	/**
	 * 1, 2 or 3 selects the company, college or global listing; any other value, including the
	 * default 0, sends no listing request and inflates no menu.
	 */
	private int requestType;

	List<User> contacts;
	/**
	 * Contact whose row was tapped last; every menu action reads it.
	 */
	User selectedContact;
	private ApiResponseHandler contactLoadCallback;
	private ApiResponseHandler importCallback;
	private ApiResponseHandler addOftenCallback;
	private ApiResponseHandler removeCallback;
	private ApiResponseHandler favoriteCallback;

	/**
	 * Guards against overlapping loads: loadNextPage clears it before posting, and onRefresh sets
	 * it back to true.
	 */
	boolean canLoadMore = true;
	int page = 0;
	int maxPage = 1;

	/**
	 * Each ActionCallback is handed to one response handler in initViews: this one to the import
	 * handler, then the frequent-contact, remove and favorite handlers in field order.
	 */
	private ActionCallback contactLoadHandler = new ContentsRefreshListener(
			this);

	private ActionCallback contactPageHandler = new ContentsDoneListener(this);

	private ActionCallback contactAddHandler = new ContentsDeleteListener(this);

	private ActionCallback contactFavoriteHandler = new ContentsBatchListener(
			this);

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(companyTitle);
		// Hides the website button when no address came in; onClick still guards the null case.
		if (website == null || website.length() == 0)
			findViewById(R.id.btn_web_site).setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		AppUtils.setRefreshColors(refreshLayout);
		refreshLayout.setOnRefreshListener(this);

		contacts = new ArrayList<User>();
		adapter = new FavoriteContactAdapter(this, contacts);
		listView = (ListView) findViewById(R.id.lv_contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		contactLoadCallback = new CompanyFavoritContentsCallback(this, this,
				TypeReferenceFactory.USER);
		importCallback = new UserInfoHandler(this, contactLoadHandler);
		addOftenCallback = new FrequentSetHandler(this, contactPageHandler);
		removeCallback = new ContactRemoveHandler(this, contactAddHandler);
		favoriteCallback = new ContactAddHandler(this, contactFavoriteHandler);

		// The first page is requested as soon as the views exist.
		onRefresh();
	}

	private void loadNextPage() {
		// The page is incremented first and rolled back if the load is refused. Example: onRefresh
		// moves page from 0 to 1, and since 1 <= maxPage 1, page 1 is requested; a second call
		// while canLoadMore is false moves page to 2, falls back to 1 and stops the spinner.
		page++;
		if (canLoadMore && page <= maxPage) {
			canLoadMore = false;
			switch (requestType) {
			case 1:
				ApiClient.getInstance().post(
						ApiEndpoints.getComCompanyDetailUrl,
						RequestParamsFactory.buildBidParams(this, userId,
								companyBid, page), contactLoadCallback);
				break;
			case 2:
				ApiClient.getInstance().post(
						ApiEndpoints.getComCollegeDetailUrl,
						RequestParamsFactory.buildBidParams(this, userId,
								companyBid, page), contactLoadCallback);
				break;
			case 3:
				// Unlike types 1 and 2, the global listing sends no user id.
				ApiClient.getInstance().post(
						ApiEndpoints.getGlobalDetailUrl,
						RequestParamsFactory.buildBidMoreParams(this,
								companyBid, page), contactLoadCallback);

				break;
			}
		} else {
			page--;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_web_site:
			if (website == null) {
				Toast.makeText(this, R.string.website_null, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(website));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_favorit_contacts);
		userId = UserPrefs.getUid(this);

		companyBid = getIntent().getStringExtra("BID");
		companyTitle = getIntent().getStringExtra("TITLE");
		website = getIntent().getStringExtra("WEBSITE");

		requestType = getIntent().getIntExtra("REQUEST_TYPE", 0);

		if (website != null && website.length() > 0
				&& !website.startsWith("http://")
				&& !website.startsWith("https://"))
			website = "http://" + website;

		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		if (adapterView.getId() == R.id.lv_contacts) {
			selectedContact = contacts.get(index);
			PopupMenu popup = new PopupMenu(this, view);
			try {
				// Reflection finds PopupMenu's private mPopup helper and calls
				// setForceShowIcon(true) on it so menu items show their icons; if any step throws,
				// the error is printed and the menu opens without forced icons.
				for (Field field : popup.getClass().getDeclaredFields()) {
					if ("mPopup".equals(field.getName())) {
						field.setAccessible(true);
						Object menuPopupHelper = field.get(popup);
						Class<?> cls;

						cls = Class.forName(menuPopupHelper.getClass()
								.getName());
						Method method = cls.getMethod("setForceShowIcon",
								new Class[] { boolean.class });
						method.invoke(menuPopupHelper, true);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Types 1 and 2 share one menu and type 3 uses the search-contact menu, so the
			// available actions depend on the listing source.
			switch (requestType) {
			case 1:
			case 2:
				popup.inflate(R.menu.company_favorit);
				break;
			case 3:
				popup.inflate(R.menu.search_contact);
				break;
			}

			popup.setOnMenuItemClickListener(this);
			popup.show();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_import:
			setProgressVisible(true);
			ApiClient.getInstance().post(
					ApiEndpoints.getComUrl,
					RequestParamsFactory.buildWidSemesterParams(this,
							selectedContact.getWid(),
							selectedContact.getSemester()), importCallback);
			break;
		case R.id.menu_share:
			// The shared card falls back to the page title when the contact has no company name.
			if (selectedContact.getCompanyName() == null)
				selectedContact.setCompanyName(companyTitle);
			ShareUtil.shareUser(this, selectedContact);
			break;
		case R.id.menu_open:
			AppUtils.openWebViewer(this, selectedContact.getUserName(),
					selectedContact.getUrl());
			break;
		case R.id.menu_add_often:
			setProgressVisible(true);
			ApiClient.getInstance().post(
					ApiEndpoints.setOftenUrl,
					RequestParamsFactory.buildFavoriteParams(this,
							selectedContact.getFid(), "2"), addOftenCallback);
			break;
		case R.id.menu_remove:
			setProgressVisible(true);
			ApiClient.getInstance().post(
					ApiEndpoints.delCardFavUrl,
					RequestParamsFactory.buildFavoriteUserParams(this,
							selectedContact.getFid(), userId), removeCallback);
			break;
		case R.id.menu_favorit:
			setProgressVisible(true);
			ApiClient.getInstance().post(
					ApiEndpoints.setCardFavUrl,
					RequestParamsFactory.buildCidParams(this, userId,
							selectedContact.getWid(), selectedContact.getBid(),
							selectedContact.getCid(),
							selectedContact.getSemester()), favoriteCallback);
			break;
		}
		// Every item click is reported as handled, including ids not listed here.
		return true;
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		// Resets paging to the first page; the spinner is turned on first because this also runs
		// from initViews without a swipe.
		canLoadMore = true;
		page = 0;
		maxPage = 1;
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (canLoadMore && view == listView) {
			// While maxPage is still 1, scrolling never loads; otherwise the next page loads once
			// the last visible row reaches the item count.
			if (maxPage != 1
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadNextPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
