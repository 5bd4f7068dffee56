/*
 * Lets the user tick people across departments, and across companies reached through a
 * classification dialog, keeping every choice in selectedDepts as one SDept per department with
 * its chosen wids. One screen holds two lists: departments, and the members of the department
 * opened from them. Which list is showing is read from the user list's visibility, and onRefresh
 * reloads whichever one is visible. Network replies arrive in separate callback classes that fill
 * the shared lists, paging fields and counters declared here. submit turns selectedDepts into the
 * new wids, posts them when an existing record is being edited, and returns the combined id
 * string.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.Department;
import com.valvilin.ucard.bean.MultiselectorStatus;
import com.valvilin.ucard.bean.SyClassify;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AnimationUtils;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 多选成员：浏览公司、部门和人员，选中后把成员的 wid 串（逗号分隔）放在 SELECTED_USER_ID 里交回
 * 会议、讨论组或工作计划的编辑界面（请求码 257）。
 * <p>
 * 编辑已有的会议/讨论组/计划时，编辑界面传来 SELECTED_USER_ID（现有成员）、对应的
 * SELECTED_MEETING_ID / SELECTED_DISSCUSS_ID / SELECTED_WORKPLAN_ID 和 FLAGS（MEETING、DISCUSS、
 * WORKPLAN）：现有成员显示为选中且不能取消，新选的成员在确定时提交到对应的添加成员接口，返回的
 * SELECTED_USER_ID 是现有成员加新成员。创建模式（IN_CREATE_MODE）下任何一项都可以取消。
 */
public class SelectMultiContactActivity extends Activity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener,
		SelectedChangeListener, DeptSelectedListener {

	/**
	 * 成员：uid、wid、名字和头像。成员接口返回的 JSON 也按这些键解析。
	 */
	public static class SUsr {

		/**
		 * uid, name and icon are left at 0 and null for the placeholders that showUsers builds
		 * from wids alone; unticking matches on wid only.
		 */
		public int uid;
		public int wid;
		public String name;
		public String icon;

		public SUsr() {
		}

		public SUsr(int uid, int wid, String name, String icon) {
			this.uid = uid;
			this.wid = wid;
			this.name = name;
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		/**
		 * wid 以字符串交给请求参数。
		 */
		public String getWid() {
			return String.valueOf(wid);
		}
	}

	/**
	 * 一个有选中成员的部门：整个部门全选，或只选了 wids 中的人。
	 */
	public static class SDept {

		public int did;
		public String name;
		/**
		 * submit reads wids alone, so an all-selected department contributes nobody until its
		 * member load has filled wids.
		 */
		public boolean isAllSelected;
		public List<Integer> wids = new ArrayList<Integer>();

		public SDept() {
		}

		public SDept(int did, String name) {
			this.did = did;
			this.name = name;
		}
	}

	/**
	 * Bundle key under which selectedDepts is saved as JSON and read back in onCreate.
	 */
	private static final String STATE_SELECTED_DEPTS = "SELECTED_DEPTS";

	// 用户信息
	private String uid;
	private String userWid;
	private String semester;
	private String mid;
	/**
	 * Filled from the country preference; the value "XX" switches department loading to the
	 * classroom endpoints and hides the company button.
	 */
	private String userRole;
	private String language;
	/**
	 * 当前用户所在公司的 bid。
	 */
	String companyId;
	/**
	 * 正在浏览的公司的 bid 和名字。
	 */
	private String currentBid;
	private String currentCompanyName;

	// 编辑界面传来的参数
	private boolean createMode;
	/**
	 * Only consulted when createMode is false. MEETING, DISCUSS or WORKPLAN picks the add-member
	 * endpoint; any other value posts nothing, but the result is still returned.
	 */
	private String flags;
	/**
	 * Kept as received and prefixed to the returned ids, including parts that failed to parse into
	 * existingWids.
	 */
	private String existingIds;
	/**
	 * 0 when the extra is absent.
	 */
	private int meetingId;
	private String discussId;
	private String planId;
	/**
	 * 现有成员的 wid，不能在这里取消。
	 */
	private Set<Integer> existingWids = new LinkedHashSet<Integer>();

	/**
	 * 为 true 时锁定的部门和人员也能切换（创建模式）。
	 */
	boolean ignoreCheckable;
	SelectedChangeListener selectedChangeListener;
	DeptSelectedListener deptSelectedListener;

	// 公司
	List<SyClassify> classifies;
	AlertDialog classifyDialog;
	List<Company> companies;
	AlertDialog companyDialog;

	// 部门
	SwipeRefreshLayout deptRefreshLayout;
	private ListView deptList;
	List<Department> departments;
	DepartmentAdapter deptAdapter;
	/**
	 * The only record of the selection. An entry is removed when its last wid is unticked or its
	 * department is unselected.
	 */
	List<SDept> selectedDepts;

	// 人员
	SwipeRefreshLayout userRefreshLayout;
	private ListView userList;
	List<User> users;
	MultiContactAdapter userAdapter;
	private Department currentDept;
	/**
	 * 当前部门里已选的人员，UserListCallback 按它勾选并锁定。
	 */
	List<SUsr> selectedUsers;
	/**
	 * 当前部门整个被选中、又还没有成员列表时，为 true：读到的人全部选中。
	 */
	boolean defaultSelectAll;
	boolean loadFinished = true;
	/**
	 * page is the last page loaded and allPage the total; page 0 with allPage 1 lets the first
	 * request through loadNextUserPage.
	 */
	int page;
	int allPage = 1;
	int count;

	/**
	 * 正在读取成员的全选部门数，读完之前不能确定。
	 */
	int pendingDeptLoads;

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_multi_contact);

		uid = UserPrefs.getUid(this);
		userWid = UserPrefs.getWid(this);
		semester = UserPrefs.getSemester(this);
		mid = UserPrefs.getMid(this);
		userRole = UserPrefs.getCountry(this);
		companyId = UserPrefs.getBid(this);
		currentBid = companyId;
		currentCompanyName = getString(R.string.my_company);
		language = String.valueOf(AppUtils.getLanguage(this));

		Intent intent = getIntent();
		// An absent extra means create mode, and create mode also unlocks every item through
		// ignoreCheckable.
		createMode = intent.getBooleanExtra("IN_CREATE_MODE", true);
		ignoreCheckable = createMode;
		flags = intent.getStringExtra("FLAGS");
		existingIds = intent.getStringExtra("SELECTED_USER_ID");
		meetingId = intent.getIntExtra("SELECTED_MEETING_ID", 0);
		discussId = intent.getStringExtra("SELECTED_DISSCUSS_ID");
		planId = intent.getStringExtra("SELECTED_WORKPLAN_ID");
		if (existingIds != null) {
			for (String id : existingIds.split(",")) {
				try {
					// For example, "12, ,7" yields 12 and 7, and "abc" would be skipped the same
					// way.
					existingWids.add(Integer.valueOf(id.trim()));
				} catch (NumberFormatException e) {
					// 空项跳过
				}
			}
		}

		selectedDepts = new ArrayList<SDept>();
		// Only the selection survives recreation; the browsed company falls back to the user's own
		// because currentBid is reset to companyId above.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_SELECTED_DEPTS) != null) {
			selectedDepts = JSON.parseObject(savedInstanceState.getString(STATE_SELECTED_DEPTS),
					new SDeptListTypeReference(this));
		}

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(currentCompanyName);
		// 跨公司选人只对公司用户开放
		if (userRole.equals("XX")) {
			findViewById(R.id.btn_company).setVisibility(View.GONE);
		}

		deptRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh_department);
		userRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh_contact);
		AppUtils.setRefreshColors(deptRefreshLayout);
		AppUtils.setRefreshColors(userRefreshLayout);
		deptRefreshLayout.setOnRefreshListener(this);
		userRefreshLayout.setOnRefreshListener(this);

		departments = new ArrayList<Department>();
		deptAdapter = new DepartmentAdapter(this, this, departments);
		deptAdapter.setDeptSelectedListener(this);
		deptList = (ListView) findViewById(R.id.lv_departments);
		deptList.setAdapter(deptAdapter);
		deptList.setOnItemClickListener(this);

		users = new ArrayList<User>();
		userAdapter = new MultiContactAdapter(this, this, users);
		userAdapter.setSelectedChangeListener(this);
		userList = (ListView) findViewById(R.id.lv_contacts);
		userList.setAdapter(userAdapter);
		userList.setOnItemClickListener(this);
		userList.setOnScrollListener(this);

		deptRefreshLayout.setRefreshing(true);
		loadDepartments();
	}

	private boolean isShowingUsers() {
		// Visibility of this layout is the only record of which view is on screen; showUsers and
		// showDepartments toggle it.
		return userRefreshLayout.getVisibility() == View.VISIBLE;
	}

	private void loadDepartments() {
		if (userRole.equals("XX")) {
			ApiClient.getInstance().post(ApiEndpoints.getClassroomUrl,
					RequestParamsFactory.buildMidLagParams(this, mid, semester, uid, language),
					new SelectMultiContactDepartmentCallback(this, this));
		} else {
			ApiClient.getInstance().post(ApiEndpoints.getDepartUrl,
					RequestParamsFactory.buildStatusParams(this, currentBid, uid, language),
					new SelectMultiContactDepartmentCallback(this, this));
		}
	}

	/**
	 * 读下一页人员。UserListCallback 回来时写入 page、allPage 并把 loadFinished 置回 true。
	 */
	private void loadNextUserPage() {
		// loadFinished blocks a second request while a page is in flight. Once page reaches
		// allPage, the call only stops the spinner.
		if (loadFinished && page < allPage) {
			loadFinished = false;
			ApiClient.getInstance().post(
					userRole.equals("XX") ? ApiEndpoints.getClassroomDetailUrl : ApiEndpoints.getDepartDetailUrl,
					RequestParamsFactory.buildDeviceUserParams(this, currentDept.getId(), uid, true, page + 1),
					new UserListCallback(this, this));
		} else if (userRefreshLayout.isRefreshing()) {
			userRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * 一次读出全选部门的所有人员（all=a），记到它的 wids 里。
	 */
	private void loadDepartmentMembers(SDept sd) {
		// Counted before posting, so submit is blocked from the moment the request leaves.
		pendingDeptLoads++;
		ApiClient.getInstance().post(
				userRole.equals("XX") ? ApiEndpoints.getClassroomDetailUrl : ApiEndpoints.getDepartDetailUrl,
				RequestParamsFactory.buildDeviceUserParams(this, String.valueOf(sd.did), uid, true, -1),
				new DepartmentMembersCallback(this, this, sd));
	}

	SDept findSelectedDept(int did) {
		for (SDept sd : selectedDepts) {
			if (sd.did == did)
				return sd;
		}
		return null;
	}

	/**
	 * 按 SDept 改部门列表里这个部门的选中状态。
	 */
	void updateDepartmentStatus(int did) {
		SDept sd = findSelectedDept(did);
		for (Department d : departments) {
			// Department ids are strings while did is an int, so the match goes through the string
			// form.
			if (String.valueOf(did).equals(d.getId())) {
				// An SDept that is neither all-selected nor holding wids shows the same as having
				// none.
				if (sd == null)
					d.setSelectorStatus(MultiselectorStatus.NoSelected);
				else if (sd.isAllSelected)
					d.setSelectorStatus(MultiselectorStatus.AllSelected);
				else if (sd.wids.size() > 0)
					d.setSelectorStatus(MultiselectorStatus.SelectedPartOf);
				else
					d.setSelectorStatus(MultiselectorStatus.NoSelected);
				break;
			}
		}
		deptAdapter.notifyDataSetChanged();
	}

	private void showUsers(Department dept) {
		currentDept = dept;
		// Integer.valueOf throws NumberFormatException for a non-numeric department id.
		SDept sd = findSelectedDept(Integer.valueOf(dept.getId()));
		// 现有成员和这个部门里已选的人都先勾上
		selectedUsers = null;
		// Existing members go in as wid-only placeholders so they are ticked in any department;
		// selectedUsers stays null when nothing needs ticking.
		if (!existingWids.isEmpty() || (sd != null && sd.wids.size() > 0)) {
			selectedUsers = new ArrayList<SUsr>();
			for (Integer wid : existingWids)
				selectedUsers.add(new SUsr(0, wid, null, null));
			if (sd != null) {
				for (Integer wid : sd.wids)
					selectedUsers.add(new SUsr(0, wid, null, null));
			}
		}
		// Set before onRefresh so that the first page already arrives with the right default.
		defaultSelectAll = sd != null && sd.isAllSelected;

		users.clear();
		userAdapter.notifyDataSetChanged();
		titleView.setText(dept.getName());
		AnimationUtils.playAnimation(this, deptRefreshLayout, R.anim.push_left_out);
		deptRefreshLayout.setVisibility(View.GONE);
		AnimationUtils.playAnimation(this, userRefreshLayout, R.anim.push_right_in);
		userRefreshLayout.setVisibility(View.VISIBLE);
		userRefreshLayout.setRefreshing(true);
		// The user layout is visible by now, so onRefresh resets paging and loads page 1 instead
		// of departments.
		onRefresh();
	}

	private void showDepartments() {
		currentDept = null;
		titleView.setText(currentCompanyName);
		AnimationUtils.playAnimation(this, userRefreshLayout, R.anim.push_right_out);
		userRefreshLayout.setVisibility(View.GONE);
		AnimationUtils.playAnimation(this, deptRefreshLayout, R.anim.push_left_in);
		deptRefreshLayout.setVisibility(View.VISIBLE);
		users.clear();
		userAdapter.notifyDataSetChanged();
	}

	/**
	 * 换公司：清空部门列表后重新读取。
	 */
	private void switchCompany(String bid, String name) {
		currentBid = bid;
		currentCompanyName = name;
		// selectedDepts is not cleared, so choices made in another company are kept and still
		// submitted.
		if (isShowingUsers())
			showDepartments();
		titleView.setText(name);
		departments.clear();
		deptAdapter.notifyDataSetChanged();
		deptRefreshLayout.setRefreshing(true);
		loadDepartments();
	}

	private void submit() {
		if (pendingDeptLoads > 0) {
			Toast.makeText(this, R.string.member_formatting, Toast.LENGTH_SHORT).show();
			return;
		}
		// The LinkedHashSet drops a wid picked in two departments and keeps first-seen order. For
		// example, {5:[12,7]} and {9:[7,30]} with existing {12} give "7,30".
		Set<Integer> newWids = new LinkedHashSet<Integer>();
		for (SDept sd : selectedDepts) {
			for (Integer wid : sd.wids) {
				if (!existingWids.contains(wid))
					newWids.add(wid);
			}
		}
		// Also reached when every selected wid is already a member.
		if (newWids.isEmpty()) {
			Toast.makeText(this, R.string.member_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder added = new StringBuilder();
		for (Integer wid : newWids) {
			if (added.length() > 0)
				added.append(',');
			added.append(wid);
		}
		String wids = added.toString();

		// 编辑已有的会议、讨论组或计划时，新成员直接提交到服务器
		if (!createMode && flags != null) {
			if (flags.equals("MEETING")) {
				ApiClient.getInstance().post(ApiEndpoints.addOAMeetingMemberUrl,
						RequestParamsFactory.buildMidWidsParams(this, uid, userWid, String.valueOf(meetingId), wids, semester),
						new AddMeetingMemberCallback(this, this));
			} else if (flags.equals("DISCUSS")) {
				ApiClient.getInstance().post(ApiEndpoints.addOATalkingMemberUrl,
						RequestParamsFactory.buildTidWidsParams(this, uid, userWid, discussId, wids, semester),
						new AddDiscussMemberCallback(this, this));
			} else if (flags.equals("WORKPLAN")) {
				ApiClient.getInstance().post(ApiEndpoints.addOAProjectMemberUrl,
						RequestParamsFactory.buildPidWidsParams(this, uid, userWid, planId, wids, semester),
						new AddWorkPlanMemberCallback(this, this));
			}
		}

		// finish runs straight after posting, without waiting for the add-member reply. For
		// example, existingIds "12" and new "7,30" return "12,7,30".
		Intent data = new Intent();
		data.putExtra("SELECTED_USER_ID", (existingIds == null || existingIds.length() == 0) ? wids
				: existingIds + "," + wids);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// fastjson serialises the SDept fields; onCreate parses them back with
		// SDeptListTypeReference.
		outState.putString(STATE_SELECTED_DEPTS, JSON.toJSONString(selectedDepts));
	}

	@Override
	public void onBackPressed() {
		// In the user list, back returns to departments instead of closing the screen.
		if (isShowingUsers())
			showDepartments();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_ok:
			submit();
			break;
		case R.id.btn_company:
			// 先选协同分类（第一项是自己的公司），再选分类下的公司
			ApiClient.getInstance().post(ApiEndpoints.getSYclassifyUrl,
					RequestParamsFactory.buildBidMoreOnlyParams(this, companyId, 1),
					new SyClassifyListCallback(this, this, TypeReferenceFactory.SY_CLASSIFY));
			break;
		}
	}

	/**
	 * 分类对话框和公司对话框的点击。
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == classifyDialog) {
			// The first entry switches back without a request. Any other entry fetches that
			// classification's companies, and their dialog answers through the companyDialog
			// branch.
			if (which == 0) {
				switchCompany(companyId, getString(R.string.my_company));
			} else {
				ApiClient.getInstance().post(ApiEndpoints.getSYCompanyUrl,
						RequestParamsFactory.buildCourseMoreParams(this, classifies.get(which).getCid(), 1),
						new CompanyListCallback(this, this, TypeReferenceFactory.COMPANY));
			}
		} else if (dialog == companyDialog) {
			Company company = companies.get(which);
			switchCompany(company.getBid(), company.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks on the user list are ignored here.
		if (parent == deptList) {
			showUsers(departments.get(position));
		}
	}

	@Override
	public void onRefresh() {
		if (isShowingUsers()) {
			// Forces loadFinished true even if a page request is still in flight, so the refresh
			// always starts from page 1.
			loadFinished = true;
			page = 0;
			allPage = 1;
			loadNextUserPage();
		} else {
			loadDepartments();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, page 1 of allPage 3 with rows 10 to 19 of 20 visible gives 10 + 10 >= 20
		// and loads page 2.
		if (view == userList && loadFinished && allPage > 1 && page < allPage
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextUserPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 勾选或取消当前部门里的一个人。现有成员不变。
	 */
	@Override
	public void onUserSelected(int uid, int wid, String name, String icon, boolean isSelected) {
		// currentDept is null while departments are shown; existing members are locked, so their
		// toggles are ignored.
		if (currentDept == null || existingWids.contains(wid))
			return;
		int did = Integer.valueOf(currentDept.getId());
		SDept sd = findSelectedDept(did);
		if (isSelected) {
			if (sd == null) {
				sd = new SDept(did, currentDept.getName());
				selectedDepts.add(sd);
			}
			// Keeps a repeated tick from adding the wid twice.
			if (!sd.wids.contains(wid)) {
				sd.wids.add(wid);
				if (selectedUsers == null)
					selectedUsers = new ArrayList<SUsr>();
				selectedUsers.add(new SUsr(uid, wid, name, icon));
			}
		} else {
			if (sd != null) {
				// Unticking one person ends all-selected, so the department shows as partly
				// selected while others remain.
				sd.isAllSelected = false;
				sd.wids.remove(Integer.valueOf(wid));
				if (sd.wids.isEmpty())
					selectedDepts.remove(sd);
			}
			if (selectedUsers != null) {
				// Walks backwards so that a removal does not skip the next entry; every copy of
				// the wid goes, placeholders included.
				for (int i = selectedUsers.size() - 1; i >= 0; i--) {
					if (selectedUsers.get(i).wid == wid)
						selectedUsers.remove(i);
				}
			}
		}
		updateDepartmentStatus(did);
	}

	/**
	 * 部门的全选按钮：全选时读出部门的所有人，取消时去掉这个部门的全部选择。
	 */
	@Override
	public void onDepartmentSelected(int departmentId, String name, MultiselectorStatus selectorStatus) {
		SDept sd = findSelectedDept(departmentId);
		if (selectorStatus == MultiselectorStatus.AllSelected) {
			if (sd == null) {
				sd = new SDept(departmentId, name);
				selectedDepts.add(sd);
			} else if (sd.isAllSelected) {
				return;
			}
			sd.isAllSelected = true;
			// wids are filled when the load returns; pendingDeptLoads keeps submit waiting until
			// then.
			loadDepartmentMembers(sd);
		} else if (selectorStatus == MultiselectorStatus.NoSelected) {
			// Drops the whole SDept, including people ticked one by one.
			if (sd != null)
				selectedDepts.remove(sd);
		}
	}
}
