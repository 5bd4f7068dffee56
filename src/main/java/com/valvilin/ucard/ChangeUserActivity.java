package com.valvilin.ucard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.HistoryUserAdapter;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账号页面: the accounts logged in on this device, from the login history. A tap leaves the
 * current account for the login screen, a long press offers to forget the account.
 */
public class ChangeUserActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Names of the rows of userList, indexed alike.
	 */
	String[] usernames;
	List<User> userList;
	HistoryUserAdapter adapter;
	private ListView userListView;

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);

		// Each stored name becomes a row with the avatar saved for it at its last login.
		userList = new ArrayList<User>();
		for (String name : AppUtils.getUserNameList(this).split(",")) {
			if (!TextUtils.isEmpty(name)) {
				User user = new User();
				user.setUserName(name);
				user.setIcon(AppUtils.getUserImage(this, name));
				userList.add(user);
			}
		}
		updateUsernames();

		userListView = (ListView) findViewById(R.id.lv_users);
		adapter = new HistoryUserAdapter(this, userList, false);
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(this);
		userListView.setOnItemLongClickListener(this);
	}

	private void updateUsernames() {
		usernames = new String[userList.size()];
		for (int i = 0; i < usernames.length; i++) {
			usernames[i] = userList.get(i).getUserName();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_logout:
			// Closes the content screen and opens the login screen on a cleared task.
			AppUtils.logout(this, true);
			finish();
			break;
		}
	}

	/**
	 * Another account is reached through the login screen, which opens holding its name; the
	 * current one is kept.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = userList.get(position).getUserName();
		if (!name.equals(UserPrefs.getUserName(this))) {
			AppUtils.logout(this, false);
			startActivity(new Intent(this, LoginActivity.class).putExtra("USERNAME", name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows may have been removed since, so the names are taken again before the dialog
		// keeps the position.
		updateUsernames();
		new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.delete_account_confirm, usernames[position]))
				.setPositiveButton(android.R.string.ok, new DeleteUserClickListener(this, position))
				.setNegativeButton(android.R.string.cancel, null).show();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user);
		initViews();
	}
}
