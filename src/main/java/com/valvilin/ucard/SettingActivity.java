package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MoreAdapter;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.SimpleCallbackHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.NotificationSettings;
import com.valvilin.util.StorageUtil;
import com.valvilin.util.UserPrefs;

import java.io.File;

/**
 * 设置页面: new-message notification switches, the public-card setting, image cache, language,
 * password, account switching and logout.
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	MoreAdapter settingAdapter;
	/**
	 * Set by PublicSettingCallback once the server's public state is shown.
	 */
	boolean publicLoaded;
	/**
	 * The image loader's disk cache folder.
	 */
	File cacheDir;
	/**
	 * Shown while the screens restart in a new language.
	 */
	ProgressDialog progressDialog;
	private ListView settingList;
	private CheckBox notifyCheckBox;
	private CheckBox soundCheckBox;
	private CheckBox vibrateCheckBox;
	private CheckBox speakerCheckBox;
	private NotificationSettings notificationSettings;
	private String wid;
	private String semester;

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);

		notifyCheckBox = (CheckBox) findViewById(R.id.cb_notify);
		soundCheckBox = (CheckBox) findViewById(R.id.cb_sound);
		vibrateCheckBox = (CheckBox) findViewById(R.id.cb_vibrate);
		speakerCheckBox = (CheckBox) findViewById(R.id.cb_speaker);
		// The stored values are set before the listeners, so nothing is written back here.
		notifyCheckBox.setChecked(notificationSettings.isNotifyEnabled());
		soundCheckBox.setChecked(notificationSettings.isSoundEnabled());
		vibrateCheckBox.setChecked(notificationSettings.isVibrateEnabled());
		speakerCheckBox.setChecked(notificationSettings.isSpeakerEnabled());
		notifyCheckBox.setOnCheckedChangeListener(this);
		soundCheckBox.setOnCheckedChangeListener(this);
		vibrateCheckBox.setOnCheckedChangeListener(this);
		speakerCheckBox.setOnCheckedChangeListener(this);

		settingList = (ListView) findViewById(R.id.lv_setting);
		settingAdapter = new MoreAdapter(this, true);
		settingList.setAdapter(settingAdapter);
		settingList.setOnItemClickListener(this);
	}

	/**
	 * Deletes everything under dir and empties the in-memory image cache; dir itself stays.
	 */
	final void clearCache(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					clearCache(file);
				}
				file.delete();
			}
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * The reply sets the public-card row and only then attaches this activity as its listener.
	 */
	private void loadPublicSetting() {
		ApiClient.getInstance().post(ApiEndpoints.getPublicUrl,
				RequestParamsFactory.buildWidSemesterParams(this, wid, semester),
				new PublicSettingCallback(this, this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The chat SDK's options are changed together with the stored value, as
		// UcardApplication sets them from it at start.
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		switch (buttonView.getId()) {
		case R.id.cb_notify:
			notificationSettings.setNotifyEnabled(isChecked);
			options.setNotifyBySoundAndVibrate(isChecked);
			break;
		case R.id.cb_sound:
			notificationSettings.setSoundEnabled(isChecked);
			options.setNoticeBySound(isChecked);
			break;
		case R.id.cb_vibrate:
			notificationSettings.setVibrateEnabled(isChecked);
			options.setNoticedByVibrate(isChecked);
			break;
		case R.id.cb_speaker:
			notificationSettings.setSpeakerEnabled(isChecked);
			options.setUseSpeaker(isChecked);
			break;
		case R.id.cb_more:
			// The public-card row. As in PublicSettingCallback, checked is sent as public 0.
			settingAdapter.setChecked(isChecked);
			ApiClient.getInstance().post(ApiEndpoints.setPublicUrl,
					RequestParamsFactory.buildPublicParams(this, wid, semester,
							isChecked ? 0 : 1), new SimpleCallbackHandler(this, null));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case MoreAdapter.SETTING_PUBLIC:
			// Until a reply has set the row, a tap asks the server again.
			if (!publicLoaded)
				loadPublicSetting();
			break;
		case MoreAdapter.SETTING_CLEAR_CACHE:
			new AlertDialog.Builder(this).setMessage(R.string.clear_cache_confirm)
					.setPositiveButton(android.R.string.ok, new ClearCacheDialogListener(this))
					.setNegativeButton(android.R.string.cancel, null).show();
			break;
		case MoreAdapter.SETTING_LANGUAGE:
			// The item index is the language id that AppUtils.applyLanguage takes.
			new AlertDialog.Builder(this).setTitle(R.string.setting_language)
					.setItems(R.array.languages, new LogoutDialogListener(this)).show();
			break;
		case MoreAdapter.SETTING_CHANGE_PASSWORD:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case MoreAdapter.SETTING_CHANGE_USER:
			startActivity(new Intent(this, ChangeUserActivity.class));
			break;
		case MoreAdapter.SETTING_LOGOUT:
			// Closes the content screen and opens the login screen on a cleared task.
			AppUtils.logout(this, true);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		notificationSettings = NotificationSettings.getInstance(this);
		wid = UserPrefs.getWid(this);
		semester = UserPrefs.getSemester(this);
		cacheDir = new File(StorageUtil.getPicturesDirPath(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.changing_language));
		initViews();
		loadPublicSetting();
	}
}
