/*
 * Shows a pull-to-refresh, paged list of synergy classifications for the user id kept in
 * UserPrefs, and opens SynergyCompanyActivity for a tapped item. onCreate reads the user id and
 * builds the loader before initViews, because initViews ends by calling onRefresh, which sends the
 * first request through loadNextPage. Responses go to the SyClassifyLoader, which is given this
 * activity. The package-visible fields classifies, adapter, canLoad, page and pageCount are the
 * state shared by refresh, scrolling and that loader.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.SyClassify;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class SynergyActivity extends Activity
        implements OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private String userId;
    private SyClassifyLoader loader;
    SwipeRefreshLayout swipeRefresh;
    ArrayList<SyClassify> classifies;
    ArrayAdapter<SyClassify> adapter;
    /**
     * Allows only one page request in flight at a time: loadNextPage clears it before posting, and
     * within this class only onRefresh sets it back to true.
     */
    boolean canLoad = true;
    /**
     * page is the last page requested, 0 before any request; pageCount is the highest page
     * allowed, and it starts at 1 so the first request can go out.
     */
    int page = 0;
    int pageCount = 1;

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // Language code 0 selects the stored user's Cn synergy title; any other code selects the
        // En one.
        titleView.setText(AppUtils.getLanguage(this) == 0
                ? UserPrefs.loadUser(this).getSynergyCn()
                : UserPrefs.loadUser(this).getSynergyEn());

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        classifies = new ArrayList<>();
        // The adapter is backed by the classifies list itself, so filling that list and notifying
        // the adapter is what puts rows on screen.
        adapter = new ArrayAdapter<>(this, R.layout.item_synergy, classifies);
        ListView synergyList = (ListView) findViewById(R.id.lv_synergys);
        synergyList.setOnScrollListener(this);
        synergyList.setAdapter(adapter);
        synergyList.setOnItemClickListener(this);
        onRefresh();
    }

    /**
     * Moves page forward first, posts only when no request is pending and the page is within
     * pageCount, and otherwise undoes the move and stops the spinner. Example: after onRefresh
     * page=0 and pageCount=1, so page becomes 1 and the request goes out; a second call while
     * canLoad is false makes page 2, fails the test and puts it back to 1.
     */
    private void loadNextPage() {
        page += 1;
        if (canLoad && page <= pageCount) {
            canLoad = false;
            ApiClient.getInstance()
                    .post(ApiEndpoints.getSYclassifyUrl, RequestParamsFactory.buildBidMoreOnlyParams(this, userId, page), loader);
        } else {
            page -= 1;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other id is ignored.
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

        userId = UserPrefs.getBid(this);
        loader = new SyClassifyLoader(this, this, TypeReferenceFactory.SY_CLASSIFY);

        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SynergyCompanyActivity.class);
        // SynergyCompanyActivity reads the classification back as a parcelable under this same
        // "SyClassify" key.
        intent.putExtra("SyClassify", classifies.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Also turns the spinner on when onRefresh is called from code, so that loadNextPage has a
        // spinner to stop when it sends nothing.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
        // Resets paging to its starting state so that the next call asks for page 1.
        canLoad = true;
        page = 0;
        pageCount = 1;
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Asks for more only when no request is pending, more than one page is known and the last
        // row is on screen; e.g. first visible 10, 5 visible, 15 total gives 15 >= 15.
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
