/*
 * Creates a new discussion group or edits an existing one, including its member list and
 * group-message blocking. onCreate decides the mode from the DISCUSS_CONTENT extra: null means
 * create, otherwise it copies the group's members, id and owner check into fields before initViews
 * reads them. Members are picked in SelectMultiContactActivity (request code 257). In create mode
 * the result is reloaded here through loadMembers; in edit mode it is forwarded to
 * DiscussChatActivity's static handler. Saving validates title and content and then posts to the
 * add or update endpoint. Delete and the block switch act on the group id and hx id copied in
 * onCreate.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.valvilin.ucard.bean.DiscussGroup;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

import java.util.List;

/** @brief 讨论组添加和编辑,群聊相关功能 */
public class DiscussEditorActivity extends Activity implements View.OnClickListener {

	// 标题输入框
	private EditText titleEdit;
	// 内容输入框
	private EditText contentEdit;

	// 用戶信息
	private String schoolId;
	/**
	 * Id of the current user; it is compared with the group's wid to decide editable and sent as
	 * the owner for new groups.
	 */
	private String userWid;
	private String semester;
	private String userRole;

	// 传递过来的组信息
	DiscussGroup discussGroup;
	/**
	 * Group id used by the EMGroupManager block and unblock calls; it is set only in edit mode.
	 */
	String groupHxId;
	private int status;
	// 是否创建模式，否则即为编辑模式
	boolean createMode;
	// 是否可编辑
	boolean editable = true;

	// 团队成员的id列表
	String memberIds;

	String discussId;

	// 消息屏蔽
	private RelativeLayout blockSwitchLayout;
	ImageView blockOnIcon;
	ImageView blockOffIcon;

	ProgressDialog progressDialog;

	/**
	 * Checked for null before use in the unblock error path.
	 */
	EMGroup emGroup;

	List<SelectMultiContactActivity.SUsr> selectedUsers;

	MemberAdapter memberAdapter;

	// 群聊Helper
	public static DiscussEditorHelper helper;

	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		// null 即为创建
		if (discussGroup != null) {
			findViewById(R.id.rl_switch_block_groupmsg)
					.setVisibility(View.VISIBLE);
			startBackgroundLoad();
			((TextView) findViewById(R.id.tv_title))
					.setText(R.string.edit_discuss);
			titleEdit.setText(discussGroup.getTitle());
			contentEdit.setText(discussGroup.getContent());

			if (!editable) {
				findViewById(R.id.btn_ok).setVisibility(View.GONE);
				titleEdit.setEnabled(false);
				contentEdit.setEnabled(false);
			} else {
				// The exit (delete) button is shown only to the owner.
				findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
			}

			blockSwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
			blockOnIcon = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
			blockOffIcon = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);

			blockSwitchLayout.setOnClickListener(this);
		}

		memberAdapter = new MemberAdapter(this);
		((GridView) findViewById(R.id.gv_members)).setAdapter(memberAdapter);
	}

	/**
	 * Runs only when memberIds is set. progressDialog must already exist, which is why onCreate
	 * creates it before calling this. The owner id sent is the current user when creating,
	 * otherwise the group's wid.
	 */
	final void loadMembers() {
		if (memberIds != null) {
			progressDialog.setMessage(getString(R.string.member_formatting));
			progressDialog.show();
			// A user role of "XX" selects a different endpoint and response type, handled by
			// LoadMembersCallback; all other roles use memberUrl with RefreshMembersCallback.
			if (userRole.equals("XX")) {
				ApiClient.getInstance().get(
						ApiEndpoints.memberXXUrl,
						RequestParamsFactory.buildWidsTypeParams(this, memberIds,
								(discussGroup == null) ? userWid : discussGroup
										.getWid()),
						new LoadMembersCallback(this, this,
								new SelectUserTypeReference(this).getType()));
			} else {
				ApiClient.getInstance().get(
						ApiEndpoints.memberUrl,
						RequestParamsFactory.buildWidsTypeParams(this, memberIds,
								(discussGroup == null) ? userWid : discussGroup
										.getWid()),
						new RefreshMembersCallback(this, this,
								new MemberListTypeRef(this).getType()));
			}

		}
	}

	/**
	 * Runs GroupSyncRunnable on a new plain thread, so its work is off the UI thread and not tied
	 * to the activity's lifecycle.
	 */
	protected void startBackgroundLoad() {
		Thread thread = new Thread(new GroupSyncRunnable(this));
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from this screen's picker (257) that returned OK with data are handled.
		if (requestCode == 257
				&& resultCode == RESULT_OK && data != null) {
			memberIds = data.getStringExtra("SELECTED_USER_ID");
			// For an existing group the new ids are sent to the chat screen as a what=1 message,
			// and the member grid here is not reloaded.
			if (discussGroup != null) {
				Message msg = Message.obtain();
				msg.obj = memberIds;
				msg.what = 1;
				DiscussChatActivity.handler.sendMessage(msg);
			} else {
				// 加载用户信息
				loadMembers();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择成员
		case 65281: {

			Intent selectContactIntent = new Intent(
					DiscussEditorActivity.this,
					SelectMultiContactActivity.class);
			selectContactIntent.putExtra("IN_CREATE_MODE", createMode);
			// When editing, the current members and group id are passed so the picker can start
			// from the existing selection.
			if (!createMode) {
				if (memberIds != null) {
					selectContactIntent.putExtra("SELECTED_USER_ID", memberIds);
					selectContactIntent.putExtra("SELECTED_DISSCUSS_ID",
							discussGroup.getTid());
					selectContactIntent.putExtra("FLAGS", "DISCUSS");
				}
			}

			startActivityForResult(selectContactIntent, 257);
		}
			break;
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			onBackPressed();
			break;
		case R.id.btn_ok: {
			// 校验
			com.validator.android.lib.form.core.FormValidator validator = new com.validator.android.lib.form.core.FormValidator();

			// Title rules: not empty, then 1 to 50 characters, with newlines counted through the
			// (.|\n) alternative.
			FieldValidator titleValidator = new FieldValidator(titleEdit);
			titleValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.title_empty));
			titleValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this,
					"^(.|\\n){1,50}$", R.string.discuss_or_plan_title_too_long));
			validator.addField(titleValidator);

			FieldValidator contentValidator = new FieldValidator(contentEdit);
			contentValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.content_empty));
			// Content allows 1 to 255 characters under the same pattern.
			contentValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this,
					"^(.|\\n){1,255}$",
					R.string.discuss_or_plan_contact_too_long));
			validator.addField(contentValidator);

			boolean isAddGroup = (discussGroup == null);

			if (validator.validate()) {
				// Saving needs a member list; otherwise a toast is shown and nothing is posted.
				if (memberIds != null) {
					progressDialog
							.setMessage(getString((isAddGroup == true) ? R.string.creating_disscuss_goup
									: R.string.updating_disscuss_goup));
					progressDialog.show();
					// Creating sends the member ids and semester. Updating sends only the group's
					// tid with the new title and content.
					if (isAddGroup)
						ApiClient.getInstance().post(
								ApiEndpoints.addOATalkingImUrl,
								RequestParamsFactory.buildAidParams(this, schoolId, userWid,
										titleEdit.getText().toString(),
										contentEdit.getText().toString(),
										memberIds, semester),
								new SaveGroupCallback(this, this,
										TypeReferenceFactory.BASE_BEAN));
					else
						ApiClient.getInstance().post(
								ApiEndpoints.setOATalkingImUrl,
								RequestParamsFactory.buildTopicParams(this, schoolId, userWid,
										discussGroup.getTid(), titleEdit
												.getText().toString(),
										contentEdit.getText().toString()),
								new SaveGroupCallback(this, this,
										TypeReferenceFactory.BASE_BEAN));
				} else {
					Toast.makeText(DiscussEditorActivity.this,
							R.string.member_empty, Toast.LENGTH_SHORT).show();
				}
			}
		}
			break;
		case R.id.btn_exit:
			progressDialog
					.setMessage(getString(R.string.deleting_disscuss_goup));
			progressDialog.show();
			// Deletes by discussId, which onCreate copies from the group, so this path is
			// meaningful only in edit mode where the button is visible.
			ApiClient.getInstance().post(
					ApiEndpoints.deleteOATalkingUrl,
					RequestParamsFactory.buildTidParams(this, discussId),
					new DeleteGroupCallback(this, this,
							TypeReferenceFactory.BASE_BEAN));
			break;
		case R.id.rl_switch_block_groupmsg:
			// The visible icon holds the current state: a visible "on" icon means messages are
			// blocked, so a click unblocks.
			if (blockOnIcon.getVisibility() == View.VISIBLE) {
				// 设置群组为未屏蔽状态
				try {
					EMGroupManager.getInstance().unblockGroupMessage(groupHxId);
					blockOnIcon.setVisibility(View.INVISIBLE);
					blockOffIcon.setVisibility(View.VISIBLE);
					Toast.makeText(this, R.string.discuss_not_shield,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// If unblocking fails, the toast appears only when the group is known and
					// owned by the current user; in every failure case the icons stay unchanged.
					if (emGroup != null && emGroup.getOwner().equals(userWid))
						Toast.makeText(this, R.string.discuss_cannot_shield,
								Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				// 屏蔽群组
				try {
					EMGroupManager.getInstance().blockGroupMessage(groupHxId);
					blockOnIcon.setVisibility(View.VISIBLE);
					blockOffIcon.setVisibility(View.INVISIBLE);
					Toast.makeText(this, R.string.discuss_is_shield,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_editor);
		schoolId = UserPrefs.getUid(this);
		userWid = UserPrefs.getWid(this);
		semester = UserPrefs.loadUser(this).getSemester();
		// Read from the intent but used by nothing else in this class.
		status = getIntent().getIntExtra("STATUS", 1);

		userRole = UserPrefs.getCountry(this);

		discussGroup = (DiscussGroup) getIntent().getParcelableExtra(
				"DISCUSS_CONTENT");
		createMode = discussGroup == null ? true : false;
		if (discussGroup != null) {
			memberIds = discussGroup.getWids();
			discussId = discussGroup.getTid();
			// The owner check compares the stored user wid with the group's wid; null checks are
			// not made on either.
			editable = userWid.equals(discussGroup.getWid());
			groupHxId = discussGroup.getHx_id();
			helper = new DiscussEditorHelper(this);
		}
		initViews();

		// Must come after initViews and before loadMembers, since loadMembers shows this dialog.
		progressDialog = new ProgressDialog(DiscussEditorActivity.this);
		progressDialog.setCancelable(false);
		// 加载用户信息
		loadMembers();
	}
}
