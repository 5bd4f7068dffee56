/*
 * Shows the user's contact groups as a paged list under a header of shortcut buttons, with
 * pull-to-refresh and load-more on scroll. onResume calls onRefresh, which resets the paging
 * counters and calls loadNextPage; that method posts the request with the stored uid and passes
 * the reply to ContactGroupCallback. The callback writes page, allPage, loadable and the list back
 * into this fragment. The loadable flag acts as the lock between the two: loadNextPage clears it
 * before posting and the callback sets it again. The root view is built once and reused when the
 * view is recreated.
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
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.ContactGroup;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept across onCreateView calls so the inflated layout, listeners and list survive view
     * recreation.
     */
    private View rootView;
    private ListView listView;
    SwipeRefreshLayout refreshLayout;
    /**
     * The last page requested or loaded; 0 means none yet. loadNextPage raises it before each
     * request and lowers it again when it does not send one.
     */
    int page = 0;
    /**
     * The total page count from the last reply. It starts at 1 so that a fresh load may fetch only
     * page 1 until the server reports more.
     */
    int allPage = 1;
    /** 是否可以加载下一页 */
    boolean loadable = true;
    List<ContactGroup> contacts;
    com.valvilin.ucard.adapter.ContactGroupAdapter adapter;

    private TextView collegeText;

    private String uid;
    private String country;
    /**
     * Ensures the header view is added to the list at most once per fragment instance.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uid and country are read only here, so a change to the stored user reaches this screen
        // only in a new fragment instance.
        uid = UserPrefs.getUid(getActivity());
        country = UserPrefs.getCountry(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_card, null);
            initViews();
            bindListeners();
        }
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onDestroyView() {
        // The retained root view has to be detached from its old parent here, because Android will
        // not add a view that still has a parent when the next onCreateView returns it.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_fav);
        if (firstLoad) {
            firstLoad = false;
            View headView = View.inflate(getActivity(), R.layout.headview_card_fragment, null);
            // The header is added with isSelectable false, and it shifts list positions by one;
            // onItemClick handles this by reading the item through the parent's adapter.
            listView.addHeaderView(headView, null, false);
        }
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_layout);
        collegeText = (TextView) rootView.findViewById(R.id.tv_college);
        // The college label is replaced only when the stored country equals the literal "XX";
        // otherwise the layout's own text stays.
        if ("XX".equals(country)) {
            collegeText.setText(getResources().getString(R.string.contact_title_college));
        }
        // The adapter is backed by this same list object, and ContactGroupCallback changes it in
        // place, so the field must not be reassigned later.
        contacts = new ArrayList<ContactGroup>();
        adapter = new com.valvilin.ucard.adapter.ContactGroupAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        rootView.findViewById(R.id.ll_company).setOnClickListener(this);
        rootView.findViewById(R.id.ll_collect_company).setOnClickListener(this);
        rootView.findViewById(R.id.ll_college_fav).setOnClickListener(this);
        rootView.findViewById(R.id.ll_messsage).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_group).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        AppUtils.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // This stays null for a view id that no case handles, and then nothing is started.
        Intent it = null;
        switch (v.getId()) {
        case R.id.btn_search:
            it = new Intent(getActivity(), SearchActivity.class);
            break;
        case R.id.ll_company:
            it = new Intent(getActivity(), DepartmentActivity.class);
            break;
        case R.id.ll_collect_company:
            it = new Intent(getActivity(), CompanyFavoriteActivity.class);
            // COLLECT_TYPE tells CompanyFavoriteActivity which list to show: 1 from the
            // company-collection entry, 2 from the college-collection entry.
            it.putExtra("COLLECT_TYPE", 1);
            break;
        case R.id.ll_college_fav:
            it = new Intent(getActivity(), CompanyFavoriteActivity.class);
            it.putExtra("COLLECT_TYPE", 2);
            break;
        case R.id.ll_messsage:
            it = new Intent(getActivity(), MessageCenterActivity.class);
            break;
        case R.id.btn_add_group:
            it = new Intent(getActivity(), EditFavoriteGroupActivity.class);
            break;
        }
        if (it != null) {
            startActivity(it);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header view, so the adapter here is a wrapper
        ContactGroup group = (ContactGroup) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("GROUP", group.getGroup());
        intent.putExtra("GROUP_NAME", group.getGroupName());
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load-more runs only while no request is pending and the server has reported more than
        // one page; with allPage at 1, scrolling never requests again.
        if (loadable && view == listView && allPage != 1) {
            // This fires once the last visible row reaches the end; for example, first 5 plus 10
            // visible is at least a total of 15, and that total includes the header.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onRefresh() {
        // onRefresh is also reached from onResume, where the spinner is not yet shown, so it is
        // switched on here.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // Resetting to page 0, allPage 1 and loadable true lets loadNextPage request page 1 even
        // if an earlier request left loadable false.
        page = 0;
        allPage = 1;
        loadable = true;
        loadNextPage();
    }

    private void loadNextPage() {
        // The page is raised first and lowered again if no request goes out; for example, page 3
        // with allPage 3 becomes 4, fails the check and returns to 3.
        page++;
        if (loadable && page <= allPage) {
            // loadable is cleared before posting so that scroll events cannot send a second
            // request until ContactGroupCallback sets it again.
            loadable = false;
            ApiClient.getInstance().post(ApiEndpoints.getContactGroupUrl, RequestParamsFactory.buildUserMoreParams(getActivity(), uid, page), new ContactGroupCallback(this, getActivity()));
        } else {
            page--;
            // This stops a spinner started by onRefresh when there was nothing to load.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Each return to this screen reloads the list from page 1.
        onRefresh();
    }
}
