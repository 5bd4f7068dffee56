/*
 * Lists, page by page, the companies of the SyClassify passed in by SynergyActivity, and opens
 * SynergyDepartmentActivity for a tapped company. onCreate finishes at once when that extra is
 * missing, because initViews and every request read the classification. Otherwise it builds the
 * CompanyLoader, and initViews ends with onRefresh, which sends page 1 through loadNextPage. The
 * loader receives this activity, and canLoad, page, pageCount, companies and adapter are the
 * package-visible state it shares with it.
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
import com.valvilin.ucard.adapter.CompanyAdapter;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.SyClassify;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;

import java.util.ArrayList;

public class SynergyCompanyActivity extends Activity
        implements OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private SyClassify classify;
    private CompanyLoader loader;
    SwipeRefreshLayout swipeRefresh;
    ArrayList<Company> companies;
    CompanyAdapter adapter;
    /**
     * Cleared by loadNextPage before each post, so only one request runs; within this class only
     * onRefresh sets it back to true.
     */
    boolean canLoad = true;
    int page = 0;
    /**
     * page is the last page requested; pageCount starts at 1 so the first request is allowed.
     */
    int pageCount = 1;

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(classify.getName());

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        companies = new ArrayList<>();
        adapter = new CompanyAdapter(this, companies);
        ListView synergyList = (ListView) findViewById(R.id.lv_synergys);
        synergyList.setOnScrollListener(this);
        synergyList.setAdapter(adapter);
        synergyList.setOnItemClickListener(this);
        onRefresh();
    }

    /**
     * Requests the companies for the classification's cid on the next page. The counter is moved
     * back when the request is refused (one already pending, or past pageCount), so page always
     * names the last page actually sent.
     */
    private void loadNextPage() {
        page += 1;
        if (canLoad && page <= pageCount) {
            canLoad = false;
            ApiClient.getInstance()
                    .post(ApiEndpoints.getSYCompanyUrl, RequestParamsFactory.buildCourseMoreParams(this, classify.getCid(), page), loader);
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
        // Reuses the activity_synergy layout, so the ids tv_title, srfl_refresh and lv_synergys
        // are the same as in SynergyActivity.
        setContentView(R.layout.activity_synergy);
        classify = getIntent().getParcelableExtra("SyClassify");
        // The return is needed because finish does not end onCreate; without it, initViews would
        // read the null classify.
        if (classify == null) {
            this.finish();
            return;
        }

        loader = new CompanyLoader(this, this, TypeReferenceFactory.COMPANY);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SynergyDepartmentActivity.class);
        // SynergyDepartmentActivity reads the company back under this same "COMPANY" key.
        intent.putExtra("COMPANY", companies.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
        // Resets the paging state so that loadNextPage sends page 1 again.
        canLoad = true;
        page = 0;
        pageCount = 1;
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The pageCount != 1 test means that while only one page is known, scrolling to the bottom
        // never requests more.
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
