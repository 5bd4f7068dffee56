/*
 * Shows the user's departments in a pull-to-refresh list and opens the contacts screen for a
 * tapped one. onCreate reads the user's preferences and builds the list, adapter and callback.
 * onCreateView inflates once and calls initViews, which starts the first load through onRefresh
 * only when a card is bound. DepartmentListCallback writes the response into the shared
 * departments list and refreshLayout.
 */
package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.DepartmentFavoriteAdapter;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DepartmentFavoriteFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	private String mid;

	private String semester;

	private String bid;

	private String userType;

	List<Department> departments;

	DepartmentFavoriteAdapter departmentAdapter;

	SwipeRefreshLayout refreshLayout;

	/**
	 * Kept across view destruction so the same inflated tree is returned again instead of being
	 * re-inflated.
	 */
	private View rootView;

	private String language;

	private ApiResponseHandler departmentCallback;

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.srfl_refresh);
		// Without a bound card the list area is hidden and no request is sent, so the list stays
		// empty.
		if (!UserPrefs.isCardBinded(getActivity())) {
			refreshLayout.setVisibility(View.GONE);
		}

		refreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(refreshLayout);

		ListView departmentListView = (ListView) rootView
				.findViewById(R.id.lv_department);
		departmentListView.setAdapter(departmentAdapter);
		departmentListView.setOnItemClickListener(this);

		if (UserPrefs.isCardBinded(getActivity())) {
			onRefresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userType = UserPrefs.getCountry(getActivity());
		mid = UserPrefs.getMid(getActivity());
		bid = UserPrefs.getBid(getActivity());
		semester = UserPrefs.getSemester(getActivity());
		language = String.valueOf(AppUtils.getLanguage(getActivity()));
		departments = new ArrayList<Department>();
		departmentAdapter = new DepartmentFavoriteAdapter(getActivity(),
				departments);
		departmentCallback = new DepartmentListCallback(this, getActivity(), TypeReferenceFactory.DEPARTMENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_department_favorite,
					null);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The cached root must be detached from its old container here; otherwise the next
		// onCreateView returns a view that still has a parent, and adding it again fails.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		parent.removeView(rootView);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter was built over this same list, so position indexes it directly.
		Department department = departments.get(position);
		Intent intent = new Intent(getActivity(),
				DepartmentContactsActivity.class);
		intent.putExtra("TITLE", department.getName());
		intent.putExtra("DID", department.getId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Reached both from initViews and from a swipe; the check avoids resetting an indicator
		// that a swipe already started.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}

		// userType holds the stored country value. "XX" selects the classroom endpoint with mid,
		// semester and language; anything else selects the department endpoint with bid and
		// language. Both answers go to the same callback.
		if (userType.equals("XX")) {
			ApiClient.getInstance()
					.post(ApiEndpoints.getClassroomUrl,
							RequestParamsFactory.buildMidSemesterLagParams(getActivity(), mid, semester,
									language), departmentCallback);
		} else {
			ApiClient.getInstance()
					.post(ApiEndpoints.getDepartUrl,
							RequestParamsFactory.buildBidLagOnlyParams(getActivity(), bid,
									language), departmentCallback);
		}
	}
}
