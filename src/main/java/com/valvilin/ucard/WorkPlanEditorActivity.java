/*
 * Creates a new work plan, or shows and edits an existing one handed in as the WORK_PLAN_CONTENT
 * extra; a missing extra means create mode. Member ids, taken from the plan or from the contact
 * picker result, are turned into a member list by one of two endpoints chosen by the stored user
 * type. Saving validates title and content, requires members, and posts either a create or an
 * update; the plan owner can also delete the plan. For an existing plan, a switch blocks or
 * unblocks the plan's chat group messages through EMGroupManager and reports the choice to the
 * server.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.validator.android.lib.form.core.FieldValidator;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.WorkPlanContent;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

import java.util.List;

public class WorkPlanEditorActivity extends Activity implements View.OnClickListener {

	WorkPlanContent workPlan;
	private EditText titleEdit, contentEdit;

	private String userId, token, loginName;
	List<SelectMultiContactActivity.SUsr> members;
	/**
	 * Fixed in onCreate; tells the contact picker whether a plan is being created.
	 */
	boolean createMode;
	String planId, selectedUserIds;
	int status;

	WorkPlanEditorMemberAdapter membersAdapter;

	ProgressDialog progressDialog;

	/**
	 * True only in create mode or when the current user owns the plan; non-owners get read-only
	 * fields and no OK button.
	 */
	boolean editable = true;

	/**
	 * status of first load
	 */
	private boolean firstLoad = true;

	private String groupId;
	private RelativeLayout blockSwitch;
	ImageView blockOnIcon, blockOffIcon;
	EMGroup group;

	/**
	 * Static handler replaced on every onCreate, so it points at the newest editor.
	 */
	public static WorkPlanEditorHandler instance;

	private ShieldResultCallback messageCallback;

	private String userType;

	/**
	 * Must run after onCreate has read workPlan and editable, since the layout branches on them.
	 */
	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);

		if (workPlan != null) {

			findViewById(R.id.rl_switch_block_groupmsg).setVisibility(View.VISIBLE);

			// The group lookup runs on a new thread started here rather than on the UI thread.
			loadGroupInBackground();

			((TextView) findViewById(R.id.tv_title)).setText(R.string.edit_plan);
			titleEdit.setText(workPlan.getTitle());
			contentEdit.setText(workPlan.getContent());
			if (!editable) {
				findViewById(R.id.btn_ok).setVisibility(View.GONE);
				titleEdit.setEnabled(false);
				contentEdit.setEnabled(false);
			} else {
				findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
			}

			blockSwitch = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
			blockOnIcon = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
			blockOffIcon = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
			blockSwitch.setOnClickListener(this);

		}

		membersAdapter = new WorkPlanEditorMemberAdapter(this);
		((GridView) findViewById(R.id.gv_members)).setAdapter(membersAdapter);

	}

	/**
	 * Does nothing without member ids. The wid sent is the current user's in create mode and the
	 * plan owner's otherwise. User type "XX" picks memberXXUrl with its own callback and type; any
	 * other value uses memberUrl. It shows progressDialog, so the dialog must exist before the
	 * first call.
	 */
	final void loadMembers() {
		if (selectedUserIds != null) {
			progressDialog.setMessage(getString(R.string.member_formatting));
			progressDialog.show();
			if (userType.equals("XX")) {
				ApiClient.getInstance().get(
						ApiEndpoints.memberXXUrl,
						RequestParamsFactory.buildWidsTypeParams(this, selectedUserIds, workPlan == null ? userId : workPlan.getWid()),
						new EditorMemberListCallback(this, this, new SUsrListTypeReference(this).getType()));
			} else {
				ApiClient.getInstance().get(
						ApiEndpoints.memberUrl,
						RequestParamsFactory.buildWidsTypeParams(this, selectedUserIds, workPlan == null ? userId : workPlan.getWid()),
						new SelectMemberListCallback(this, this, new EditorMemberListTypeRef(this).getType()));
			}
		}
	}

	protected void loadGroupInBackground() {
		new Thread(new GroupLoadRunnable(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are taken only for request 257 with data. The new ids load a member list
		// only in create mode; in edit mode they are just stored.
		if (requestCode == 257 && resultCode == RESULT_OK && data != null) {
			selectedUserIds = data.getStringExtra("SELECTED_USER_ID");
			if (workPlan == null) {
				loadMembers();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In edit mode createMode is false, so workPlan is set and getPid is safe to call; the
		// picker then gets the current members, the plan id and the WORKPLAN flag.
		case 0xff01:
			Intent intent = new Intent(this, SelectMultiContactActivity.class);
			intent.putExtra("IN_CREATE_MODE", createMode);
			if (!createMode && selectedUserIds != null) {
				intent.putExtra("SELECTED_USER_ID", selectedUserIds);
				intent.putExtra("SELECTED_WORKPLAN_ID", workPlan.getPid());
				intent.putExtra("FLAGS", "WORKPLAN");
			}
			startActivityForResult(intent, 257);
			break;
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			onBackPressed();
			break;
		case R.id.btn_ok:

			com.validator.android.lib.form.core.FormValidator formValidator = new com.validator.android.lib.form.core.FormValidator();
			FieldValidator titleValidator = new FieldValidator(titleEdit);
			titleValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.title_empty));
			// Titles must have 1 to 50 characters, newlines counted; content must have 1 to 255.
			titleValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this, "^(.|\\n){1,50}$", R.string.discuss_or_plan_title_too_long));
			formValidator.addField(titleValidator);

			FieldValidator contentValidator = new FieldValidator(contentEdit);
			contentValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.content_empty));
			contentValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this, "^(.|\\n){1,255}$", R.string.discuss_or_plan_contact_too_long));
			formValidator.addField(contentValidator);

			boolean createState = workPlan == null;
			if (formValidator.validate()) {
				// Saving needs member ids even in edit mode, where they come from the plan.
				if (selectedUserIds != null) {
					progressDialog.setMessage(getString(createState ? R.string.creating_disscuss_goup : R.string.updating_disscuss_goup));
					progressDialog.show();

					if (createState) {
						// Create sends the member ids and token; the update below sends only plan
						// id, title and content.
						ApiClient.getInstance().post(
								ApiEndpoints.addOAProjectImUrl,
								RequestParamsFactory.buildAidParams(this, loginName, userId, titleEdit.getText().toString(), contentEdit.getText().toString(),
										selectedUserIds, token),
								new WorkPlanSaveCallback(this, this, TypeReferenceFactory.BASE_BEAN));
					} else {
						ApiClient.getInstance().post(
								ApiEndpoints.setOAProjectImUrl,
								RequestParamsFactory.buildPostParams(this, loginName, userId, workPlan.getPid(), titleEdit.getText().toString(), contentEdit
										.getText().toString()), new WorkPlanSaveCallback(this, this, TypeReferenceFactory.BASE_BEAN));
					}
				} else {
					Toast.makeText(this, R.string.member_empty, Toast.LENGTH_SHORT).show();
				}

			}

			break;

		case R.id.btn_exit:
			progressDialog.setMessage(getString(R.string.deleting_disscuss_goup));
			progressDialog.show();
			// planId is set only for an existing plan, and this button is shown only then, to its
			// owner.
			ApiClient.getInstance().post(ApiEndpoints.deleteOAProjectUrl, RequestParamsFactory.buildPidParams(this, planId),
					new WorkPlanDeleteCallback(this, this, TypeReferenceFactory.BASE_BEAN));
			break;
		case R.id.rl_switch_block_groupmsg:

			// A visible block icon means messages are blocked now, so this tap unblocks them.
			// Icons change and the server call is made only after EMGroupManager succeeds. On an
			// exception nothing else changes, and only the group owner gets a toast.
			if (blockOnIcon.getVisibility() == View.VISIBLE) {
				try {
					EMGroupManager.getInstance().unblockGroupMessage(groupId);
					blockOnIcon.setVisibility(View.INVISIBLE);
					blockOffIcon.setVisibility(View.VISIBLE);

					// Reports the unblock to the server with status 1; blocking sends 0.
					ApiClient.getInstance().post(ApiEndpoints.setOAProjectMesUrl, RequestParamsFactory.buildWidPidStatusParams(this, userId, workPlan.getPid(), String.valueOf(1)),
							messageCallback);
					Toast.makeText(this, R.string.workplan_not_shield, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					if (group != null && group.getOwner().equals(userId)) {
						Toast.makeText(this, R.string.workplan_cannot_shield, Toast.LENGTH_SHORT).show();
					}
					e.printStackTrace();
				}
			} else {
				try {
					EMGroupManager.getInstance().blockGroupMessage(groupId);
					blockOnIcon.setVisibility(View.VISIBLE);
					blockOffIcon.setVisibility(View.INVISIBLE);

					ApiClient.getInstance().post(ApiEndpoints.setOAProjectMesUrl, RequestParamsFactory.buildWidPidStatusParams(this, userId, workPlan.getPid(), String.valueOf(0)),
							messageCallback);
					Toast.makeText(this, R.string.workplan_is_shield, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;

		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_plan_editor);

		// Values are taken from UserPrefs as stored: token from getSemester and userType from
		// getCountry.
		loginName = UserPrefs.getUid(this);
		userId = UserPrefs.getWid(this);
		token = UserPrefs.getSemester(this);
		userType = UserPrefs.getCountry(this);
		status = getIntent().getIntExtra("STATUS", 1);
		workPlan = getIntent().getParcelableExtra("WORK_PLAN_CONTENT");
		createMode = workPlan == null;
		if (workPlan != null) {
			selectedUserIds = workPlan.getWids();
			planId = workPlan.getPid();
			// Ownership compares the current user's wid to the plan's wid.
			editable = userId.equals(workPlan.getWid());
			groupId = workPlan.getHx_id();
		}

		initViews();
		// The dialog and handler are built before loadMembers, which shows the dialog; the back
		// key does not dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		instance = new WorkPlanEditorHandler(this);
		messageCallback = new ShieldResultCallback(this);
		loadMembers();
	}

}
