/*
 * Lists departments (or, for users whose role matches a fixed code, classrooms) in a
 * pull-to-refresh list, in one of two modes chosen by a flag that JoinCompanyActivity puts in the
 * intent. In join mode it loads the departments of the company id passed in, and tapping a row
 * stores that row's id and shows an apply dialog whose choice goes to DepartmentDialogListener.
 * Otherwise it loads the user's own list, and tapping a row opens DepartmentContactsActivity with
 * the row's name and id. The adapter and the tap handler read the same departments list, and every
 * load goes through the single departmentCallback.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.DepartmentFavoriteAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.ApiResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class DepartmentActivity extends Activity 
							   implements OnRefreshListener,
							   	          View.OnClickListener,
							   	          AdapterView.OnItemClickListener  {
	public static String flagApplyKey ="FLAG_APPLY";
	public static String applyDepartmentIdKey ="APPLY_DEPARMENT_DID";
	public static String applyLevelKey ="APPLY_LEVEL";
	/** 接收上个页面传过来的 FLAG 是添加公司的 */
	private boolean fromJoinCompany;
	SwipeRefreshLayout refreshLayout;
	/** 申请部门 */
	private AlertDialog applyDialog;
	/**
	 * Filled from preferences in onCreate: role from the stored country, area code from mid,
	 * department from bid, campus from semester.
	 */
	private String userRole,userAreaCode,userDeptId,userCampusId,userId;
	/** 加入公司的公司ID */
	String joinCompanyId;
	/**
	 * Set on a row tap in join mode just before the apply dialog opens.
	 */
	String selectedDepartmentId;
	String pendingValue;
	DepartmentFavoriteAdapter departmentAdapter;
	List<Department> departments;
	private ApiResponseHandler departmentCallback;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_department_favorite);
		userRole = UserPrefs.getCountry(this);
		userAreaCode = UserPrefs.getMid(this);
		userDeptId = UserPrefs.getBid(this);
		userCampusId = UserPrefs.getSemester(this);
		// userId holds the value returned by AppUtils.getLanguage as a string; it is sent as the
		// last parameter of every department request.
		userId = String.valueOf(AppUtils.getLanguage(this));
		// Defaults to false, which means the normal mode.
		fromJoinCompany = getIntent().getBooleanExtra(JoinCompanyActivity.flagAddCompany, false);
		joinCompanyId = getIntent().getStringExtra(JoinCompanyActivity.applyCompanyIdKey);
		
		// initAdapter must run first, because initViews attaches the adapter and may call
		// onRefresh, which posts with departmentCallback.
		initAdapter();
		initViews();
	}
	private void initAdapter() {
		departments = new ArrayList<Department>();
		departmentAdapter=new DepartmentFavoriteAdapter(this,departments);
		departmentCallback = new DepartmentCallback(this, this, TypeReferenceFactory.DEPARTMENT);
	}
	
	private void initViews() {
		applyDialog = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.apply_position))
		.setItems(getResources().getStringArray(R.array.apply_positions), 
				new DepartmentDialogListener(this))
		.create();
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh);
		// Join mode always shows the list. In normal mode it is hidden when no card is bound;
		// otherwise it keeps the visibility set in the layout.
		if(fromJoinCompany){
			refreshLayout.setVisibility(View.VISIBLE);
		}
		//判断用户有没绑定卡
		if(!fromJoinCompany && !UserPrefs.isCardBinded(this)){
			refreshLayout.setVisibility(View.GONE);
		}
		refreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(refreshLayout);
		
		 ListView mListView=(ListView)findViewById(R.id.lv_department);
		 mListView.setAdapter(departmentAdapter);
		 
		 mListView.setOnItemClickListener(this); 
		 findViewById(R.id.btn_back).setOnClickListener(this);
		 
		 LogUtil.log("flagString", "flagString="+fromJoinCompany);
		 // The first load runs only in join mode or when a card is bound, so a hidden list never
		 // sends a request.
		 if (fromJoinCompany) {
			 onRefresh();
		 }
		 if(!fromJoinCompany && UserPrefs.isCardBinded(this)){
			 onRefresh();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fromJoinCompany) {
			// Rows are indexed straight into departments, so the list must still match what the
			// adapter shows.
			selectedDepartmentId = departments.get(position).getId();
			applyDialog.show();
			
		} else {
			Department department = departments.get(position);
			Intent intent = new Intent(this, DepartmentContactsActivity.class);
			intent.putExtra("TITLE",  department.getName());
			intent.putExtra("DID", department.getId());
			startActivity(intent);
		}
		
		
		
	}
	
	@Override
	public void onRefresh() {
		LogUtil.log("onRefresh", "onRefresh");
			// Turns the spinner on for the call made from initViews; a pull gesture has already
			// started it.
			if (!refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(true);
			}
			if (fromJoinCompany) {
				// Join mode writes the passed company id into userDeptId and requests that
				// company's departments.
				userDeptId = joinCompanyId;
				ApiClient.getInstance().post(ApiEndpoints.getDepartUrl, RequestParamsFactory.buildBidLagOnlyParams(this, userDeptId, userId), departmentCallback);
			} else if (userRole.equals("XX")) {
				// Users whose role equals the fixed code get the classroom list for their area and
				// campus, while others get the departments for their bid.
				ApiClient.getInstance().post(ApiEndpoints.getClassroomUrl, RequestParamsFactory.buildMidSemesterLagParams(this, userAreaCode, userCampusId, userId), departmentCallback);
			} else {
				ApiClient.getInstance().post(ApiEndpoints.getDepartUrl, RequestParamsFactory.buildBidLagOnlyParams(this, userDeptId, userId), departmentCallback);
			}
	}
}
