/*
 * Shows a paged, pull-to-refresh list of the departments of the Company passed in from
 * SynergyCompanyActivity. A tapped department opens DepartmentContactsActivity with only its name
 * and id. onCreate finishes when the company extra is missing. Otherwise it computes the language
 * code once and builds the DepartmentLoader, then runs initViews, whose closing onRefresh sends
 * page 1. Each request carries the company's bid, the page and that language code. canLoad, page,
 * pageCount and departments are package-visible state shared with the loader, which is given this
 * activity.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.DepartmentFavoriteAdapter;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;

import java.util.ArrayList;

public class SynergyDepartmentActivity extends Activity
        implements OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private Company company;
    /**
     * The numeric code from AppUtils.getLanguage turned into a string, e.g. 0 becomes "0"; it is
     * fixed for the life of the activity.
     */
    private String language;
    private DepartmentLoader loader;
    SwipeRefreshLayout swipeRefresh;
    ArrayList<Department> departments;
    DepartmentFavoriteAdapter adapter;
    /**
     * Only one request is allowed at a time: loadNextPage clears this before posting, and within
     * this class only onRefresh sets it back to true.
     */
    boolean canLoad = true;
    int page = 0;
    /**
     * Starts at 1 so that the first page can be requested before any response is seen.
     */
    int pageCount = 1;

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(company.getName());

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        departments = new ArrayList<>();
        adapter = new DepartmentFavoriteAdapter(this, departments);
        ListView synergyList = (ListView) findViewById(R.id.lv_synergys);
        synergyList.setOnScrollListener(this);
        synergyList.setAdapter(adapter);
        synergyList.setOnItemClickListener(this);
        onRefresh();
    }

    /**
     * Sends the next page only if no request is pending and page stays within pageCount. A refused
     * call undoes the increment and stops the spinner; e.g. page 1 with pageCount 1 moves to 2, is
     * refused and goes back to 1.
     */
    private void loadNextPage() {
        page += 1;
        if (canLoad && page <= pageCount) {
            canLoad = false;
            ApiClient.getInstance()
                    .post(ApiEndpoints.getDepartUrl, RequestParamsFactory.buildUserListParams(this, company.getBid(), page, language), loader);
        } else {
            page -= 1;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synergy);
        // Without this extra there is nothing to load; finish plus return keeps initViews from
        // reading a null company.
        company = getIntent().getParcelableExtra("COMPANY");
        if (company == null) {
            this.finish();
            return;
        }

        // Computed once so that every page request uses the same language.
        language = String.valueOf(AppUtils.getLanguage(this));

        loader = new DepartmentLoader(this, this, TypeReferenceFactory.DEPARTMENT);

        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the department's name, used as the title, and its id are passed on, not the whole
        // Department.
        Department d = departments.get(position);
        Intent intent = new Intent(this, DepartmentContactsActivity.class);
        intent.putExtra("TITLE", d.getName());
        intent.putExtra("DID", d.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
        // Back to the starting state, so that the next call asks for page 1.
        canLoad = true;
        page = 0;
        pageCount = 1;
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Pages only after more than one page is known, with no request pending and the last row
        // visible, e.g. 10 + 5 >= 15.
        boolean loadMore = canLoad && pageCount != 1 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (loadMore) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing to do here
    }
}
