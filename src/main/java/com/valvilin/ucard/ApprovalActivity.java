/*
 * Lists approval items page by page with pull-to-refresh, and lets the user read an item or, for
 * items whose status is 0, send a request that sets its status to 3. The first load starts from
 * initViews through onRefresh, once per creation. It follows the same currentPage, pageCount and
 * canLoad scheme as other lists: loadPage sends one request at a time, and a scroll to the list
 * bottom asks for more. Tapping an item stores it in selectedApproval, which the delete dialog's
 * button later reads.
 */
package com.valvilin.ucard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ApprovalAdapter;
import com.valvilin.ucard.bean.Approval;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class ApprovalActivity extends Activity implements android.content.DialogInterface.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	private String token;
	SwipeRefreshLayout refreshLayout;
	ArrayList<Approval> approvals;
	Approval selectedApproval;
	/**
	 * Static and public, so it can be reached without an activity reference; onCreate replaces it
	 * with a handler built for the newest instance.
	 */
	public static Handler handler;
	ApprovalAdapter adapter;
	ProgressDialog progressDialog;
	private ApprovalHandler listCallback;
	private ApprovalDeleteCallback deleteCallback;
	private AlertDialog messageDialog, deleteDialog;
	
	boolean canLoad = true;
	int currentPage = 0;
	int pageCount = 1;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
        AppUtils.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        approvals = new ArrayList<Approval>();
        adapter = new ApprovalAdapter(this, approvals);
        ListView lv = (ListView) findViewById(R.id.lv_approvals);
        lv.setOnScrollListener(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        listCallback = new ApprovalHandler(this, this);
        deleteCallback = new ApprovalDeleteCallback(this, this);
        // The Holo light theme constructor is used only from Honeycomb on; older releases get the
        // plain constructor.
        progressDialog = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT) :
            new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.deleting));
        // Not cancelable, so the back key cannot dismiss it while the status request runs.
        progressDialog.setCancelable(false);
        // The first page is requested as soon as the views and callbacks exist.
        onRefresh();
	}
	
	private void showDialog(String title, String message, boolean delete) {
        if (delete) {

            // Each dialog is built once and reused, and only its title and message change per
            // call. The delete dialog's negative button routes to onClick(DialogInterface, int),
            // while OK just closes it.
            if (deleteDialog == null) {
                deleteDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.delete, this).create();
            }
            deleteDialog.setMessage(message);
            deleteDialog.setTitle(title);
            deleteDialog.show();

        } else {
            if (messageDialog == null) {
                messageDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).create();
            }
            messageDialog.setMessage(message);
            messageDialog.setTitle(title);
            messageDialog.show();
        }
    }
	private void loadPage() {
        // Same paging rule as the refresh: advance the page, post only if allowed, else roll back
        // and stop the spinner.
        currentPage++;
        
        if (canLoad && currentPage <= pageCount) {
            canLoad = false;
            ApiClient.getInstance().post(ApiEndpoints.getOAApprovalUrl,
                    RequestParamsFactory.buildWidMoreParams(this, token, currentPage), listCallback);
        } else {
            currentPage--;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
	public void onClick(DialogInterface dialog, int which) {

        // Only the delete dialog registers this listener, for its negative button, so
        // BUTTON_NEGATIVE means Delete was chosen for selectedApproval. The request asks for
        // status 3 on that item's id.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            progressDialog.show();
            ApiClient.getInstance()
                .post(ApiEndpoints.setOAApprovalUrl, RequestParamsFactory.buildStatusByIdParams(this,
                		selectedApproval.getId(), token, 3), deleteCallback);
        }
    }
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_back:
            onBackPressed();
            break;
        case R.id.btn_add:
        	Intent intent = new Intent(this, AddApprovalActivity.class);
        	startActivity(intent);
        	break;
        default:
            break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval);
		// token comes from the Wid preference and is sent with every list and status request here.
		token=UserPrefs.getWid(this);
		handler = new ApprovalMessageHandler(this);
		initViews();
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Status 0 picks the dialog with a Delete button; any other status shows the text only.
		selectedApproval = approvals.get(position);
		showDialog(selectedApproval.getTitle(), selectedApproval.getContent(),
			selectedApproval.getStatus() == 0);
	}
	public void onRefresh() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        canLoad = true;
        currentPage = 0;
        pageCount = 1;
        loadPage();
    }

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Loads more only when the last row is on screen, e.g. 15 + 5 >= 20, and more than the
        // single initial page is expected.
        if (canLoad && pageCount != 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage();
        }
    }

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
