/*
 * Searches companies by name so the user can apply to join one. Submitting a query posts it to the
 * search endpoint with a SearchCompanyCallback that holds this activity. The companies list is
 * shared with CompanyFavoriteAdapter. Pull-to-refresh resends the last submitted query, and
 * tapping a company opens DepartmentActivity flagged for adding a company, with that company's
 * bid.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.CompanyFavoriteAdapter;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinCompanyActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, View.OnClickListener, AdapterView.OnItemClickListener {

    List<Company> companies;
    private ListView departmentList;
    CompanyFavoriteAdapter companyAdapter;
    SwipeRefreshLayout refreshLayout;
    private SearchView searchView;
    /**
     * Last submitted query, kept so pull-to-refresh can resend it. It is null until the first
     * search.
     */
    private String query = null;

    /**
     * Extra keys put on the DepartmentActivity intent in onItemClick.
     */
    public static String flagAddCompany = "FLAG_ADD_COMPANY";
    public static String applyCompanyIdKey = "APPLY_COMPANY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_department_favorite);
        initViews();
        setupListeners();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.join_company);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        departmentList = (ListView) findViewById(R.id.lv_department);
        // The header takes list position 0, which moves every company row down by one.
        departmentList.addHeaderView(View.inflate(this, R.layout.header_join_company, null));
        searchView = (SearchView) findViewById(R.id.sv_company);
        companies = new ArrayList<Company>();
    }

    private void setupListeners() {
        AppUtils.setRefreshColors(refreshLayout);
        companyAdapter = new CompanyFavoriteAdapter(this, companies, false);
        departmentList.setAdapter(companyAdapter);
        departmentList.setOnItemClickListener(this);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The query is stored before posting so refresh can reuse it. Returning true tells
        // SearchView the submit was handled, and clearing focus ends editing in the search field.
        query = s;
        ApiClient.getInstance().post(ApiEndpoints.searchCompanyByNamecnUrl,
                RequestParamsFactory.buildNameCnParams(this, s),
                new SearchCompanyCallback(this, this));
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    public void onRefresh() {
        // With no query yet there is nothing to reload, so the refresh indicator stops at once.
        // Otherwise the indicator is kept on and the last query is resent; for example, after a
        // search for "abc", a pull repeats "abc".
        if (query == null || query.length() == 0) {
            refreshLayout.setRefreshing(false);
        } else {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
            onQueryTextSubmit(query);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // position 0 is the list header, not a company
        if (i < 1) {
            return;
        }
        Intent intent = new Intent(this, DepartmentActivity.class);
        intent.putExtra(flagAddCompany, true);
        // Because of the header, position i maps to companies index i - 1, so position 1 opens the
        // first company.
        intent.putExtra(applyCompanyIdKey, companies.get(i - 1).getBid());
        startActivity(intent);
    }
}
