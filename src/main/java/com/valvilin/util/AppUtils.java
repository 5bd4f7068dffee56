/*
 * Static helpers for app settings, contacts, downloads, update checks, server time sync and
 * logout. Most settings live in the default SharedPreferences: language, update-cancel time, a
 * comma-separated user name list, time-sync counters, time difference and device id. User images
 * live in a separate private preferences file. Network calls go through the shared ApiClient, and
 * each hands its result to a handler in this package. checkUpdate leads to VersionCheckHandler,
 * then UpdateDialogListener, downloadFile and DownloadWatcherTask. checkServiceTime may come back
 * to itself through ServiceTimeRetryHandler and RetryRunnable, and postRequest ends in
 * updateUnreadBadge through CountResponseHandler.
 */
package com.valvilin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvilin.app.R;
import com.valvilin.ucard.ContentActivity;
import com.valvilin.ucard.HandlerHolder;
import com.valvilin.ucard.LoginActivity;
import com.valvilin.ucard.WebViewerActivity;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.net.TimeSyncHandler;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils extends Application {

	/**
	 * Reads versionName for this app's own package. If the package lookup throws
	 * NameNotFoundException, the trace is printed and null is returned, so callers comparing
	 * versions must allow for null.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Removes the phone number from the stored name list via removeUserName, then deletes the
	 * stored user through UserPrefs.
	 */
	@Deprecated
	public static void clearUserName(Context context, String phonenumber) {
		removeUserName(context, phonenumber);
		UserPrefs.deleteUser(context);
	}

	public static void saveLanguage(Context context, int lan) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putInt("Language", lan).apply();
	}

	public static void saveLastUpdateCancelTime(Context context, long time) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putLong("last_update_cancel", time).apply();
	}

	/**
	 * Images are keyed by user name in the private "UserImageList" file. An empty or null name or
	 * image is ignored, so nothing is ever stored under an empty key. getUserImage returns null
	 * for an unknown name.
	 */
	public static void saveUserImage(Context context, String name, String image) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(image)) {
			return;
		}

		context.getSharedPreferences("UserImageList", Context.MODE_PRIVATE).edit().putString(name, image).apply();
	}

	/**
	 * Builds one batch of inserts for the Contacts provider and applies it in a single call. Each
	 * optional field becomes its own data row only when it is non-null. Synchronized on the class,
	 * so concurrent imports do not interleave; updateUnreadBadge shares the same lock.
	 */
	public static synchronized void saveContactToPhonebook(Context context, User u, byte[] img) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Inserts a raw contact with null account name and type, so it is stored as a local
		// contact. Every later operation uses withValueBackReference(..., 0) to take its raw
		// contact id from this insert's result, so this operation must stay at index 0.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.ACCOUNT_TYPE, null).build());

		if (u.getUserName() != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, u.getUserName()).build());
		}

		if (u.getCompanyName() != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Organization.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, u.getCompanyName())
					.build());
		}

		if (u.getAddress() != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.FORMATTED_ADDRESS, u.getAddress())
					.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());
		}

		// The mobile number is stored as TYPE_MOBILE and the office phone below as
		// TYPE_COMPANY_MAIN, so both numbers can coexist on one contact.
		if (u.getMobile() != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, u.getMobile()).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}

		if (u.getPhone() != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, u.getPhone()).withValue(Phone.TYPE, Phone.TYPE_COMPANY_MAIN).build());
		}

		if (img != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, img).build());
		}

		if (u.getEmail() != null) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, u.getEmail())
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
					.build());
		}

		// The website row is tied by the same raw contact id back-reference, using the
		// StructuredName column constant. Its TYPE_CUSTOM type requires the LABEL value that
		// follows.
		if (u.getUrl() != null) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Website.URL, u.getUrl())
					.withValue(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM)
					.withValue(ContactsContract.CommonDataKinds.Website.LABEL, "名片").build());
		}

		// The serial value is stored as a contact note.
		if (u.getSerial() != null) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Note.NOTE, u.getSerial())
					.build());
		}

		// Any exception from applyBatch is caught. The user then sees the import-failed toast
		// instead of the app crashing.
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Toast.makeText(context, R.string.import_succeeded, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.import_failed, Toast.LENGTH_SHORT).show();
		}
	}

	public static String getUserImage(Context context, String name) {
		return context.getSharedPreferences("UserImageList", Context.MODE_PRIVATE).getString(name, null);
	}

	/**
	 * Defaults to 0, which applyLanguage maps to Locale.CHINA.
	 */
	public static int getLanguage(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getInt("Language", 0);
	}

	/**
	 * Returns 0 when no update has ever been cancelled.
	 */
	public static long getLastUpdateCancelTime(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getLong("last_update_cancel", 0L);
	}

	/**
	 * The list is stored as names each followed by a comma, for example "zhang,li,". Adding "wang"
	 * to that list checks ",wang," against ",zhang,li,", finds no match and stores
	 * "zhang,li,wang,". A name already present is not added again.
	 */
	public static void addUserName(Context context, String name) {
		name += ",";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String list = settings.getString("user_name_list", "");
		if (("," + list).indexOf("," + name) <= -1) { // whole names: "li," is not in "zhangli,"
			list += name;
			settings.edit().putString("user_name_list", list).apply();
		}
	}

	/**
	 * Removal works on whole entries by the same comma wrapping. For example, removing "li" from
	 * "zhang,li,wang," turns ",zhang,li,wang," into ",zhang,wang,", and substring(1) drops the
	 * added leading comma to give "zhang,wang,".
	 */
	public static void removeUserName(Context context, String name) {
		name += ",";
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String namelist = settings.getString("user_name_list", "");
		if (("," + namelist).indexOf("," + name) >= 0) {
			String newnamelist = ("," + namelist).replace("," + name, ",").substring(1);
			settings.edit().putString("user_name_list", newnamelist).apply();
		}
	}

	/**
	 * Returns false when there is no active network at all. It returns true only when the active
	 * network's type is Wi-Fi.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Returns the raw comma-terminated string, or "" when no names have been saved.
	 */
	public static String getUserNameList(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("user_name_list", "");
	}

	/**
	 * Id 0 selects Chinese (China) and id 1 selects English. Any other id leaves the current
	 * locale untouched but is still saved as the preference.
	 */
	public static void applyLanguage(Context context, int id) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();

		switch (id) {
			case 0:
				config.locale = Locale.CHINA;
				break;
			case 1:
				config.locale = Locale.ENGLISH;
				break;
		}

		resources.updateConfiguration(config, resources.getDisplayMetrics());
		saveLanguage(context, id);
	}

	/**
	 * WebViewerActivity reads the page from the WEBSITE extra and the title from TITLE. OPEN_NFC
	 * is always set to true here.
	 */
	public static void openWebViewer(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewerActivity.class);
		intent.putExtra("WEBSITE", url);
		intent.putExtra("TITLE", title);
		intent.putExtra("OPEN_NFC", true);
		context.startActivity(intent);
	}

	/**
	 * Queues the file into the public Downloads directory under fileName, over Wi-Fi or mobile
	 * data. A completion notification is requested on Honeycomb and later. The returned download
	 * id is handed to DownloadWatcherTask, which polls it and opens the finished file.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public static void downloadFile(Context context, String url, final String fileName, boolean errorIsVisible2User) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri Download_Uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		long downloadId = dm.enqueue(request);
		DownloadWatcherTask watcher = new DownloadWatcherTask(dm, fileName, context);
		watcher.execute(downloadId);
	}

	/**
	 * Sends a GET to the version endpoint. VersionCheckHandler compares the reply with the
	 * installed version and shows the dialogs. The flag decides whether "already latest" and error
	 * messages reach the user.
	 */
	public static void checkUpdate(Context context, boolean errorIsVisible2User) {
		ApiClient.getInstance().get(
				ApiEndpoints.getVersionAndUrl, 
				RequestParamsFactory.buildTypeParams(context),
				new VersionCheckHandler(context, TypeReferenceFactory.STRING, errorIsVisible2User));
	}

	@SuppressLint("InlinedApi")
	public static void setRefreshColors(SwipeRefreshLayout layout) {
		layout.setColorScheme(
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	/**
	 * Wraps the error text in grey HTML font markup before setting it. It then requests focus so
	 * the field shows its error popup.
	 */
	public static void setErrorText(EditText textview, CharSequence error) {
		textview.setError(Html.fromHtml("<font color=" + "#808183" + ">" + error + "</font>"));
		textview.requestFocus();
	}

	public static boolean isIceCreamSandwichOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Returns false for null or empty input. Otherwise the whole string must be either a
	 * service-host address or a link whose scheme spells "ucard" in any mix of letter case.
	 */
	public static boolean isValidUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		String regex = "^((https?://)?(app|www|test).cardservice.example(/\\S*)*)|((u|U)(c|C)(a|A)(r|R)(d|D)://\\S+)$";
		return (url.matches(regex));
	}

	public static String stripUrlPrefix(String url) {
		String code = null;
		String regex = "^(((https?://)?(app|www|test).cardservice.example/(map/)?)|((u|U)(c|C)(a|A)(r|R)(d|D)://))";
		Matcher matcher = Pattern.compile(regex).matcher(url);
		if (matcher.find()) {
			code = url.substring(matcher.end());
			if (code.endsWith("/")) {
				code = code.substring(0, code.length() - 1);
			}
		}

		return code;
	}

	/**
	 * Limits how often server time is requested. Calls within 10 s of the previous one raise the
	 * stored TimeTimes counter. Counts 1 to 10 still request the time, count 11 posts one
	 * diagnostic report, counts 12 to 20 send nothing, and any count above 20 resets the counter
	 * to 0. A call more than 10 s after the last one resets the counter and requests the time with
	 * a handler that retries on failure.
	 */
	public static void checkServiceTime(Context context) {
		long lastlogintime = getLastServiceTime(context);
		long time2 = System.currentTimeMillis();
		// The current time is saved before the comparison, so every call restarts the 10 s window,
		// including calls that send nothing.
		saveLastServiceTime(context, time2);
		long elapsed = time2 - lastlogintime;
		System.out.println(time2 + "-" + lastlogintime + "=" + elapsed);
		if (elapsed <= 10 * 1000) {
			int times = getTimeTimes(context);
			saveTimeTimes(context, ++times);
			System.out.println("get setvice time times :" + times);
			if (times <= 10) {
				ApiClient.getInstance().post(ApiEndpoints.timeUrl, new TimeSyncHandler(context));
			} else if (times == 11) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Username:" + UserPrefs.getUserName(context) + "\n");
				buffer.append("Device:" + android.os.Build.DEVICE + "\n");
				buffer.append("OS version:" + android.os.Build.VERSION.SDK_INT + "\n");
				buffer.append("App version:" + getAppVersionName(context) + "\n");
				ApiClient.getInstance().post(
						ApiEndpoints.androidErrorUrl, 
						RequestParamsFactory.buildContactParams(context, buffer.toString()),
						new TimeSyncHandler(context));
			} else if (times > 20) {
				saveTimeTimes(context, 0);
			}
		} else {
			saveTimeTimes(context, 0);
			// After a failure, ServiceTimeRetryHandler waits 10 s on a new thread and calls this
			// method again. Because the network time adds to that wait, the retry normally lands
			// in this branch again.
			ApiClient.getInstance().post(ApiEndpoints.timeUrl, new ServiceTimeRetryHandler(context, context));
		}
	}

	/**
	 * Holds the rapid-call counter read and reset by checkServiceTime.
	 */
	public static void saveTimeTimes(Context context, int times) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putInt("TimeTimes", times).apply();
	}

	public static int getTimeTimes(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getInt("TimeTimes", 0);
	}

	/**
	 * Stored as a long in the default preferences. The matching getter returns 0 when nothing has
	 * been saved.
	 */
	public static void saveTimeDifference(Context context, long time) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putLong("timeDifference", time).apply();
	}

	public static long getTimeDifference(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getLong("timeDifference", 0);
	}

	/**
	 * Epoch milliseconds of the last checkServiceTime call. The default of 0 makes the very first
	 * call take the spaced-out branch.
	 */
	public static void saveLastServiceTime(Context context, long time) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putLong("lastGetTimeServiceTime", time).apply();
	}

	public static long getLastServiceTime(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getLong("lastGetTimeServiceTime", 0);
	}

	/**
	 * Picks one of two count endpoints by comparing the stored country code with "XX".
	 * CountResponseHandler then stores the returned count and refreshes the unread badge.
	 */
	public static void postRequest(Context context, String uid, String mid) {
		String country = UserPrefs.getCountry(context);
		String url;
		if (country.equals("XX")) {
			url = ApiEndpoints.getAllcountXUrl;
		} else {
			url = ApiEndpoints.getAllcountQUrl;
		}
		ApiClient.getInstance().post(
				url,
				RequestParamsFactory.buildUserBidParams(context, uid, mid),
				new CountResponseHandler(context));
	}

	/**
	 * Reads the stored user, removes its push tags, and posts a device-removal request whose
	 * response is ignored. It then sends message 1 to ContentActivity's handler if one is
	 * registered. When hasLoginButton is true, it opens LoginActivity with flags that clear the
	 * task; FLAG_ACTIVITY_CLEAR_TASK needs Honeycomb, hence the TargetApi annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void logout(Context context, boolean hasLoginButton) {
		User user = UserPrefs.loadUser(context);
		PushHelper.unbindTag(context.getApplicationContext(), user.getBid(), user.getDid());

		ApiClient.getInstance().post(
				ApiEndpoints.delDevAndUrl,
				RequestParamsFactory.buildDeviceUidParams(context, user.getUid(), getDeviceId(context)),
				new AsyncHttpResponseHandler());

		LogUtil.debug("getDeviceId(context)", getDeviceId(context));

		if (ContentActivity.mainHandler != null) {
			ContentActivity.mainHandler.sendEmptyMessage(1);
		}

		if (hasLoginButton) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Reads the stored message count and sends it as arg1 of a what=3 message to each registered
	 * handler. Handlers that are null are skipped.
	 */
	public static synchronized void updateUnreadBadge(Context context) {
		int count = UserPrefs.getMessageCount(context);
		if (ContentActivity.mainHandler != null) {
			ContentActivity.mainHandler.obtainMessage(3, count, 0).sendToTarget();
		}

		if (HandlerHolder.handler != null) {
			HandlerHolder.handler.obtainMessage(3, count, 0).sendToTarget();
		}
	}

	public static void saveDeviceId(Context context, String id) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putString("device_id", id).apply();
	}

	/**
	 * Returns the string "0" when no device id has been saved.
	 */
	public static String getDeviceId(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString("device_id", "0");
	}
}
