/*
 * Picks one contact in two steps and returns the chosen user's uid to the caller as the
 * SELECTED_USER_ID result extra. First it lists departments (or, for country code "XX",
 * classrooms) in one SwipeRefreshLayout. Tapping one swaps, with an animation, to a second layout
 * holding that group's members, which are loaded page by page as the list scrolls to its end.
 * showDepartments tells onRefresh which list to reload, and back returns from the member view to
 * the department view. Replies go to the department and contact response handlers. canLoad,
 * currentPage and allPages are package-visible paging state; loadNextPage sends a request only
 * while canLoad is true and clears it when it does.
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
import com.valvilin.ucard.adapter.DepartmentFavoriteAdapter;
import com.valvilin.ucard.adapter.UserContactAdapter;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AnimationUtils;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView
        .OnScrollListener, AdapterView.OnItemClickListener {
    SwipeRefreshLayout departmentRefresh;
    private ListView departmentList;
    private String countryCode;
    private String mid;
    private String bid;
    private String semester;
    private String language;
    private String uid;
    List<Department> departments;
    DepartmentFavoriteAdapter departmentAdapter;
    private ListView contactList;
    SwipeRefreshLayout contactRefresh;
    List<User> users;
    UserContactAdapter userAdapter;
    private Department selectedDepartment;
    private ApiResponseHandler departmentHandler;
    ApiResponseHandler contactHandler;
    /**
     * While false, no further page request is sent, so a pending request is not repeated by scroll
     * events.
     */
    boolean canLoad = true;
    /**
     * currentPage is the last page requested, 0 before the first. allPages starts at 1 so that
     * page 1 is always allowed.
     */
    int currentPage = 0;
    int allPages = 1;
    /**
     * True while the department list is shown; it chooses which request onRefresh sends.
     */
    private boolean showDepartments = true;

    private void findViews() {
        contactRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh_contact);
        departmentRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh_department);
        departmentList = (ListView) findViewById(R.id.lv_departments);
        contactList = (ListView) findViewById(R.id.lv_contacts);
    }

    private void setupViews() {
        AppUtils.setRefreshColors(contactRefresh);
        contactRefresh.setOnRefreshListener(this);

        AppUtils.setRefreshColors(departmentRefresh);
        departmentRefresh.setOnRefreshListener(this);

        departments = new ArrayList<>();
        departmentAdapter = new DepartmentFavoriteAdapter(this, departments);
        departmentList.setAdapter(departmentAdapter);
        departmentList.setOnItemClickListener(this);

        users = new ArrayList<>();
        userAdapter = new UserContactAdapter(this, users);
        contactList.setAdapter(userAdapter);
        contactList.setOnItemClickListener(this);
        contactList.setOnScrollListener(this);

        departmentHandler = new SelectDepartmentHandler(this, this);
        contactHandler = new SelectContactHandler(this, this);

        // The first department load shows the refresh spinner, as a pull-to-refresh would.
        departmentRefresh.setRefreshing(true);
        onRefresh();
    }

    /**
     * Increments the page first and rolls it back if the request is not allowed. For example, with
     * currentPage 2 and allPages 2, it tries page 3, finds 3 > 2, returns to 2 and stops the
     * spinner.
     */
    private void loadNextPage() {
        currentPage += 1;
        if (canLoad && currentPage <= allPages) {
            canLoad = false;
            LogUtil.log("ReadContacts", " current_page:" + currentPage + "\n" + " all_page:" + allPages + "\n" +
                    " Read more.");
            // Country code "XX" uses the classroom detail endpoint and any other country uses the
            // department detail endpoint; both send the same parameters for the selected group and
            // page.
            if (countryCode.equals("XX")) {
                ApiClient.getInstance().post(ApiEndpoints.getClassroomDetailUrl, RequestParamsFactory.buildUserMoreFlagParams(this, selectedDepartment.getId(), uid, currentPage), contactHandler);
            } else {
                ApiClient.getInstance().post(ApiEndpoints.getDepartDetailUrl, RequestParamsFactory.buildUserMoreFlagParams(this, selectedDepartment.getId(), uid, currentPage), contactHandler);
            }
        } else {
            currentPage--;
            if (contactRefresh.isRefreshing()) {
                contactRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From the department list, back leaves the activity. From the member list it slides back
        // to departments and empties the members, so the next department starts with a clean list.
        if (departmentRefresh.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            showDepartments = true;
            AnimationUtils.playAnimation(this, contactRefresh, R.anim.push_right_out);
            contactRefresh.setVisibility(View.GONE);
            AnimationUtils.playAnimation(this, departmentRefresh, R.anim.push_left_in);
            departmentRefresh.setVisibility(View.VISIBLE);
            users.clear();
            userAdapter.notifyDataSetChanged();
        }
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        countryCode = UserPrefs.getCountry(this);
        mid = UserPrefs.getMid(this);
        bid = UserPrefs.getBid(this);
        semester = UserPrefs.getSemester(this);
        language = String.valueOf(AppUtils.getLanguage(this));
        uid = UserPrefs.getUid(this);
        findViews();
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == departmentList) {
            showDepartments = false;
            // Remembered so that loadNextPage can request this group's members.
            selectedDepartment = departments.get(i);
            AnimationUtils.playAnimation(this, departmentRefresh, R.anim.push_left_out);
            departmentRefresh.setVisibility(View.GONE);
            AnimationUtils.playAnimation(this, contactRefresh, R.anim.push_right_in);
            contactRefresh.setVisibility(View.VISIBLE);
            contactRefresh.setRefreshing(true);
            onRefresh();
        } else if (adapterView == contactList) {
            User user = users.get(i);
            Intent intent = new Intent();
            // Only the uid is returned, under SELECTED_USER_ID, with RESULT_OK.
            intent.putExtra("SELECTED_USER_ID", user.getUid());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        if (showDepartments) {
            // Country code "XX" asks for classrooms using mid and semester; any other country asks
            // for departments using bid.
            if (countryCode.equals("XX")) {
                ApiClient.getInstance().post(ApiEndpoints.getClassroomUrl, RequestParamsFactory.buildMidLagParams(this, mid, semester, uid, language), departmentHandler);
            } else {
                ApiClient.getInstance().post(ApiEndpoints.getDepartUrl, RequestParamsFactory.buildStatusParams(this, bid, uid, language), departmentHandler);
            }
        } else {
            // Paging is reset, so the loadNextPage call below requests page 1 of the selected
            // group.
            canLoad = true;
            currentPage = 0;
            allPages = 1;
            // A new handler per department, so replies for the department left before are dropped.
            contactHandler = new SelectContactHandler(this, this);
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible row, i1 the number of visible rows and i2 the total row count.
        // For example, 10 + 8 >= 18 means the last row is on screen, so the next page is
        // requested. Nothing is fetched on scroll while allPages is 1.
        if (canLoad) {
            if (absListView == contactList) {
                if (allPages != 1) {
                    if (i + i1 >= i2) {
                        loadNextPage();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }
}
