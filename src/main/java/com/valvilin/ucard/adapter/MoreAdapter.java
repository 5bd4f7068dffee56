package com.valvilin.ucard.adapter;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.util.AppUtils;
import com.valvilin.util.StorageUtil;

import java.io.File;

/**
 * One-line menu rows. With setting false it is the "more" menu of MoreFragment, whose row
 * positions MoreFragment.onItemClick maps to screens; with setting true it is the list of
 * SettingActivity, whose first row carries the public-card check box.
 */
public class MoreAdapter extends BaseAdapter {
	/**
	 * Rows of the settings list; SettingActivity.onItemClick follows this order.
	 */
	public static final int SETTING_PUBLIC = 0;
	public static final int SETTING_CLEAR_CACHE = 1;
	public static final int SETTING_LANGUAGE = 2;
	public static final int SETTING_CHANGE_PASSWORD = 3;
	public static final int SETTING_CHANGE_USER = 4;
	public static final int SETTING_LOGOUT = 5;

	private Context context;
	private boolean setting;
	private boolean nfcEnabled;
	private int[] titles;
	/**
	 * State and listener of the public-card check box; the listener stays null until
	 * SettingActivity has the server's state, so no toggle is sent before.
	 */
	private boolean checked;
	private CompoundButton.OnCheckedChangeListener listener;

	public MoreAdapter(Context context, boolean setting) {
		this.context = context;
		this.setting = setting;
		if (setting) {
			titles = new int[] {
					R.string.setting_public_card,
					R.string.setting_clear_cache,
					R.string.setting_language,
					R.string.setting_change_password,
					R.string.setting_change_user,
					R.string.setting_logout
			};
		} else {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
			nfcEnabled = nfcAdapter != null && nfcAdapter.isEnabled();
			// Without NFC the tag maker row is left out, so the upload row moves up to position 5.
			if (nfcEnabled) {
				titles = new int[] {
						R.string.more_contacts_room,
						R.string.more_nearby_company,
						R.string.more_nearby_user,
						R.string.my_wifi,
						R.string.more_my_ucard,
						R.string.more_nfc_tag,
						R.string.more_upload_array
				};
			} else {
				titles = new int[] {
						R.string.more_contacts_room,
						R.string.more_nearby_company,
						R.string.more_nearby_user,
						R.string.my_wifi,
						R.string.more_my_ucard,
						R.string.more_upload_array
				};
			}
		}
	}

	/**
	 * Whether the device had NFC switched on when the menu was built, i.e. whether the tag maker
	 * row is shown.
	 */
	public boolean isNfcEnabled() {
		return nfcEnabled;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		notifyDataSetChanged();
	}

	public void setListener(CompoundButton.OnCheckedChangeListener listener) {
		this.listener = listener;
		notifyDataSetChanged();
	}

	/**
	 * Total size in bytes of the files under dir, 0 when it does not exist.
	 */
	private long sizeOf(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? sizeOf(file) : file.length();
			}
		}
		return size;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_more, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_more_title);
		TextView value = (TextView) convertView.findViewById(R.id.tv_more_value);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_more);
		title.setText(titles[position]);
		value.setVisibility(View.GONE);
		checkBox.setVisibility(View.GONE);

		if (setting) {
			switch (position) {
			case SETTING_PUBLIC:
				// The listener is detached while the stored state is applied, so redrawing
				// sends no request.
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(checked);
				checkBox.setOnCheckedChangeListener(listener);
				break;
			case SETTING_CLEAR_CACHE:
				// The image cache folder, measured on every redraw so a cleared cache shows 0.
				value.setVisibility(View.VISIBLE);
				value.setText(Formatter.formatFileSize(context,
						sizeOf(new File(StorageUtil.getPicturesDirPath(context)))));
				break;
			case SETTING_LANGUAGE:
				value.setVisibility(View.VISIBLE);
				value.setText(context.getResources().getStringArray(R.array.languages)[AppUtils
						.getLanguage(context)]);
				break;
			}
		}
		return convertView;
	}
}
