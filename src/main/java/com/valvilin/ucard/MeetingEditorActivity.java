/*
 * Screen for creating a meeting, or for editing or viewing an existing one. With no MeetingContent
 * extra it runs in create mode; with one it fills the form from the meeting, and only the owner's
 * wid may edit. Level and place come from list dialogs, the compere from a candidate list, times
 * from pickers, and members from a contact-selection activity whose result updates selectedUserId.
 * On OK the form is validated and the time range checked, then the add or set endpoint is posted
 * with the ids held in fields. The static instance and groupHandler let other classes reach the
 * live screen.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.validator.android.lib.form.core.FieldValidator;
import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.rules.PatternRule;
import com.validator.android.lib.form.core.rules.ValidationRule;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.OptionAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.MeetingContent;
import com.valvilin.ucard.bean.MeetingOption;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.DateTimePickerDialog;
import com.valvilin.util.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for buttons and the block switch, and as the item-click listener for
 * the level, place and compere dialog lists.
 */
public class MeetingEditorActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate so other classes can reach the screen; it keeps pointing at the most
	 * recently created instance.
	 */
	public static MeetingEditorActivity instance;

	/**
	 * Read from UserPrefs in onCreate. currentWid is compared with the meeting's owner wid to
	 * decide editability, and userRole selects the member endpoint in fetchMembers.
	 */
	private String userToken, currentWid, userRole, userId;
	/**
	 * Compere sent on save. It starts as the logged-in user's wid and is replaced from the meeting
	 * in edit mode, or by a pick in the compere dialog.
	 */
	public String compereWid;
	public String sessionToken;

	public EditText titleInput;
	public EditText introInput;

	public TextView startTimeView;
	public TextView endTimeView;
	public TextView placeView;
	public TextView levelView;
	public TextView compereView;
	public SimpleDateFormat dateFormat;
	public Date startDate;
	public Date endDate;
	/**
	 * Epoch seconds taken from the time views by checkTimeRange just before a save; each stays 0
	 * until a parse succeeds.
	 */
	public long startTimestamp;
	public long endTimestamp;
	public ListView optionList, placeList, compereList;
	public OptionAdapter optionAdapter;
	public OptionAdapter placeAdapter;
	public MemberListAdapter compereAdapter;
	public List<MeetingOption> optionItems;
	public List<MeetingOption> placeItems;
	ProgressDialog progressDialog;
	public android.app.AlertDialog levelDialog;
	public android.app.AlertDialog placeDialog;
	public android.app.AlertDialog compereDialog;
	public LinearLayout levelLayout;
	public LinearLayout placeLayout;
	public LinearLayout compereLayout;
	Integer meetingId;

	MemberGridAdapter memberAdapter;

	/**
	 * Selected level id as a string, sent with a save; edit mode starts it from the meeting, and a
	 * dialog pick changes it.
	 */
	public String levelId;

	public String placeId;

	public static String extraMeetingContent = "meeting_content";

	public MeetingContent meeting;

	private RelativeLayout blockSwitchLayout;
	ImageView blockIcon, unblockIcon;

	/**
	 * Member ids as one string, from the meeting or from the contact picker result; saving is
	 * refused with a toast while it is null.
	 */
	String selectedUserId;
	List<SelectMultiContactActivity.SUsr> compereCandidates;

	/**
	 * createMode is true when no meeting extra was passed, and editable is then true; otherwise
	 * editable holds only when the current wid owns the meeting.
	 */
	boolean createMode;
	boolean editable;
	public MeetingOptionCallback memberCallback;
	public static String extraGroupId = "groupId";
	EMGroup group;
	String hxGroupId;
	/**
	 * Static so other classes can post to it; a new handler is made for each screen in
	 * loadMeetingData.
	 */
	public static GroupHandler groupHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_add2);
		instance = this;
		userId = UserPrefs.getUid(this);
		currentWid = UserPrefs.getWid(this);
		userToken = UserPrefs.getBid(this);
		sessionToken = UserPrefs.getSemester(this);
		userRole = UserPrefs.getCountry(this);

		// checkTimeRange parses with this format, so the time views must read yyyy-MM-dd HH:mm to
		// yield timestamps.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Created before fetchMembers runs below, because that method shows this dialog.
		progressDialog = new ProgressDialog(this);
		memberCallback = new MeetingOptionCallback(this, this);

		MeetingContent content = getIntent().getParcelableExtra(
				extraMeetingContent);
		meeting = content;

		createMode = (content == null);
		if (createMode) {
			editable = true;
		}

		if (content != null) {
			hxGroupId = meeting.getHx_mid();

			selectedUserId = meeting.getWids();
			meetingId = meeting.getMid();
			// Only the owner edits; for anyone else loadMeetingData disables the inputs.
			editable = currentWid.equals(meeting.getWid());
			// In edit mode the member list is requested at once; it does nothing when the meeting
			// carries no member ids.
			fetchMembers();
		}
		// The views must exist before loadMeetingData fills them.
		initViews();
		loadMeetingData();
	}

	private void initViews() {
		titleInput = (EditText) findViewById(R.id.et_title);
		introInput = (EditText) findViewById(R.id.et_introduction);
		startTimeView = (TextView) findViewById(R.id.tv_meeting_start_time);
		endTimeView = (TextView) findViewById(R.id.tv_meeting_end_time);
		placeView = (TextView) findViewById(R.id.tv_meeting_place);
		levelView = (TextView) findViewById(R.id.tv_meeting_level);
		compereView = (TextView) findViewById(R.id.tv_meeting_compere);

		// The three dialog bodies are inflated without a parent and their lists found inside them,
		// so the lists exist before any dialog is shown.
		levelLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.meeting_dialog, null);
		placeLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_meeting_place_dialog, null);
		compereLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_meeting_compere_dialog, null);

		optionList = (ListView) levelLayout
				.findViewById(R.id.meeting_Option_list);
		placeList = (ListView) placeLayout
				.findViewById(R.id.meeting_place_list);
		compereList = (ListView) compereLayout
				.findViewById(R.id.meeting_compere_list);

		this.optionItems = new ArrayList<MeetingOption>();
		this.placeItems = new ArrayList<MeetingOption>();

		// The adapters are built over these same list objects, which onItemClick indexes by
		// position.
		this.optionAdapter = new OptionAdapter(this, optionItems, "type");
		this.placeAdapter = new OptionAdapter(this, placeItems, "room");
		memberAdapter = new MemberGridAdapter(this);
		((GridView) findViewById(R.id.gv_members)).setAdapter(memberAdapter);
		optionList.setAdapter(optionAdapter);

		placeList.setAdapter(this.placeAdapter);

		// All three lists share one handler, which tells them apart by list id.
		optionList.setOnItemClickListener(this);
		placeList.setOnItemClickListener(this);
		compereList.setOnItemClickListener(this);

		levelDialog = new android.app.AlertDialog.Builder(this).setTitle(
				R.string.meeting_level).setView(levelLayout).create();

		placeDialog = new android.app.AlertDialog.Builder(this).setTitle(
				R.string.meeting_place).setView(placeLayout).create();

		compereDialog = new android.app.AlertDialog.Builder(this).setTitle(
				R.string.meeting_compere).setView(compereLayout).create();

		blockSwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		blockIcon = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		unblockIcon = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
		blockSwitchLayout.setOnClickListener(this);

	}

	private void loadMeetingData() {
		groupHandler = new GroupHandler(this);
		// The compere defaults to the logged-in user; edit mode replaces both name and wid below.
		compereView
				.setText(UserPrefs.loadUser(MeetingEditorActivity.this).getUserName());
		compereWid = UserPrefs.loadUser(MeetingEditorActivity.this).getWid();
		// The message-block switch is shown only for an existing meeting, whose hxGroupId it acts
		// on.
		if (createMode) {
			blockSwitchLayout.setVisibility(View.GONE);
		} else {
			blockSwitchLayout.setVisibility(View.VISIBLE);
		}
		if (!createMode) {
			loadGroupInBackground();
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText(R.string.update_meeting);
			// Non-owners get a view-only screen: inputs and pickers are disabled, and the save and
			// delete buttons are hidden.
			if (!editable) {
				titleView.setText(R.string.view_meeting);
				titleInput.setEnabled(false);
				introInput.setEnabled(false);
				findViewById(R.id.btn_compere).setEnabled(false);
				findViewById(R.id.btn_place).setEnabled(false);
				findViewById(R.id.btn_level).setEnabled(false);
				findViewById(R.id.btn_start_time).setEnabled(false);
				findViewById(R.id.btn_end_time).setEnabled(false);
				findViewById(R.id.btn_ok).setVisibility(View.GONE);
				findViewById(R.id.btn_exit).setVisibility(View.GONE);
			}

			// Close is offered when the current wid is the meeting's compere, whether or not that
			// user owns the meeting.
			if (String.valueOf(meeting.getCompere()).equals(currentWid)) {
				findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
			}
			titleInput.setText(meeting.getTitle());
			introInput.setText(meeting.getContent());
			startTimeView.setText(meeting.getStarttime());
			endTimeView.setText(meeting.getEndtime());
			levelView.setText(meeting.getTypename());
			compereView.setText(meeting.getComperename());
			placeView.setText(meeting.getRoomname());

			// Kept as strings so that an edit which leaves them unchanged sends the meeting's own
			// values back.
			levelId = String.valueOf(meeting.getType());
			compereWid = String.valueOf(meeting.getCompere());
			placeId = String.valueOf(meeting.getRoom());
		}

		// Runs in both modes; the response goes to memberCallback.
		ApiClient.getInstance().post(
				ApiEndpoints.getOAMeetingOptionUrl,
				RequestParamsFactory.buildBidOnlyParams(
						MeetingEditorActivity.this, userToken), memberCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_block_groupmsg:
			// A visible blockIcon means messages for hxGroupId are blocked, so a click unblocks
			// them; the icons swap and the toast shows only if the call does not throw.
			if (blockIcon.getVisibility() == View.VISIBLE) {
				try {
					EMGroupManager.getInstance().unblockGroupMessage(hxGroupId);
					blockIcon.setVisibility(View.INVISIBLE);
					unblockIcon.setVisibility(View.VISIBLE);
					Toast.makeText(MeetingEditorActivity.this,
							R.string.meeting_not_shield, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// On a failed unblock, a toast appears only when a group is loaded and its
					// owner is the current wid; otherwise the error is just printed.
					if (group != null && group.getOwner().equals(currentWid)) {
						Toast.makeText(MeetingEditorActivity.this,
								R.string.meeting_cannot_shield, Toast.LENGTH_SHORT).show();
					}
					e.printStackTrace();
				}
			} else {
				try {
					EMGroupManager.getInstance().blockGroupMessage(hxGroupId);
					blockIcon.setVisibility(View.VISIBLE);
					unblockIcon.setVisibility(View.INVISIBLE);
					Toast.makeText(MeetingEditorActivity.this,
							R.string.meeting_is_shield, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.btn_exit:
			// Shows the progress dialog and posts the delete for meetingId; the response goes to
			// DeleteMeetingCallback.
			progressDialog.setMessage(getString(R.string.deleting_disscuss_goup));
			progressDialog.show();

			ApiClient.getInstance().post(
					ApiEndpoints.delOAMeetingUrl,
					RequestParamsFactory.buildMidParams(MeetingEditorActivity.this,
							String.valueOf((meetingId))),
					new DeleteMeetingCallback(this, this,
							TypeReferenceFactory.BASE_BEAN));
			break;

		case R.id.btn_level:
			levelDialog.show();
			break;
		case R.id.btn_place:
			placeDialog.show();
			break;
		case R.id.btn_compere:
			// The compere can only be picked from compereCandidates, so without them a toast asks
			// for members first; a new adapter is made on each open.
			if (compereCandidates == null) {
				Toast.makeText(this, R.string.choose_meeting_member_first,
						Toast.LENGTH_SHORT).show();
				break;
			}
			compereAdapter = new MemberListAdapter(this, this);
			compereList.setAdapter(compereAdapter);
			compereDialog.show();
			break;
		case R.id.btn_start_time:
			// Editing seeds the picker with the current start text; creating passes an empty
			// string.
			DateTimePickerDialog startTimeDialog = new DateTimePickerDialog(
					this, createMode ? "" : startTimeView.getText().toString());
			startTimeDialog.show(startTimeView);
			break;
		case R.id.btn_end_time:
			// When editing, the end picker is seeded with the current end time text, as the start
			// picker is; in create mode it gets an empty string. A cancel puts that text back.
			String startString = createMode ? ""
					: endTimeView.getText().toString();
			DateTimePickerDialog endTimeDialog = new DateTimePickerDialog(this,
					startString);
			endTimeDialog.show(endTimeView);
			break;
		case R.id.btn_add_member:
			Intent selectContactIntent = new Intent(this,
					SelectMultiContactActivity.class);
			// The picker is told the mode. In edit mode with members it also gets the current ids,
			// the meeting id and a MEETING flag.
			selectContactIntent.putExtra("IN_CREATE_MODE", createMode);

			if (!createMode && selectedUserId != null) {
				selectContactIntent.putExtra("SELECTED_USER_ID",
						selectedUserId);
				selectContactIntent.putExtra("SELECTED_MEETING_ID", meetingId);
				selectContactIntent
						.putExtra("FLAGS", "MEETING");
			}
			// 257 is the request code matched in onActivityResult.
			startActivityForResult(selectContactIntent, 257);
			break;
		case R.id.btn_ok:
			// Title must be non-empty and 1 to 50 characters, newlines included; the introduction
			// works the same way up to 255. For example, a 51-character title fails the pattern
			// rule.
			FormValidator validator = new FormValidator();
			FieldValidator titleValidator = new FieldValidator(titleInput);
			titleValidator.addRule(new ValidationRule(this, R.string.title_empty));
			titleValidator.addRule(new PatternRule(this, "^(.|\\n){1,50}$",
					R.string.meeting_name_too_long));

			validator.addField(titleValidator);

			FieldValidator introValidator = new FieldValidator(this.introInput);
			introValidator.addRule(new ValidationRule(this, R.string.content_empty));
			introValidator.addRule(new PatternRule(this, "^(.|\\n){1,255}$",
					R.string.meeting_introduction_too_long));

			validator.addField(introValidator);

			if (validator.validate()) {
				// If validation passes but no members are chosen, a member_empty toast shows and
				// nothing is sent.
				if (selectedUserId != null) {
					progressDialog
							.setMessage(createMode ? getString(R.string.creating_meeting)
									: getString(R.string.updating_meeting));
					progressDialog.show();
					// The time check runs after the dialog is shown, so on failure the dialog is
					// cancelled and the break leaves the switch with nothing posted.
					boolean timeRangeValid = checkTimeRange();
					if (!timeRangeValid) {
						progressDialog.cancel();
						break;
					}
					// Create sends user, creator, compere, members, texts, place, level, times and
					// sessionToken; edit sends the meeting id with compere, texts, place, level
					// and times, but no member ids.
					if (createMode) {
						ApiClient.getInstance().post(
								ApiEndpoints.addOAMeetingUrl,
								RequestParamsFactory.buildMeetingScheduleParams(
										MeetingEditorActivity.this, userId,
										currentWid, compereWid,
										selectedUserId, titleInput.getText()
												.toString(), introInput
												.getText().toString(), placeId,
										levelId,
										String.valueOf(startTimestamp),
										String.valueOf(endTimestamp),
										sessionToken),
								new SaveMeetingCallback(this, this,
										TypeReferenceFactory.BASE_BEAN));

					} else {
						ApiClient.getInstance().post(
								ApiEndpoints.setOAMeetingUrl,
								RequestParamsFactory.buildMeetingEditParams(
										MeetingEditorActivity.this,
										String.valueOf(meetingId),
										compereWid,
										titleInput.getText().toString(),
										introInput.getText().toString(),
										placeId,
										levelId,
										String.valueOf(startTimestamp),
										String.valueOf(endTimestamp)),
								new SaveMeetingCallback(this, this,
										TypeReferenceFactory.BASE_BEAN));
					}
					// Leaves the switch after posting; the later break serves the
					// validation-failure and no-member paths.
					break;
				} else
					Toast.makeText(this, R.string.member_empty,
							Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_close:
			// Closing asks for confirmation; only the positive button acts, through
			// ConfirmClickListener.
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setMessage(
					getResources().getString(R.string.close_meeting_checked))
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new ConfirmClickListener(
									MeetingEditorActivity.this))
					.setNegativeButton(
							getResources().getString(R.string.cancel), null);
			builder.create().show();

			break;
		case R.id.btn_back:
			this.setResult(RESULT_CANCELED);
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * Parses both time texts into epoch seconds. It accepts a start no earlier than now and an end
	 * not before the start, so equal times pass. If a text fails to parse, the trace is printed
	 * and that field keeps its previous value, 0 at first. Example: on a future day, start 10:00
	 * and end 09:30 give end < start, so a toast shows and false is returned.
	 */
	public boolean checkTimeRange() {
		boolean valid = false;
		String endTimeString = endTimeView.getText().toString();

		try {
			this.endDate = dateFormat.parse(endTimeString);
			endTimestamp = this.endDate.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String startTimeString = startTimeView.getText().toString();
		try {
			this.startDate = dateFormat.parse(startTimeString);
			startTimestamp = this.startDate.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Whole seconds, matching the timestamps above, which were divided by 1000 the same way.
		Long currentTime = System.currentTimeMillis() / 1000L;
		if (startTimestamp < currentTime || endTimestamp < startTimestamp) {
			Toast.makeText(this, "时间选择错误", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Requests details for the ids in selectedUserId, passing the meeting owner's wid, or the
	 * current wid when creating. A userRole equal to XX uses memberXXUrl with SUsrListCallback;
	 * any other role uses memberUrl with SUsrListCallbackAlt, each with its own response type.
	 * With no ids nothing happens.
	 */
	final void fetchMembers() {
		if (selectedUserId != null) {
			progressDialog.setMessage(getString(R.string.member_formatting));
			progressDialog.show();

			if (userRole.equals("XX")) {
				ApiClient.getInstance().get(
						ApiEndpoints.memberXXUrl,
						RequestParamsFactory.buildWidsTypeParams(
								MeetingEditorActivity.this, selectedUserId,
								meeting == null ? currentWid : meeting.getWid()),
						new SUsrListCallback(MeetingEditorActivity.this,
								MeetingEditorActivity.this,
								new SUsrResponseTypeReference(
										MeetingEditorActivity.this).getType()));
			} else {

				ApiClient.getInstance().get(
						ApiEndpoints.memberUrl,
						RequestParamsFactory.buildWidsTypeParams(
								MeetingEditorActivity.this, selectedUserId,
								meeting == null ? currentWid : meeting.getWid()),
						new SUsrListCallbackAlt(MeetingEditorActivity.this,
								MeetingEditorActivity.this,
								new SUsrResponseTypeReferenceAlt(
										MeetingEditorActivity.this).getType()));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// Acts only on request 257 with RESULT_OK and non-null data; anything else is ignored.
		case 257:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					selectedUserId = data.getStringExtra("SELECTED_USER_ID");
					// In edit mode the new ids are not fetched here. They go as a what=1 message
					// to a static handler: MeetingChatGroupActivity's when getIm_status() is 1,
					// otherwise GetMeetingFileActivity's. When creating, fetchMembers loads them.
					if (meeting != null) {
						Message msg = Message.obtain();
						msg.obj = selectedUserId;
						msg.what = 1;
						if (meeting.getIm_status() == 1) {
							MeetingChatGroupActivity.updateHandler.sendMessage(msg);
						} else {
							GetMeetingFileActivity.fileAdapterHolder
									.sendMessage(msg);
						}
					} else
						fetchMembers();
				}
				break;

			}
			break;

		}

	}

	/**
	 * Runs GroupRefreshTask on its own thread; it is called from loadMeetingData only when a
	 * meeting is being shown.
	 */
	protected void loadGroupInBackground() {
		Thread groupRefreshThread = new Thread(new GroupRefreshTask(this));
		groupRefreshThread.start();
	}

	/**
	 * Position indexes the list behind the clicked dialog: optionItems, placeItems or
	 * compereCandidates. Each pick sets the shown name and the id sent on save, then closes that
	 * dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long arg3) {
		switch (adapter.getId()) {
		case R.id.meeting_Option_list:
			this.levelView.setText(this.optionItems.get(position).name);
			levelId = Integer.toString(optionItems.get(position).id);
			levelDialog.cancel();
			break;
		case R.id.meeting_place_list:
			this.placeView.setText(this.placeItems.get(position).name);
			placeId = Integer.toString(placeItems.get(position).id);
			placeDialog.cancel();
			break;
		case R.id.meeting_compere_list:
			compereView.setText(compereCandidates.get(position).getName());
			compereWid = compereCandidates.get(position).getWid();
			compereDialog.cancel();

			break;
		}

	}

}
