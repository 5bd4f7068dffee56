/*
 * Shows the user's favorite companies, or colleges when COLLECT_TYPE is 2, as a paged
 * pull-to-refresh list with a horizontal category strip above it. onCreate must call initViews
 * before initCompanyList, because the adapter and callback made in initViews are used by the list
 * setup and its first onRefresh. Each instance registers a CompanyTabHandler in the static
 * handlers array, and category taps are broadcast to every registered handler. searchCompanies
 * switches loading from the per-type listing to a keyword query, and tapping a company opens its
 * contacts screen.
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
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.CompanyCategoryAdapter;
import com.valvilin.ucard.adapter.CompanyFavoriteAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.CompanyCategory;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.widget.HorizontalListView;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class CompanyFavoriteActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Static and shared by all instances. Slot 0 is set for type 1 and slot 1 for type 2, and each
	 * holds the last instance that set it until that instance is destroyed. A category tap sends
	 * message 2 with the category cid to
	 * every non-null slot.
	 */
	public static Handler[] handlers = new Handler[2];

	private HorizontalListView categoryList;
	List<CompanyCategory> categories;
	CompanyCategoryAdapter categoryAdapter;
	private CategoryListHandler categoryCallback;
	private Handler tabHandler;

	private String[] contactCategories;

	SwipeRefreshLayout refreshLayout;
	private ListView companyListView;
	List<Company> companies;
	CompanyFavoriteAdapter companyAdapter;
	private String userId;
	/**
	 * 1 for companies and 2 for colleges; it defaults to 1 when the extra is absent.
	 */
	int collectType;
	private String keyword;

	private ApiResponseHandler companyCallback;

	/**
	 * Paging state: page is the last requested page, maxPage the highest allowed page, and
	 * canLoadMore is cleared before each request.
	 */
	boolean canLoadMore = true;
	int page = 0;
	int maxPage = 1;
	/**
	 * True for the per-type listing; searchCompanies sets it false and nothing in this class sets
	 * it back, so later refreshes repeat the keyword query.
	 */
	boolean defaultMode = true;

	private void initViews() {
		categoryList = (HorizontalListView) findViewById(R.id.hlv_category);
		categories = new ArrayList<CompanyCategory>();
		categoryAdapter = new CompanyCategoryAdapter(this, categories);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(this);
		// College mode hides the category strip, but the categories are still loaded.
		if (collectType == 2)
			categoryList.setVisibility(View.GONE);
		categoryCallback = new CategoryListHandler(this, this);
		loadCategories();

		companies = new ArrayList<Company>();
		companyAdapter = new CompanyFavoriteAdapter(this, companies);
		companyCallback = new CompanyFavoriteCallback(this, this,
				TypeReferenceFactory.COMPANY);
	}

	private void loadCategories() {
		// Categories are fetched with GET, unlike the list pages, which are posted.
		ApiClient.getInstance().get(ApiEndpoints.getAllCategoryUrl,
				RequestParamsFactory.buildTypeParams(this), categoryCallback);
	}

	private void initCompanyList() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		contactCategories = getResources()
				.getStringArray(R.array.contact_category);
		// When the stored country equals this code, the first label is replaced with the college
		// title.
		if (UserPrefs.getCountry(this).equals("XX"))
			contactCategories[0] = getResources().getString(
					R.string.contact_title_college);
		switch (collectType) {
		case 1:
			// Stored in both the static slot and the field, so onDestroy can find and clear the
			// slot this instance owns.
			handlers[0] = tabHandler = new CompanyTabHandler(this);
			break;
		case 2:
			tvTitle.setText(getResources().getString(R.string.collect_college));
			// Falls through to the empty default, which has no effect.
			handlers[1] = tabHandler = new CompanyTabHandler(this);
		default:
			break;
		}
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		refreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(refreshLayout);
		companyListView = (ListView) findViewById(R.id.lv_company);
		companyListView.setAdapter(companyAdapter);
		companyListView.setOnItemClickListener(this);
		companyListView.setOnScrollListener(this);

		// 退到前页
		findViewById(R.id.btn_back).setOnClickListener(this);

		onRefresh();
	}

	private void loadCompanyPage() {
		page++;
		// Same rule as the contacts screen: page is incremented first, then rolled back with the
		// spinner stopped if a load is pending or the page passes maxPage. Example: page 1 with
		// maxPage 1 becomes 2, fails 2 <= 1, and returns to 1.
		if (canLoadMore && page <= maxPage) {
			canLoadMore = false;
			// In search mode the keyword endpoint is used for both companies and colleges.
			if (!defaultMode)
				ApiClient.getInstance().post(
						ApiEndpoints.getDepartDetailAltUrl,
						RequestParamsFactory.buildCidMoreParams(this, userId,
								keyword, page), companyCallback);
			else
				switch (collectType) {
				case 1:
					ApiClient.getInstance().post(
							ApiEndpoints.getComCompanyUrl,
							RequestParamsFactory.buildUserMoreParams(this,
									userId, page), companyCallback);
					break;

				case 2:
					ApiClient.getInstance().post(
							ApiEndpoints.getComCollegeUrl,
							RequestParamsFactory.buildUserMoreParams(this,
									userId, page), companyCallback);
					break;
				}
		} else {
			page--;
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Restarts paging at page 1 for the keyword but leaves canLoadMore unchanged, so the search is
	 * sent only when no pending load is blocking it.
	 */
	public void searchCompanies(String keyword) {
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		defaultMode = false;
		this.keyword = keyword;
		maxPage = 1;
		page = 0;
		loadCompanyPage();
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_company_favorite);
		userId = UserPrefs.getUid(this);

		collectType = getIntent().getIntExtra("COLLECT_TYPE", 1);

		initViews();
		initCompanyList();
	}

	@Override
	protected void onDestroy() {
		if (tabHandler != null) {
			// Drops queued messages and clears only slots that still hold this instance's handler,
			// so a newer instance's registration is kept.
			tabHandler.removeCallbacksAndMessages(null);
			for (int i = 0; i < handlers.length; i++)
				if (handlers[i] == tabHandler)
					handlers[i] = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		switch (adapterView.getId()) {
		case R.id.lv_company:
			Company company = companies.get(index);
			Intent intent = new Intent(this,
					CompanyFavoritContentsActivity.class);
			intent.putExtra("BID", company.getBid());
			intent.putExtra("TITLE", company.getName());
			intent.putExtra("WEBSITE", company.getWebSite());
			// The collect type becomes REQUEST_TYPE, so the contents screen uses the company (1)
			// or college (2) detail endpoint and menu.
			intent.putExtra("REQUEST_TYPE", collectType);
			startActivity(intent);
			break;
		case R.id.hlv_category:
			// Message 2 carries the tapped category's cid as its object; when this instance is
			// registered, its own handler is among the receivers.
			if (handlers != null) {
				CompanyCategory category = categoryAdapter.getItem(index);
				for (int i = 0; i < handlers.length; i++) {
					Handler handler = handlers[i];
					if (handler != null)
						handler.obtainMessage(2, category.getCid())
								.sendToTarget();
				}
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		canLoadMore = true;
		page = 0;
		maxPage = 1;
		loadCompanyPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (canLoadMore && view == companyListView) {
			if (maxPage != 1
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadCompanyPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
