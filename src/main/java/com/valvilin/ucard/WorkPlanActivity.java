/*
 * Shows a paged, pull-to-refresh list of work-plan summaries for the stored user and opens a
 * tapped plan in its own screen. Pages are requested through loadPlans, which posts to the API
 * only when no request is in flight and the next page is within pageCount; responseCallback
 * receives the reply. Every resume resets the paging state and reloads from the first page, and
 * scrolling to the end asks for the next page. A plan removed in the viewer is dropped from the
 * local list on return.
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
import com.valvilin.ucard.adapter.WorkPlanSummaryAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.WorkPlanSummary;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes tell apart results from the editor and from the plan viewer in
     * onActivityResult.
     */
    private static int REQUEST_ADD_PLAN = 2;
    SwipeRefreshLayout refreshLayout;
    List<WorkPlanSummary> plans;
    WorkPlanSummaryAdapter adapter;
    /**
     * Set false by loadPlans when a request is posted; onRefresh forces it back to true.
     */
    boolean requestIdle = true;
    /**
     * Last page requested, 0 before any request; pageCount starts at 1 so the first page can
     * always be asked for.
     */
    int currentPage = 0;
    int pageCount = 1;
    private ListView planList;
    private WorkPlanCallback responseCallback;
    private String userId;
    private String userToken;

    private static int REQUEST_VIEW_PLAN = 4;

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        planList = (ListView) findViewById(R.id.lv_plans);
    }

    private void setupList() {
        responseCallback = new WorkPlanCallback(this, this, TypeReferenceFactory.WORK_PLAN_SUMMARY);
        AppUtils.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        plans = new ArrayList<WorkPlanSummary>();
        adapter = new WorkPlanSummaryAdapter(this, plans);
        planList.setAdapter(adapter);
        planList.setOnScrollListener(this);
        planList.setOnItemClickListener(this);

    }

    private void loadPlans() {
        // Incremented first and rolled back on refusal, so it only advances when a request is
        // sent. Example: after a refresh currentPage is 0 and pageCount 1, so page 1 is posted; a
        // second call makes 2 > 1, which restores 1.
        currentPage++;
        if (!requestIdle || currentPage > pageCount) {
            currentPage--;
            // A refused load still ends the spinner so a pull-to-refresh does not stay spinning.
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        } else {
            requestIdle = false;
            ApiClient.getInstance().post(ApiEndpoints.getOAProjectUrl,
                    RequestParamsFactory.buildWidSemesterMoreParams(this, userId, userToken, currentPage),
                    responseCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_PLAN && resultCode == RESULT_OK) {

        } else if (requestCode == REQUEST_VIEW_PLAN && resultCode == 3) {
            // On result code 3 from the viewer with a PID extra, the first summary with that pid
            // is removed locally.
            if (data != null) {
                String pid = data.getStringExtra("PID");
                if (pid != null) {
                    for (WorkPlanSummary summary : plans) {
                        if (summary.getPid().equals(pid)) {
                            plans.remove(summary);
                            // Leaving right after the removal keeps the for-each from running on a
                            // changed list, which would throw ConcurrentModificationException.
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.btn_add_plan:
            Intent intent = new Intent(this, WorkPlanEditorActivity.class);
            startActivityForResult(intent, REQUEST_ADD_PLAN);
            break;
        default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan);
        userId = UserPrefs.getWid(this);
        userToken = UserPrefs.getSemester(this);
        initViews();
        setupList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WorkPlanContentActivity.class);
        WorkPlanSummary summary = plans.get(position);
        // The tapped row's message count is zeroed locally and the adapter redrawn so the list
        // reflects it at once.
        summary.setMsgCount(0);
        intent.putExtra("PID", summary.getPid());
        intent.putExtra("STATUS", summary.getStatus());
        startActivityForResult(intent, REQUEST_VIEW_PLAN);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (!refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(true);
        // Forcing idle lets the reload start from page 1 even while an older request is still
        // pending.
        requestIdle = true;
        currentPage = 0;
        pageCount = 1;
        loadPlans();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows every return from a launched screen, so each return reloads the
        // list from the first page.
        onRefresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (requestIdle && view == planList) {
            // pageCount of 1 means there is no further page to fetch. The end is reached when the
            // first visible index plus the visible count reaches the total, e.g. 5 + 10 >= 15.
            if (pageCount != 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadPlans();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
