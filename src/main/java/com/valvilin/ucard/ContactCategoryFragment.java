/*
 * Shows the user's favourite companies or colleges as a paged list in the contact pager. onRefresh
 * resets paging and asks for page 1, reaching the end of the list asks for the next page, and
 * companyCallback writes the server's page numbers and results back into the fragment.
 * canLoadMore, page and maxPage are the paging state shared by loadNextPage, onScroll and the
 * callback. Scrolling cannot start a second request, because canLoadMore stays false until a reply
 * or error. The root view is built once and detached in onDestroyView so it can be attached again.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.CompanyFavoriteAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the contact pager: the favourite companies (collect type 1) or colleges (2), paged,
 * with pull-to-refresh; a tap opens the company's contents. CompanyFavoriteActivity replaced it.
 */
@Deprecated
public class ContactCategoryFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private View rootView;
	private SwipeRefreshLayout refreshLayout;
	private ListView companyListView;
	private List<Company> companies;
	private CompanyFavoriteAdapter companyAdapter;
	/**
	 * One callback serves both refresh and load-more; whether it replaces or appends depends on
	 * the page the server returns.
	 */
	private BaseResponseHandler<Company> companyCallback;
	private String userId;
	/**
	 * 1 lists companies and 2 colleges; the value picks the endpoint and is passed on as
	 * REQUEST_TYPE.
	 */
	private int collectType;

	/** Same paging rules as CompanyFavoriteActivity. */
	private boolean canLoadMore = true;
	private int page = 0;
	private int maxPage = 1;

	public ContactCategoryFragment() {
	}

	/**
	 * The type goes into the arguments rather than a field, so it survives the framework
	 * recreating the fragment through the no-argument constructor.
	 */
	public ContactCategoryFragment(int collectType) {
		Bundle args = new Bundle();
		args.putInt("COLLECT_TYPE", collectType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments or a missing key default to type 1.
		collectType = getArguments() == null ? 1 : getArguments().getInt("COLLECT_TYPE", 1);
		userId = UserPrefs.getUid(getActivity());
		companies = new ArrayList<Company>();
		companyAdapter = new CompanyFavoriteAdapter(getActivity(), companies);
		companyCallback = new BaseResponseHandler<Company>(getActivity(), TypeReferenceFactory.COMPANY) {
			@Override
			public void onResponse(BasicResponse<Company> response) {
				canLoadMore = true;
				refreshLayout.setRefreshing(false);
				page = response.getPage();
				maxPage = response.getAllpage();
				// Page 1 replaces the list. Later pages append to it.
				if (page == 1)
					companies.clear();
				if (response.getResult() != null)
					companies.addAll(response.getResult());
				companyAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBusinessError(String message, BasicResponse<Company> response) {
				canLoadMore = true;
				// Steps back a failed later page, for example from 3 to 2, so the next scroll asks
				// for it again; page 1 is kept.
				if (page > 1) {
					page--;
				}
				refreshLayout.setRefreshing(false);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept, so the first load runs once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_contact_category, null);
			refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srfl_refresh);
			refreshLayout.setOnRefreshListener(this);
			AppUtils.setRefreshColors(refreshLayout);
			companyListView = (ListView) rootView.findViewById(R.id.lv_company);
			companyListView.setAdapter(companyAdapter);
			companyListView.setOnItemClickListener(this);
			companyListView.setOnScrollListener(this);
			onRefresh();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	private void loadNextPage() {
		// page is raised first and lowered again when no request goes out. After a refresh, page
		// is 0 and maxPage is 1, so page 1 is requested. Once a reply reports page 3 of 3, a
		// further call tries 4 > 3 and falls back to 3.
		page++;
		if (canLoadMore && page <= maxPage) {
			// Blocks further scroll-triggered loads until the callback sets it back.
			canLoadMore = false;
			ApiClient.getInstance().post(
					collectType == 2 ? ApiEndpoints.getComCollegeUrl : ApiEndpoints.getComCompanyUrl,
					RequestParamsFactory.buildUserMoreParams(getActivity(), userId, page),
					companyCallback);
		} else {
			page--;
			// Stops a spinner left running by a refresh that found nothing to load.
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Company company = companies.get(position);
		Intent intent = new Intent(getActivity(), CompanyFavoritContentsActivity.class);
		intent.putExtra("BID", company.getBid());
		intent.putExtra("TITLE", company.getName());
		intent.putExtra("WEBSITE", company.getWebSite());
		intent.putExtra("REQUEST_TYPE", collectType);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		if (!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		// Resetting to page 0 of 1 means loadNextPage always asks for page 1, even while an
		// earlier load is still pending.
		canLoadMore = true;
		page = 0;
		maxPage = 1;
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A maxPage of 1 means a single page, so reaching the end loads nothing. The sum test
		// fires once the last row is visible, for example rows 10-19 of 20.
		if (canLoadMore && maxPage != 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
