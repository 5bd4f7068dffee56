/*
 * Lists companies near the device's location, one page at a time. The first setup and each
 * pull-to-refresh register this activity with LocationHelper and start locating.
 * onLocationReceived unregisters, resets paging and requests page 1 with longitude, latitude and
 * page number; NearbyCompanyHandler receives the response. Scrolling to the end requests the next
 * page once pageLimit is above 1. Tapping a company opens NearbyCompanyContactActivity with its
 * id, name, address and coordinates.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.CompanyAdapter;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.location.LocationCallback;
import com.valvilin.ucard.location.LocationHelper;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近公司列表页面.
 */
public class NearbyCompanyActivity extends Activity implements
        OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LocationCallback {
    List<Company> companies;
    CompanyAdapter companyAdapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * page is the last page requested, pageLimit is the highest page allowed, and canLoadMore is
     * false from the moment a request is sent.
     */
    int page = 0;
    int pageLimit = 1;
    boolean canLoadMore = true;
    private ListView listView;
    private String userId;
    private Location location;
    private NearbyCompanyHandler companyCallback;

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        listView = (ListView) findViewById(R.id.lv_company);
    }

    private void setupViews() {
        // 下拉刷新的设置
        refreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(refreshLayout);
        // 创建回调
        companyCallback = new NearbyCompanyHandler(this, this);
        companies = new ArrayList<Company>();
        companyAdapter = new CompanyAdapter(this, companies);
        listView.setAdapter(companyAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        onRefresh();
    }

    /**
     * The page counter advances optimistically and rolls back when the request is not allowed.
     * Starting from page 0, limit 1 and canLoadMore true, the first call sends page 1. A second
     * call while canLoadMore is false moves page to 2, rolls it back to 1 and only stops the
     * spinner.
     */
    private void loadPage() {
        page++;
        if (canLoadMore && page <= pageLimit) {
            canLoadMore = false;
            // location is set only in onLocationReceived, which is the only caller that reaches
            // this request before any scroll can.
            ApiClient.getInstance().get(ApiEndpoints.getNearCompanyUrl,
                    RequestParamsFactory.buildLocationParams(this,
                            location.getLongitude(), location.getLatitude(),
                            page), companyCallback);
        } else {
            page--;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onLocationReceived(Location location1) {
        // Unregistering first means later fixes cannot trigger another reload.
        LocationHelper.removeListener(this);
        this.location = location1;
        canLoadMore = true;
        page = 0;
        pageLimit = 1;
        loadPage();
    }

    @Override
    public void onLocationFailed(String error, Throwable e) {
        LocationHelper.removeListener(this);
        LogUtil.error("location", error);
        Toast.makeText(NearbyCompanyActivity.this, R.string.get_location_failed,
                Toast.LENGTH_SHORT).show();
        // On failure no request is sent, so the refresh spinner has to be stopped here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Removing the listener on back and in onDestroy stops LocationHelper from calling a
        // finishing activity.
        LocationHelper.removeListener(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_company);
        userId = UserPrefs.getUid(this);
        initViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        LocationHelper.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        if (adapterView == listView) {
            Company company = companyAdapter.getItem(position);
            Intent intent = new Intent(this,
                    NearbyCompanyContactActivity.class);
            intent.putExtra("BID", company.getBid());
            intent.putExtra("UID", userId);
            intent.putExtra("TITLE", company.getNameNear());
            intent.putExtra("SNIPPET", company.getAddress());
            intent.putExtra("LOCATION_LATITUDE", company.getLatitude());
            intent.putExtra("LOCATION_LONGITUDE", company.getLongitude());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // When refresh comes from a swipe the layout is already refreshing, so the flag is set
        // only for the call from setupViews.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        LocationHelper.addListener(this);
        LocationHelper.startLocating();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (canLoadMore && view == listView) {
            // Scroll loading stays off while pageLimit is 1.
            if (pageLimit == 1) {
                return;
            }
            // Fires when the last row is visible. For example, first 5, visible 10 and total 15
            // gives 15 >= 15, so the next page loads.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
