/*
 * Creates, edits or deletes a favorite contact group with a name and a member list. Members travel
 * as selectedFids, a JSON array of User objects that comes from the intent's FIDS extra or from
 * SelectFavGroupActivity (request code 273). loadMembers parses that JSON into members for the
 * grid. Save validates the name, requires at least one parsed member, and posts add or update
 * depending on whether a GROUP id was given. Delete posts with that id. Each post records
 * actionType first and uses a new SaveFavoriteGroupCallback.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.validator.android.lib.form.core.FieldValidator;
import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class EditFavoriteGroupActivity extends Activity implements
		View.OnClickListener {

	private TextView titleView;
	private EditText nameEdit;
	private GridView membersGrid;
	/**
	 * JSON array of User objects; null means no members have been chosen.
	 */
	private String selectedFids = null;

	private ProgressDialog progressDialog;
	/**
	 * Not read anywhere in this class.
	 */
	public boolean initialFlag = true;

	// 用戶信息
	private String schoolId;
	private String userWid;
	private String semester;
	private String userRole;

	/**
	 * Null in create mode. The value "0" hides the delete button.
	 */
	private String groupId;
	private String groupName;

	private FavoriteMemberAdapter memberAdapter;

	/**
	 * Starts empty in initViews and is replaced by each parse in loadMembers.
	 */
	List<User> members;

	/**
	 * Set just before each post: 1 for delete, 2 for add, 3 for update.
	 */
	int actionType;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		nameEdit = (EditText) findViewById(R.id.group_name);
		membersGrid = (GridView) findViewById(R.id.gv_members);

		progressDialog = new ProgressDialog(EditFavoriteGroupActivity.this);
		progressDialog.setCancelable(false);

		memberAdapter = new FavoriteMemberAdapter(this);

		membersGrid.setAdapter(memberAdapter);

		// Created here so that members.clear() in loadMembers and members.size() in onClick have a
		// list, even when no members were loaded.
		members = new ArrayList<User>();
	}

	private void setupViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		findViewById(R.id.btn_delete).setOnClickListener(this);

		// null 即为创建
		if (groupId != null) {
			titleView.setText(getResources().getString(R.string.edit_group));
			nameEdit.setText(groupName);
			// Parses any FIDS passed in for the existing group; it does nothing when that extra
			// was null.
			loadMembers();
			if (groupId.equals(String.valueOf(0))) {
				findViewById(R.id.btn_delete).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
			}
		}

	}

	// 解析已选联系人并刷新成员列表
	private void loadMembers() {

		// The dialog is shown and cancelled within the same call, because parsing runs
		// synchronously on the UI thread.
		if (selectedFids != null) {
			progressDialog.setMessage(getString(R.string.member_formatting));
			progressDialog.show();
			members.clear();
			// The field now points to a new list from fastjson, and the old list cleared above is
			// not reused. An empty JSON array gives size 0, which later blocks saving.
			members = JSON.parseArray(selectedFids, User.class);
			LogUtil.debug("users", String.valueOf(members.size()));
			memberAdapter.notifyDataSetChanged();
			progressDialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only OK results from the picker started with 273; the returned JSON replaces any
		// earlier selection.
		if (requestCode == 273
				&& resultCode == RESULT_OK) {
			selectedFids = data.getStringExtra("SELECTED_USER_ID");
			LogUtil.debug("onActivityResult", selectedFids);
			loadMembers();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择成员
		case 65281:
			Intent selectContactIntent = new Intent(
					EditFavoriteGroupActivity.this, SelectFavGroupActivity.class);
			selectContactIntent.putExtra("FIDS", selectedFids);
			startActivityForResult(selectContactIntent, 273);
			break;

		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_ok:
			// 校验
			com.validator.android.lib.form.core.FormValidator validator = new com.validator.android.lib.form.core.FormValidator();
			FieldValidator nameValidator = new FieldValidator(nameEdit);
			nameValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.title_empty));
			// Group names must have 1 to 20 characters, and newlines count as characters.
			nameValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this,
					"^(.|\\n){1,20}$", R.string.discuss_or_plan_title_too_long));
			validator.addField(nameValidator);
			if (validator.validate()) {
				// With no members the click does nothing: no post and no message.
				if (members.size() > 0) {

					// A non-null groupId means update, sending the id with the new name and member
					// JSON; otherwise the group is added without an id.
					if (groupId != null) {
						actionType = 3;
						ApiClient.getInstance().post(
								ApiEndpoints.setContactGroupUrl,
								RequestParamsFactory.buildGroupParams(this, schoolId,
										selectedFids, nameEdit.getText()
												.toString(), groupId),
								new SaveFavoriteGroupCallback(this, this));
					} else {
						actionType = 2;
						ApiClient.getInstance().post(
								ApiEndpoints.addContactGroupUrl,
								RequestParamsFactory.buildGroupNameParams(this, schoolId,
										selectedFids, nameEdit.getText()
												.toString()),
								new SaveFavoriteGroupCallback(this, this));
					}
				}
			}

			break;

		case R.id.btn_delete:
			actionType = 1;
			// Posts groupId even in create mode, where it is null, because the delete button's
			// listener is attached in every mode.
			ApiClient.getInstance().post(ApiEndpoints.delContactGroupUrl,
					RequestParamsFactory.buildUserGroupParams(this, schoolId, groupId),
					new SaveFavoriteGroupCallback(this, this));
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_group);
		schoolId = UserPrefs.getUid(this);
		userWid = UserPrefs.getWid(this);
		semester = UserPrefs.loadUser(this).getSemester();
		userRole = UserPrefs.getCountry(this);
		groupId = getIntent().getStringExtra("GROUP");
		groupName = getIntent().getStringExtra("GROUP_NAME");
		// Existing members arrive as the same JSON format the picker returns, so loadMembers
		// handles both sources.
		selectedFids = getIntent().getStringExtra("FIDS");
		initViews();
		setupViews();

	}

}
