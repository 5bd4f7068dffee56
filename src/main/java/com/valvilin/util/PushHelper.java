/*
 * Wraps PushManager from the push library. It starts and stops the push service with a key read
 * from resources, and sets or deletes two tags per user: "B" plus bid, and "B" plus bid plus "D"
 * plus did. For example, bid 12 and did 3 give the tags "B12" and "B12D3". bindTags and
 * unbindUserTags read the user through UserPrefs, while unbindTag takes the ids directly, as
 * AppUtils.logout does. Each method logs its action under the same log tag.
 */
package com.valvilin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.android.pushservice.PushManager;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.User;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {

	public static String pushTag = "";

	/**
	 * Stores "ok" or "not" under bind_flag. It uses commit, so the write finishes before the
	 * method returns.
	 */
	@Deprecated
	public static void saveBindFlag(Context context, boolean ok) {
		String flag;
		if (ok)
			flag = "ok";
		else
			flag = "not";

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsPrivateEditor = settings.edit();
		prefsPrivateEditor.putString("bind_flag", flag);
		prefsPrivateEditor.commit();
	}

	public static void bindTags(Context context) {

		LogUtil.info("Baidu Push", "Bind push tag.");

		User u = UserPrefs.loadUser(context);

		List<String> tags = new ArrayList<String>();
		tags.add("B" + u.getBid());
		tags.add("B" + u.getBid() + "D" + u.getDid());
		PushManager.setTags(context, tags);

		LogUtil.info("Baidu Push", "tag:" + tags.get(0) + "," + tags.get(1));
	}

	/**
	 * Must build exactly the same two tag strings as bindTags, or delTags will not remove what was
	 * set.
	 */
	public static void unbindTag(Context context, String bid, String did) {

		LogUtil.info("Baidu Push", "Unbind push tag.");

		List<String> tags = new ArrayList<String>();
		tags.add("B" + bid);
		tags.add("B" + bid + "D" + did);
		PushManager.delTags(context, tags);

		LogUtil.info("Baidu Push", "tag:" + tags.get(0) + "," + tags.get(1));
	}

	public static void unbindUserTags(Context context) {

		LogUtil.info("Baidu Push", "Unbind push tag.");

		User u = UserPrefs.loadUser(context);

		List<String> tags = new ArrayList<String>();
		tags.add("B" + u.getBid());
		tags.add("B" + u.getBid() + "D" + u.getDid());
		PushManager.delTags(context, tags);

		LogUtil.info("Baidu Push", "tag:" + tags.get(0) + "," + tags.get(1));
	}

	public static void bindPush(Context context) {

		LogUtil.info("Baidu Push", "Bind push server.");

		// The API key comes from the baidu_key string resource.
		PushManager.startWork(context, 0, context.getResources().getString(R.string.baidu_key));
	}

	/**
	 * Only logs and then starts the push service through bindPush.
	 */
	public static void enablePush(Context context) {

		LogUtil.info("Baidu Push", "Enable push.");

		bindPush(context);
	}

	public static void disablePush(Context context) {

		LogUtil.info("Baidu Push", "Disable push.");

		PushManager.stopWork(context);
	}
}
