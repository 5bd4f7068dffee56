/*
 * Builds the form parameter sets for the app's HTTP requests, one static method per request shape,
 * each returning a fresh loopj RequestParams. Nearly every builder runs the same sequence: put the
 * request fields, take one timestamp from getKeyTime, store it under "keytime", then store under
 * "key" the result of HttpRequestUtil.getHashKey over that same timestamp plus a chosen subset of
 * the field values. In every call here the leading number passed to getHashKey is 0 when only the
 * timestamp is hashed, 1 when exactly one field value follows it, and 2 when two or more follow.
 * Some builders delegate to others with fixed arguments, for example buildStatusParams to
 * buildBidLagParams. Most builders write the finished set to LogUtil; the login, registration,
 * captcha-registration, password-change and login-URL builders do not. The class keeps no state,
 * so builders can be called in any order and from any caller holding a Context.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.AppUtils;
import com.valvilin.util.HttpRequestUtil;
import com.valvilin.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Every member is static and there are no fields, so a result depends only on the arguments, the
 * clock and what AppUtils reads from the Context.
 */
public final class RequestParamsFactory {
	/**
	 * Sends uid and id but signs only uid, so the id value is not part of the key input.
	 */
	public static RequestParams buildUidIdParams(Context context, String uid,
			String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("id", id);

		// The timestamp is read once and the same string feeds both the keytime field and the
		// hash; reading getKeyTime twice could cross a second boundary and make the two differ.
		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		// Logging comes after key is added, so the logged text includes keytime and key as well as
		// the request fields.
		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Both identifiers are hashed, wid first and bid second, in the same order they are put.
	 */
	public static RequestParams buildWidBidParams(Context context, String wid,
			String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("bid", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, bid));

		// Uses the log tag "request" while the other builders use "request-params", so a filter on
		// the latter does not show this output.
		LogUtil.log("request", keyParams.toString());
		return keyParams;
	}

	public static RequestParams buildTypeParams(Context context) {
		RequestParams keyParams = new RequestParams();
		// The type value is the language index from AppUtils plus one: an index of 0 is sent as
		// "1", an index of 1 as "2".
		int type = AppUtils.getLanguage(context) + 1;

		keyParams.put("type", String.valueOf(type));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		// Only the timestamp is hashed, so the type field is sent without being part of the key
		// input.
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends coordinates and a count with no identifier; none of them is hashed.
	 */
	public static RequestParams buildLocationParams(Context context,
			double longitude, double latitude, int count) {
		RequestParams keyParams = new RequestParams();
		// String.valueOf on a double keeps the decimal form, so 121.5 is sent as "121.5" and a
		// whole 30.0 as "30.0" rather than "30".
		keyParams.put("lng", String.valueOf(longitude));
		keyParams.put("lat", String.valueOf(latitude));
		// The count travels under the name "more", as in the other paged builders here.
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Places each argument under its own key: url goes to "qid", id to "tid", uid to "id", icon to
	 * "type" and iconType to "scene".
	 */
	public static RequestParams buildUploadParams(Context context,
			long andId, String url, String id, String uid, String icon,String iconType, File file) throws FileNotFoundException {
		RequestParams params = new RequestParams();

		// The long is converted by String.valueOf, so 42L is sent as "42".
		params.put("and_id", String.valueOf(andId));
		params.put("qid", url);
		params.put("tid", id);
		params.put("id", uid);
		params.put("type", icon);
		params.put("scene", iconType);
		// Putting a File is the step that declares FileNotFoundException, which is why this
		// builder lists it in its throws clause.
		params.put("file", file);
		
		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		// The signed value is id, the one sent under "tid"; the file and the other fields are not
		// hashed.
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Reads the credentials from the User object; a null user fails at the first getter before any
	 * field is set.
	 */
	public static RequestParams buildLoginParams(Context context, User user) {
		RequestParams keyParams = new RequestParams();

		keyParams.put("user", user.getUserName());
		keyParams.put("password", user.getPassword());

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		// Returns without the LogUtil call the other builders make, so the password field does not
		// reach the log.
		return keyParams;
	}

	/**
	 * Sends only the email address, signed on the timestamp alone.
	 */
	public static RequestParams buildEmailParams(Context context, String email) {
		RequestParams keyParams = new RequestParams();

		keyParams.put("email", email);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends the coordinates under "longitude" and "latitude", unlike buildLocationParams which
	 * uses "lng" and "lat".
	 */
	public static RequestParams buildUserLocationParams(Context context,
			String uid, double lng, double lat) {

		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("longitude", String.valueOf(lng));
		keyParams.put("latitude", String.valueOf(lat));

		// The flag is always "1"; it is both sent and hashed, so the key input is uid followed by
		// "1".
		String flag = String.valueOf(1);
		keyParams.put("flag", flag);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, flag));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same coordinate fields as buildLocationParams plus uid, and here uid is hashed.
	 */
	public static RequestParams buildUserNearbyParams(Context context,
			String uid, double lng, double lat, int count) {

		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("lng", String.valueOf(lng));
		keyParams.put("lat", String.valueOf(lat));
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends did and a count; only did is hashed. buildDeviceMoreParams produces the same fields
	 * and key.
	 */
	public static RequestParams buildDeviceParams(Context context, String did,
			int count) {
		RequestParams params = new RequestParams();
		params.put("did", did);
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, did));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Delegates with a null uid and the given bid, count and lag, so this builder adds "more" only
	 * when count is positive.
	 */
	public static RequestParams buildUserListParams(Context context,
			String bid, int count, String lag) {
		RequestParams params = RequestParamsFactory.buildBidLagParams(context,
				bid, null, count, lag);
		return params;
	}

	/**
	 * The int flag is sent under "type" and uidu under "wids"; meetingId is sent but not hashed.
	 */
	public static RequestParams buildMeetingParams(Context context,
			String uid, int flag, String uidu, String meetingId) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("type", String.valueOf(flag));
		keyParams.put("wids", uidu);
		keyParams.put("meeting", meetingId);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		// The hash uses String.valueOf(flag), the same text as the sent type, so flag 3 gives "3"
		// in both places.
		keyParams
				.put("key", HttpRequestUtil.getHashKey(2,
						keyTime, uid, String.valueOf(flag)));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The second argument is sent under "id"; only uid is hashed.
	 */
	public static RequestParams buildUserItemParams(Context context,
			String uid, String user) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("id", user);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Hashes uid and bid but not the count. buildUidBidParams produces the same fields and key.
	 */
	public static RequestParams buildBidParams(Context context, String uid,
			String bid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("bid", bid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The int type is hashed as its decimal text after uid and wid, three values under leading
	 * number 2. buildWorkTypeParams produces the same output.
	 */
	public static RequestParams buildWorkParams(Context context, String uid,
			String wid, int type, int count) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", wid);
		params.put("type", String.valueOf(type));
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid, String.valueOf(type)));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Shared by buildUserListParams, buildStatusParams and, through buildStatusParams,
	 * buildBidLagOnlyParams, each of which fixes some of these arguments.
	 */
	public static RequestParams buildBidLagParams(Context context, String bid,
			String uid, int count, String lag) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", bid);
		keyParams.put("uid", uid);
		keyParams.put("lag", lag);
		// A count of 5 adds "more" = "5"; a count of 0 or below adds nothing, which is what
		// buildStatusParams relies on by passing 0.
		if (count > 0) {
			keyParams.put("more", String.valueOf(count));
		}

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		// Only bid is hashed, so uid, lag and more are sent outside the key input.
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Places arguments by position rather than by name: uid goes to "wid", wid to "status", uidu
	 * to "semester".
	 */
	public static RequestParams buildWebcardParams(Context context, String uid,
			String wid, int count, String uidu, String webcard) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", uid);
		keyParams.put("status", wid);
		keyParams.put("semester", uidu);
		keyParams.put("more", String.valueOf(count));
		keyParams.put("webcard", webcard);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		// Hashes uid then wid, the values sent as "wid" and "status"; webcard, semester and more
		// are not hashed.
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Shifts arguments into buildBidLagParams: uid becomes bid, wid becomes uid and count is 0, so
	 * no "more" field. For example ("7", "9", "x") sends bid "7", uid "9", lag "x" and signs "7".
	 */
	public static RequestParams buildStatusParams(Context context, String uid,
			String wid, String lag) {
		return buildBidLagParams(context, uid, wid, 0, lag);
	}

	/**
	 * The count argument is sent as "status" rather than "more"; all five values are hashed, with
	 * both ints as decimal text, so type 1 and count 0 contribute "1" and "0".
	 */
	public static RequestParams buildPidStatusParams(Context context,
			String uid, String uidu, String uido, int type, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", uidu);
		keyParams.put("pid", uido);
		keyParams.put("type", String.valueOf(type));
		keyParams.put("status", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, uidu, uido,
				String.valueOf(type), String.valueOf(count)));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The String argument wid is sent as "type" and cid as "semester"; the hash covers uidu and
	 * wid, the values sent as "wid" and "type".
	 */
	public static RequestParams buildTypeSemesterParams(Context context,
			String uid, String uidu, String wid, int count, String cid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", uidu);
		params.put("type", wid);
		params.put("semester", cid);
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uidu, wid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * uid goes to "wid", cid to "bid", wid to "semester" and the file to "icon"; the three strings
	 * are hashed in argument order.
	 */
	public static RequestParams buildIconParams(Context context, String uid,
			String cid, String wid, File file) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("wid", uid);
		params.put("bid", cid);
		params.put("semester", wid);
		// Putting the File is what declares FileNotFoundException here.
		params.put("icon", file);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, cid, wid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * id is sent as "mid" and status as "semester"; only those two are hashed, so uid and lag are
	 * outside the key input. buildMidSemesterLagParams calls this with a null uid.
	 */
	public static RequestParams buildMidLagParams(Context context, String id,
			String status, String uid, String lag) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("mid", id);
		keyParams.put("semester", status);
		keyParams.put("uid", uid);
		keyParams.put("lag", lag);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, status));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The hash order is wid, did, bid, which differs from the argument order bid, wid, did; keep
	 * it when reordering arguments. buildWidDidMoreParams produces the same fields and key for the
	 * same values.
	 */
	public static RequestParams buildDidParams(Context context, String bid,
			String wid, String did, String semester, int count) {
		RequestParams params = new RequestParams();
		params.put("wid", wid);
		params.put("bid", bid);
		params.put("did", did);
		params.put("semester", semester);
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, did, bid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * All six fields are sent but mid is not hashed; the two ints are hashed as decimal text after
	 * uid, wid and pid.
	 */
	public static RequestParams buildMidPidStatusParams(Context context,
			String uid, String wid, String pid, String mid, int type,
			int status) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", wid);
		keyParams.put("pid", pid);
		keyParams.put("mid", mid);
		keyParams.put("type", String.valueOf(type));
		keyParams.put("status", String.valueOf(status));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid, pid,
				String.valueOf(type), String.valueOf(status)));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * pid is sent under "semester"; all five string values are hashed, in argument order.
	 */
	public static RequestParams buildCidParams(Context context, String uid,
			String wid, String bid, String cid, String pid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", wid);
		keyParams.put("bid", bid);
		keyParams.put("cid", cid);
		keyParams.put("semester", pid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid, bid, cid, pid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Places arguments by position: cid goes to "wids", bid to "title", did to "content" and mid
	 * to "semester"; only uid and wid are hashed.
	 */
	public static RequestParams buildContentParams(Context context,
			String uid, String wid, String bid, String did, String cid,
			String mid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", wid);
		keyParams.put("wids", cid);
		keyParams.put("title", bid);
		keyParams.put("content", did);
		keyParams.put("semester", mid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Each argument goes to a key by position: name to "user", eamil to "email", uid to "name",
	 * value to "title", key to "phone" and keytime to "sn".
	 */
	public static RequestParams buildRegisterParams(Context context,
			String name, String password, String eamil, String uid,
			String value, String key, String keytime) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("user", name);
		keyParams.put("password", password);
		keyParams.put("email", eamil);
		keyParams.put("name", uid);
		keyParams.put("title", value);
		keyParams.put("phone", key);
		keyParams.put("sn", keytime);

		// The local keyTime is separate from the keytime argument, which is only sent as "sn"; the
		// signed timestamp always comes from getKeyTime.
		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		// Returns without logging, so the password does not reach LogUtil.
		return keyParams;
	}

	/**
	 * Places arguments by position: cid to "name", wCh to "title", bid to "semester", id to
	 * "mobile", mobile to "email", email to "imtypeid"; the hash covers wid then bid.
	 */
	public static RequestParams buildProfileParams(Context context,
			String wid, String bid, String cid, String wCh, String id,
			String mobile, String email, String im) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("name", cid);
		keyParams.put("title", wCh);
		keyParams.put("semester", bid);
		keyParams.put("mobile", id);
		keyParams.put("email", mobile);
		keyParams.put("imtypeid", email);
		keyParams.put("im", im);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Project form with an image; the count is sent as "icon_type" and only id is hashed.
	 */
	public static RequestParams buildProjectParams(Context context, String id,
			String uid, String bid, String cid, String wid, String did,
			String mid, String pid, File img, int count) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("initiator", uid);
		params.put("project", bid);
		params.put("abstract", cid);
		params.put("plan", wid);
		params.put("develop", did);
		params.put("fund", mid);
		params.put("contact", pid);
		// The image is put as a File, the source of the declared FileNotFoundException.
		params.put("img", img);
		params.put("icon_type", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Same project fields as buildProjectParams but keyed by "wid" instead of "id", plus
	 * "semester" from pid and "webcard" from bid.
	 */
	public static RequestParams buildProjectWebcardParams(Context context,
			String uid, String name, String key, String tid, String cid,
			String wid, String did, String mid, File img, String pid,
			String bid) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("wid", uid);
		params.put("initiator", name);
		params.put("project", key);
		params.put("abstract", tid);
		params.put("plan", cid);
		params.put("develop", wid);
		params.put("fund", did);
		params.put("contact", mid);
		params.put("img", img);

		params.put("semester", pid);
		params.put("webcard", bid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		// Only uid, sent as "wid", is hashed.
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;

	}

	/**
	 * Location post where latitude and longitude arrive as strings and are sent unchanged; the
	 * longitude key is "longtitude", the same key the meeting builders use.
	 */
	public static RequestParams buildStatusLocationParams(Context context,
			String uid, String wid, String bid, String status,
			String latitude, String longitude, String content,
			String address, String semester, File img) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", wid);
		params.put("bid", bid);
		params.put("status", status);
		params.put("latitude", latitude);
		params.put("longtitude", longitude);
		params.put("semester", semester);
		// content and image are optional
		if (content != null) {
			params.put("content", content);
		}
		params.put("address", address);
		if (img != null) {
			params.put("img", img);
		}

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		// The hash covers uid, wid, bid and status only, so coordinates, address, content and the
		// image are outside the key input.
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid, bid, status));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Shop form with an image; the count is sent as "icon_type" and only id is hashed.
	 */
	public static RequestParams buildShopParams(Context context, String id,
			String name, String key, String tid, String cid, String wid,
			String did, String mid, String pid, File img, int count) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("shop", name);
		params.put("partner", key);
		params.put("type", tid);
		params.put("abstract", cid);
		params.put("future", wid);
		params.put("addr", did);
		params.put("contact", mid);
		params.put("web", pid);

		params.put("img", img);
		params.put("icon_type", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Same shop fields as buildShopParams but keyed by "wid", with t sent as "semester" and bid as
	 * "webcard"; only uid is hashed.
	 */
	public static RequestParams buildShopWebcardParams(Context context,
			String uid, String name, String key, String tid, String cid,
			String wid, String did, String mid, String pid, File img, String t,
			String bid) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("wid", uid);
		params.put("shop", name);
		params.put("partner", key);
		params.put("type", tid);
		params.put("abstract", cid);
		params.put("future", wid);
		params.put("addr", did);
		params.put("contact", mid);
		params.put("web", pid);

		params.put("img", img);

		params.put("semester", t);
		params.put("webcard", bid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Places arguments by position: password goes to "title", birthday to "mobile", sex to
	 * "email", mobile to "im_type", card to "applybid", apply to "applydid" and type to
	 * "applylevel".
	 */
	public static RequestParams buildApplyParams(Context context, String uid,
			String id, String name, String user, String password,
			String birthday, String sex, String mobile, String im, File img,
			String card, String apply, String type) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		// "uid", "wid", "bid"
		params.put("uid", uid);
		params.put("wid", id);
		params.put("bid", name);

		params.put("username", user);
		params.put("title", password);
		params.put("mobile", birthday);
		params.put("email", sex);
		params.put("im_type", mobile);
		params.put("im", im);
		params.put("icon", img);
		params.put("applybid", card);
		params.put("applydid", apply);
		params.put("applylevel", type);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		// Hashes uid and card, the value sent as "applybid"; the icon file and the other fields
		// are not hashed.
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, card));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Places arguments by position: name to "compere", bid to "wids", user to "title", password to
	 * "content", sex to "room", mobile to "type", im to "starttime", img to "endtime", card to
	 * "semester".
	 */
	public static RequestParams buildMeetingScheduleParams(Context context,
			String uid, String id, String name, String bid, String user,
			String password, String sex, String mobile, String im, String img,
			String card) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", id);
		params.put("compere", name);
		params.put("wids", bid);

		params.put("title", user);
		params.put("content", password);
		params.put("room", sex);
		params.put("type", mobile);
		params.put("starttime", im);
		params.put("endtime", img);
		params.put("semester", card);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		// Hashes id, sex and mobile, the values sent as "wid", "room" and "type".
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, sex, mobile));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Twelve fields placed by position, from cid as "phone" through mobile as "evaluate"; only uid
	 * and bid are hashed.
	 */
	public static RequestParams buildEmploymentParams(Context context,
			String uid, String bid, String cid, String wid, String did,
			String eid, String type, String pid, String sid, String tid,
			String date, String mobile) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		params.put("phone", cid);
		params.put("email", wid);
		params.put("works", did);
		params.put("status", eid);
		params.put("residence", type);
		params.put("worktype", pid);
		params.put("place", sid);
		params.put("salary", tid);
		params.put("arrive", date);
		params.put("evaluate", mobile);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, bid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Job form with an image; t goes to "num", bid to "contact", wc to "abstract" and the count to
	 * "icon_type"; only id is hashed.
	 */
	public static RequestParams buildJobParams(Context context, String id,
			String name, String key, String tid, String cid, String wid,
			String did, String mid, String pid, String t, String bid,
			String wc, File f, int count) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("company", name);
		params.put("trade", key);
		params.put("job", tid);
		params.put("referee", cid);
		params.put("salary", wid);
		params.put("addr", did);
		params.put("weal", mid);
		params.put("request", pid);

		params.put("num", t);
		params.put("contact", bid);
		params.put("abstract", wc);
		params.put("img", f);
		params.put("icon_type", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Same job fields as buildJobParams but keyed by "wid", with card sent as "semester" and w as
	 * "webcard"; only id, sent as "wid", is hashed.
	 */
	public static RequestParams buildJobWebcardParams(Context context,
			String id, String name, String key, String tid, String cid,
			String wid, String did, String mid, String pid, String t,
			String bid, String wc, File f, String card, String w) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		params.put("wid", id);
		params.put("company", name);
		params.put("trade", key);
		params.put("job", tid);
		params.put("referee", cid);
		params.put("salary", wid);
		params.put("addr", did);
		params.put("weal", mid);
		params.put("request", pid);

		params.put("num", t);
		params.put("contact", bid);
		params.put("abstract", wc);
		params.put("img", f);

		params.put("semester", card);
		params.put("webcard", w);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * id is sent under "uido" and cid under "wid".
	 */
	public static RequestParams buildStatusFlagParams(Context context,
			String id, String cid, String pid, boolean status) {

		RequestParams params = new RequestParams();
		params.put("uido", id);
		params.put("wid", cid);
		params.put("semester", pid);
		// true becomes "1" and false becomes "2"; the hash repeats the same expression, so the
		// signed value always equals the sent one.
		params.put("status", status ? "1" : "2");

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, cid, pid,
				status ? "1" : "2"));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Sends did and uid with an optional "oa" marker and either an "all" field or a "more" count;
	 * only id is hashed.
	 */
	public static RequestParams buildDeviceUserParams(Context context,
			String id, String cid, boolean flag, int count) {

		RequestParams params = new RequestParams();
		params.put("did", id);
		params.put("uid", cid);
		// When flag is set, a null cid throws NullPointerException before any more fields are
		// added; with a non-null cid the field "oa" = "1" is added.
		if (flag) {
			if (cid == null)
				throw new NullPointerException();
			params.put("oa", "1");
		}

		// A count of -1 sends "all" = "a" and no "more"; any other count, including 0, is sent as
		// "more", so 0 gives "more" = "0".
		if (count == -1) {
			params.put("all", "a");
		} else {
			params.put("more", String.valueOf(count));
		}

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Carries only the signed timestamp with no request fields. buildSignedParams produces the
	 * same output.
	 */
	public static RequestParams buildKeyTimeParams(Context context) {
		RequestParams keyParams = new RequestParams();

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends and signs uid alone; buildUserOnlyParams, buildUserIdParams, buildUserInfoParams and
	 * buildUidParams produce the same fields and key.
	 */
	public static RequestParams buildUidOnlyParams(Context context, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same fields and key as buildDeviceParams.
	 */
	public static RequestParams buildDeviceMoreParams(Context context,
			String did, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("did", did);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, did));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid and keyword are sent but only the timestamp is hashed, unlike buildKeywordUidParams
	 * which signs uid.
	 */
	public static RequestParams buildKeywordParams(Context context,
			String keyword, int count, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("keyword", keyword);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Goes through buildStatusParams with a null second value, which reaches buildBidLagParams as
	 * bid, a null uid and count 0, so the result holds bid, lag, keytime and key only.
	 */
	public static RequestParams buildBidLagOnlyParams(Context context,
			String bid, String lag) {
		return buildStatusParams(context, bid, null, lag);
	}

	/**
	 * Sends and signs uid and cid, with the count sent unsigned.
	 */
	public static RequestParams buildCidMoreParams(Context context,
			String uid, String cid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("cid", cid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, cid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same fields and key as buildWorkParams.
	 */
	public static RequestParams buildWorkTypeParams(Context context,
			String uid, String wid, int type, int count) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", wid);
		params.put("type", String.valueOf(type));
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid, String.valueOf(type)));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Passes a null uid to buildMidLagParams, so the hash still covers mid and semester.
	 */
	public static RequestParams buildMidSemesterLagParams(Context context,
			String mid, String semester, String lag) {
		return buildMidLagParams(context, mid, semester, null, lag);
	}

	/**
	 * uid goes to "uids", bid to "wid", did to "semester" and wid to "uidr"; the hash covers uid
	 * then wid, the values sent as "uids" and "uidr".
	 */
	public static RequestParams buildBidDidParams(Context context, String uid,
			String bid, String did, String wid) {
		RequestParams params = new RequestParams();
		params.put("uids", uid);
		params.put("wid", bid);
		params.put("semester", did);
		params.put("uidr", wid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Same output as buildDidParams for the same values; only the argument order differs.
	 */
	public static RequestParams buildWidDidMoreParams(Context context,
			String wid, String did, String bid, String semester, int count) {
		RequestParams params = new RequestParams();
		params.put("wid", wid);
		params.put("bid", bid);
		params.put("did", did);
		params.put("semester", semester);
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, did, bid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Places arguments by position: uid to "tcid", did to "tid", bid to "star", cid to "wid", wid
	 * to "semester"; all five are hashed in argument order.
	 */
	public static RequestParams buildStarParams(Context context, String uid,
			String did, String bid, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("tcid", uid);
		params.put("tid", did);
		params.put("star", bid);
		params.put("wid", cid);
		params.put("semester", wid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, did, bid, cid, wid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * did goes to "wid", bid to "title", cid to "content"; the hash covers uid and did.
	 */
	public static RequestParams buildAidParams(Context context, String uid,
			String did, String bid, String cid, String wids, String semester) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", did);
		params.put("wids", wids);
		params.put("title", bid);
		params.put("content", cid);
		params.put("semester", semester);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, did));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Places arguments by position: uid to "aid", aid to "username", wid to "email", value to
	 * "title", key to "mobile", keytime to "im", id to "status"; only uid is hashed.
	 */
	public static RequestParams buildCaptchaParams(Context context,
			String uid, String aid, String wid, String value, String key,
			String keytime, String id) {
		RequestParams params = new RequestParams();
		params.put("aid", uid);
		params.put("username", aid);
		params.put("email", wid);
		params.put("title", value);
		params.put("mobile", key);
		params.put("im", keytime);
		params.put("status", id);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Registration with a captcha: uid to "user", aid to "password", wid to "email", value to
	 * "name", key to "title", keytime to "phone", id to "captcha".
	 */
	public static RequestParams buildRegisterCaptchaParams(Context context,
			String uid, String aid, String wid, String value, String key,
			String keytime, String id, String sid) {
		RequestParams params = new RequestParams();
		params.put("user", uid);
		params.put("password", aid);
		params.put("email", wid);
		params.put("name", value);
		params.put("title", key);
		params.put("phone", keytime);
		params.put("captcha", id);
		params.put("sid", sid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		// Returns without logging, so the password field stays out of LogUtil.
		return params;
	}

	/**
	 * Same output as buildKeyTimeParams.
	 */
	public static RequestParams buildSignedParams(Context context) {
		RequestParams keyParams = new RequestParams();

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends a URL signed on the timestamp alone, so the URL is not part of the key input.
	 */
	public static RequestParams buildUrlParams(Context context, String url) {
		RequestParams params = new RequestParams();

		params.put("url", url);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Same fields and key as buildUserMoreParams and buildUserCountParams.
	 */
	public static RequestParams buildUidMoreParams(Context context, String uid,
			int count) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Hashes fid then often, both values that are sent.
	 */
	public static RequestParams buildFavoriteParams(Context context,
			String fid, String often) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("fid", fid);
		keyParams.put("often", often);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, fid, often));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Like buildKeywordParams but uid is hashed, with leading number 1.
	 */
	public static RequestParams buildKeywordUidParams(Context context,
			String uid, String keyword, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("keyword", keyword);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * did goes to "uid" and uid to "serial"; "app" is always "1" and is not hashed.
	 */
	public static RequestParams buildShareParams(Context context, String did,
			String uid, int type, int share) {
		RequestParams params = new RequestParams();
		params.put("uid", did);
		params.put("serial", uid);
		params.put("type", String.valueOf(type));
		params.put("share", String.valueOf(share));
		params.put("app", "1");
		
		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		// Hashes did, then type and share as decimal text, so type 2 and share 1 contribute "2"
		// and "1".
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, did, String.valueOf(type),
				String.valueOf(share)));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * aid goes to "serial" and key to "mes"; only uid is hashed.
	 */
	public static RequestParams buildMessageParams(Context context, String uid,
			String aid, String key) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("serial", aid);
		params.put("mes", key);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * uid is sent under "_uid" and signed; aid, key and id go to "user", "password" and "url".
	 */
	public static RequestParams buildLoginUrlParams(Context context, String uid,
			String aid, String key, String id) {
		RequestParams params = new RequestParams();
		params.put("_uid", uid);
		params.put("user", aid);
		params.put("password", key);
		params.put("url", id);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		// Returns without logging, so the password argument does not reach LogUtil.
		return params;
	}

	/**
	 * Coordinates arrive as strings and pass through unchanged into "latitude" and "longtitude";
	 * type is the language index plus one as in buildTypeParams.
	 */
	public static RequestParams buildMeetingLocationParams(Context context,
			String uid, String aid, String key, String id, int count) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("meeting", aid);
		params.put("latitude", key);
		params.put("longtitude", id);
		params.put("more", String.valueOf(count));
		params.put("type", String.valueOf(AppUtils.getLanguage(context) + 1));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Device report with a fixed appname of "ucard"; the other strings go to deviceuid,
	 * appversion, devicemodel and deviceversion.
	 */
	public static RequestParams buildDeviceInfoParams(Context context,
			String uid, String aid, String androidVersionName, String key,
			String id) {
		RequestParams params = null;
		// A null uid returns null with no request built, so callers must check the result before
		// sending it.
		if (uid == null) {
			return params;
		}

		params = new RequestParams();
		params.put("uid", uid);
		params.put("appname", "ucard");
		params.put("deviceuid", aid);
		params.put("appversion", androidVersionName);
		params.put("devicemodel", key);
		params.put("deviceversion", id);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * uid goes to "wid", aid to "pid", id to "prid", iconType to "public"; the hash covers uid
	 * then aid.
	 */
	public static RequestParams buildCommentParams(Context context, String uid,
			String aid, String key, String id, String iconType, String percent) {
		RequestParams params = new RequestParams();
		params.put("wid", uid);
		params.put("pid", aid);
		params.put("content", key);
		params.put("prid", id);
		params.put("public", iconType);
		params.put("percent", percent);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, aid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Meeting edit with every field named after its argument; the hash covers mid, room and type,
	 * leaving title, content, compere and times out of the key input.
	 */
	public static RequestParams buildMeetingEditParams(
			Context context, String mid, String compere, String title, String content,
			String room, String type, String startTime,
			String endTime) {
		RequestParams params = new RequestParams();
		params.put("mid", mid);
		params.put("compere", compere);
		params.put("title", title);
		params.put("content", content);
		params.put("room", room);
		params.put("type", type);
		params.put("starttime", startTime);
		params.put("endtime", endTime);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, mid, room, type));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Sends a username signed on the timestamp alone.
	 */
	public static RequestParams buildUsernameParams(Context context,
			String name) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("username", name);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same fields and key as buildUidMoreParams.
	 */
	public static RequestParams buildUserMoreParams(Context context,
			String user, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", user);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, user));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "wid" and bid to "semester"; both are hashed. buildWidSemesterListParams produces
	 * the same output.
	 */
	public static RequestParams buildWidSemesterParams(Context context,
			String id, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", id);
		keyParams.put("semester", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same fields and key as buildBidParams.
	 */
	public static RequestParams buildUidBidParams(Context context, String uid,
			String bid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("bid", bid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The hash order bid, wid, uid differs from the insertion order wid, uid, bid.
	 */
	public static RequestParams buildUidBidWidParams(Context context,
			String uid, String bid, String wid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("uid", uid);
		keyParams.put("bid", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, bid, wid, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * bid goes to "nid", cid to "content", wid to "addtime"; the hash covers uid and bid.
	 */
	public static RequestParams buildNoticeParams(Context context, String uid,
			String bid, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("nid", bid);
		params.put("content", cid);
		params.put("addtime", wid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, bid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * did goes to "wid" and bid to "tid"; the three ids are hashed and the title and content are
	 * not.
	 */
	public static RequestParams buildTopicParams(Context context, String uid,
			String did, String bid, String cid, String wid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", did);
		params.put("tid", bid);
		params.put("title", cid);
		params.put("content", wid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, did, bid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Whole seconds from the clock minus AppUtils.getTimeDifference; integer division drops the
	 * milliseconds, so 1000999 ms with a difference of 4 gives "996". Every signed builder calls
	 * this exactly once per request.
	 */
	private static final String getKeyTime(Context context){
		return String.valueOf((System.currentTimeMillis()/1000 - AppUtils.getTimeDifference(context)));
	}

	/**
	 * Same output as buildUidOnlyParams.
	 */
	public static RequestParams buildUserOnlyParams(Context context, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Keyword search with no user; only the timestamp is hashed.
	 */
	public static RequestParams buildKeywordMoreParams(Context context,
			String keyword, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("keyword", keyword);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Hashes fid then uid, both sent values.
	 */
	public static RequestParams buildFavoriteUserParams(Context context,
			String fid, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("fid", fid);
		keyParams.put("uid", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, fid, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The int public_ is sent as "public" and hashed as the same decimal text after wid and
	 * semester.
	 */
	public static RequestParams buildPublicParams(Context context, String wid,
			String semester, int public_) {
		RequestParams params = new RequestParams();
		params.put("wid", wid);
		params.put("semester", semester);
		params.put("public", String.valueOf(public_));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, semester,
				String.valueOf(public_)));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * uid goes to "tcid", tcid to "star", did to "bid"; type is the language index plus one and is
	 * not hashed.
	 */
	public static RequestParams buildStarBidParams(Context context, String uid,
			String tcid, String did) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("tcid", uid);
		keyParams.put("star", tcid);
		keyParams.put("bid", did);
		keyParams.put("type", String.valueOf(AppUtils.getLanguage(context) + 1));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, tcid, did));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends the old and new password values under "opassword" and "npassword"; only uid is hashed.
	 */
	public static RequestParams buildChangePasswordParams(Context context,
			String uid, String aid, String key, String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("opassword", aid);
		keyParams.put("npassword", key);
		keyParams.put("phone", id);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		// Returns without logging, so neither password value reaches LogUtil.
		return keyParams;
	}

	/**
	 * aid goes to "wid" and did to "pid"; the hash covers uid, aid, did.
	 */
	public static RequestParams buildPostParams(Context context, String uid,
			String aid, String did, String bid, String cid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", aid);
		keyParams.put("pid", did);
		keyParams.put("title", bid);
		keyParams.put("content", cid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, aid, did));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends and signs wid alone.
	 */
	public static RequestParams buildWidOnlyParams(Context context, String wid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends bid with a count; only bid is hashed. buildBidMoreOnlyParams produces the same output.
	 */
	public static RequestParams buildBidMoreParams(Context context, String bid,
			int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", bid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(1,
				keyTime, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The hash order is bid then uid, the reverse of insertion; type is the language index plus
	 * one and is unsigned. buildBidTypeParams produces the same output.
	 */
	public static RequestParams buildUserBidTypeParams(Context context,
			String uid, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("bid", bid);
		keyParams.put("type", String.valueOf(AppUtils.getLanguage(context) + 1));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, bid, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Calls buildDeviceUserParams with flag false, so no "oa" field and no null check on uid; a
	 * count of -1 still sends "all" = "a".
	 */
	public static RequestParams buildUserMoreFlagParams(Context context,
			String did, String uid, int count) {
		return buildDeviceUserParams(context, did, uid, false, count);
	}

	/**
	 * Only uid is hashed; content and addtime are sent outside the key input.
	 */
	public static RequestParams buildContentTimeParams(Context context,
			String uid, String content, String addTime) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("content", content);
		keyParams.put("addtime", addTime);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Only bid is hashed; did, title and content are not.
	 */
	public static RequestParams buildBidDidTitleParams(Context context,
			String bid, String did, String title, String content) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", bid);
		keyParams.put("did", did);
		keyParams.put("title", title);
		keyParams.put("content", content);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Hashes wid and mid; uid, wids and semester are sent unsigned.
	 */
	public static RequestParams buildMidWidsParams(Context context,
			String uid, String wid, String mid, String wids, String semester) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", wid);
		keyParams.put("mid", mid);
		keyParams.put("wids", wids);
		keyParams.put("semester", semester);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, mid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The argument is sent as "tid" and is the hashed value.
	 */
	public static RequestParams buildTidParams(Context context, String uid) {
		RequestParams params = new RequestParams();
		params.put("tid", uid);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * Same output as buildUserBidTypeParams.
	 */
	public static RequestParams buildBidTypeParams(Context context, String uid,
			String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("bid", bid);
		keyParams.put("type", String.valueOf(AppUtils.getLanguage(context) + 1));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, bid, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Only uid is hashed; user and usero are sent unsigned.
	 */
	public static RequestParams buildUserPairParams(Context context,
			String uid, String user, String usero) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("user", user);
		keyParams.put("usero", usero);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The body argument is sent under "content"; the hash covers uid and wid.
	 */
	public static RequestParams buildTitleBodyParams(Context context,
			String uid, String wid, String title, String body) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", wid);
		params.put("title", title);
		params.put("content", body);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * uidu goes to "wid", cid to "tid", wid to "wids", did to "semester"; the hash covers uidu and
	 * cid.
	 */
	public static RequestParams buildTidWidsParams(Context context,
			String uid, String uidu, String cid, String wid, String did) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("wid", uidu);
		params.put("tid", cid);
		params.put("wids", wid);
		params.put("semester", did);

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uidu, cid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * uid goes to "id", did to "wid" and the count to "status"; all three are hashed, the count as
	 * decimal text.
	 */
	public static RequestParams buildStatusByIdParams(Context context,
			String uid, String did, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("id", uid);
		keyParams.put("wid", did);
		keyParams.put("status", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, did, String.valueOf(count)));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Computes type once so the sent field and the hashed text match; for page 2 and type 1 the
	 * hash input after the timestamp is "2" then "1", and uid is not hashed.
	 */
	public static RequestParams buildPageParams(Context context, String uid,
			int page) {
		RequestParams params = new RequestParams();
		int type = AppUtils.getLanguage(context) + 1;
		params.put("type", String.valueOf(type));
		params.put("uid", uid);
		params.put("page", String.valueOf(page));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, String.valueOf(page), String
						.valueOf(type)));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * The argument is sent as "pid" and is the hashed value.
	 */
	public static RequestParams buildPidParams(Context context, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("pid", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * did goes to "uid" and the count to "notice"; both are hashed, the count as decimal text.
	 */
	public static RequestParams buildNoticeStatusParams(Context context,
			String did, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", did);
		keyParams.put("notice", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, did, String.valueOf(count)));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildWidSemesterParams.
	 */
	public static RequestParams buildWidSemesterListParams(Context context,
			String did, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", did);
		keyParams.put("semester", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, did, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same fields and key as buildWidSemesterMoreParams and buildSemesterCountParams; only wid is
	 * hashed.
	 */
	public static RequestParams buildSemesterMoreParams(Context context,
			String wid, String bid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("semester", bid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid goes to "uids", bid to "uidr", cid to "nid"; the hash order is bid, uid, cid.
	 */
	public static RequestParams buildUidsNidParams(Context context, String uid,
			String bid, String cid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uids", uid);
		keyParams.put("uidr", bid);
		keyParams.put("nid", cid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, bid, uid, cid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Like buildMeetingLocationParams without the count; only uid is hashed.
	 */
	public static RequestParams buildMeetingCheckinParams(Context context,
			String uid, String aid, String key, String id) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("meeting", aid);
		params.put("latitude", key);
		params.put("longtitude", id);
		params.put("type", String.valueOf(AppUtils.getLanguage(context) + 1));

		String keyTime = getKeyTime(context);
		params.put("keytime", keyTime);
		params.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", params.toString());
		return params;
	}

	/**
	 * did goes to "wid", bid to "pid", wid to "wids"; the hash covers did and bid.
	 */
	public static RequestParams buildPidWidsParams(Context context,
			String uid, String did, String bid, String wid, String semester) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("wid", did);
		keyParams.put("pid", bid);
		keyParams.put("wids", wid);
		keyParams.put("semester", semester);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, did, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildUidOnlyParams.
	 */
	public static RequestParams buildUserIdParams(Context context, String user) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", user);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, user));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildUidMoreParams.
	 */
	public static RequestParams buildUserCountParams(Context context,
			String uid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid goes to "cardtype"; both it and bid are hashed, while the language-based type is not.
	 */
	public static RequestParams buildCardTypeParams(Context context,
			String uid, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("cardtype", uid);
		keyParams.put("bid", bid);
		keyParams.put("type", String.valueOf(AppUtils.getLanguage(context) + 1));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildSemesterMoreParams.
	 */
	public static RequestParams buildWidSemesterMoreParams(Context context,
			String wid, String bid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("semester", bid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * cid is sent as "wid" and wid as "bid"; the hash covers wid then cid, the values sent as
	 * "bid" then "wid".
	 */
	public static RequestParams buildWidBidSemesterParams(Context context,
			String wid, String cid, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", cid);
		keyParams.put("bid", wid);
		keyParams.put("semester", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, cid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * wid goes to "id", cid to "uid", pid to "type", bid to "status"; the hash covers the first
	 * three but not status.
	 */
	public static RequestParams buildIdStatusParams(Context context,
			String wid, String cid, String pid, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("id", wid);
		keyParams.put("uid", cid);
		keyParams.put("type", pid);
		keyParams.put("status", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, cid, pid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Builds a single "contant" field with no keytime or key, and the Context is not read.
	 */
	public static RequestParams buildContactParams(Context context, String key) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("contant", key);

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The argument is sent as "cid" and is the hashed value.
	 */
	public static RequestParams buildCourseMoreParams(Context context,
			String uid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("cid", uid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends and signs uid and nid.
	 */
	public static RequestParams buildNidParams(Context context, String uid,
			String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("nid", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "pid" and cid to "wid"; only id is hashed.
	 */
	public static RequestParams buildPidWidMoreParams(Context context,
			String id, String cid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("pid", id);
		keyParams.put("wid", cid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "wid" and cid to "did"; all three are hashed in argument order.
	 */
	public static RequestParams buildWidDidBidParams(Context context,
			String id, String cid, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", id);
		keyParams.put("did", cid);
		keyParams.put("bid", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, cid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * bid goes to "fids", cid to "groupname", wid to "group"; the hash covers uid and wid.
	 */
	public static RequestParams buildGroupParams(Context context, String uid,
			String bid, String cid, String wid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("fids", bid);
		keyParams.put("groupname", cid);
		keyParams.put("group", wid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The argument is sent as "bid" and is the hashed value.
	 */
	public static RequestParams buildBidOnlyParams(Context context, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildBidMoreParams.
	 */
	public static RequestParams buildBidMoreOnlyParams(Context context,
			String user, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", user);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, user));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * did goes to "uid" and uid to "deviceuid"; only did is hashed.
	 */
	public static RequestParams buildDeviceUidParams(Context context,
			String did, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", did);
		keyParams.put("deviceuid", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, did));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * bid goes to "prid"; only it is hashed.
	 */
	public static RequestParams buildPridWidParams(Context context,
			String bid, String wid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("prid", bid);
		keyParams.put("wid", wid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid goes to "wid", did to "tid", bid to "status"; all three are hashed.
	 */
	public static RequestParams buildTidStatusParams(Context context,
			String uid, String did, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", uid);
		keyParams.put("tid", did);
		keyParams.put("status", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, did, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildMidOnlyParams and buildMeetingOnlyParams.
	 */
	public static RequestParams buildMidParams(Context context, String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("mid", id);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The argument goes to "wid" and is the only hashed value.
	 */
	public static RequestParams buildWidMoreParams(Context context,
			String user, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", user);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, user));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * bid goes to "uid" and cid to "bid"; both are hashed in argument order.
	 */
	public static RequestParams buildUserBidParams(Context context, String bid,
			String cid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", bid);
		keyParams.put("bid", cid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, bid, cid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildSemesterMoreParams.
	 */
	public static RequestParams buildSemesterCountParams(Context context,
			String wid, String cid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("semester", cid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * did goes to "wid" and cid to "status"; all three are hashed.
	 */
	public static RequestParams buildWidPidStatusParams(Context context,
			String did, String pid, String cid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", did);
		keyParams.put("pid", pid);
		keyParams.put("status", cid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, did, pid, cid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildMidParams.
	 */
	public static RequestParams buildMidOnlyParams(Context context, String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("mid", id);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "bid" and uid to "did"; only id is hashed.
	 */
	public static RequestParams buildBidDidOnlyParams(Context context,
			String id, String uid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", id);
		keyParams.put("did", uid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Like buildBidDidOnlyParams with a count under "more"; only id is hashed.
	 */
	public static RequestParams buildBidDidMoreParams(Context context,
			String id, String uid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("bid", id);
		keyParams.put("did", uid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "uid", cid to "fids", bid to "groupname"; only id is hashed.
	 */
	public static RequestParams buildGroupNameParams(Context context,
			String id, String cid, String bid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", id);
		keyParams.put("fids", cid);
		keyParams.put("groupname", bid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "uid" and cid to "group"; both are hashed, the count is not.
	 */
	public static RequestParams buildGroupMoreParams(Context context,
			String id, String cid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", id);
		keyParams.put("group", cid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, cid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * The int type is sent and hashed as the same decimal text after id.
	 */
	public static RequestParams buildIdTypeParams(Context context, String id,
			int type) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("id", id);
		keyParams.put("type", String.valueOf(type));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, String.valueOf(type)));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildMidParams.
	 */
	public static RequestParams buildMeetingOnlyParams(Context context,
			String mid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("mid", mid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, mid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * user goes to "meeting"; only uid is hashed.
	 */
	public static RequestParams buildMeetingUserParams(Context context,
			String uid, String user) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("meeting", user);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid goes to "type", value to "phone"; all three fields are sent but only the timestamp is
	 * hashed.
	 */
	public static RequestParams buildPhoneSnParams(Context context,
			String uid, String value, String sn) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("type", uid);
		keyParams.put("phone", value);
		keyParams.put("sn", sn);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Hashes wid and bid; the count is sent unsigned.
	 */
	public static RequestParams buildWidBidMoreParams(Context context,
			String wid, String bid, int count) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("bid", bid);
		keyParams.put("more", String.valueOf(count));

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, bid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends and signs id alone.
	 */
	public static RequestParams buildIdOnlyParams(Context context, String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("id", id);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * wid goes to "fid" and cid to "remark"; only wid is hashed.
	 */
	public static RequestParams buildRemarkParams(Context context,
			String wid, String cid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("fid", wid);
		keyParams.put("remark", cid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildUidOnlyParams.
	 */
	public static RequestParams buildUidParams(Context context, String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", id);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, id));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * wid goes to "wids" and id to "wid", with "typeU" always "1"; only the timestamp is hashed.
	 */
	public static RequestParams buildWidsTypeParams(Context context,
			String wid, String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wids", wid);
		keyParams.put("wid", id);
		keyParams.put("typeU", "1");

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Same output as buildUidOnlyParams.
	 */
	public static RequestParams buildUserInfoParams(Context context,
			String user) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", user);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, user));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * did goes to "mid"; both values are hashed.
	 */
	public static RequestParams buildWidMidParams(Context context, String wid,
			String did) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("mid", did);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, did));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends one name field signed on the timestamp alone.
	 */
	public static RequestParams buildNameCnParams(Context context,
			String namecn) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("namecn", namecn);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				0, keyTime));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid goes to "wid"; both values are hashed.
	 */
	public static RequestParams buildWidTidParams(Context context, String uid,
			String tid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", uid);
		keyParams.put("tid", tid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, tid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends and signs wid and pid.
	 */
	public static RequestParams buildWidPidParams(Context context, String wid,
			String pid) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("pid", pid);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, wid, pid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Only wid is hashed; semester is sent unsigned.
	 */
	public static RequestParams buildWidSemesterOnlyParams(Context context,
			String wid, String semester) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("semester", semester);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * id goes to "wids"; only wid is hashed.
	 */
	public static RequestParams buildWidsParams(Context context, String wid,
			String id) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("wid", wid);
		keyParams.put("wids", id);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, wid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Unlike buildIdTypeParams, type arrives as a string and is sent and hashed unchanged.
	 */
	public static RequestParams buildIdTypeOnlyParams(Context context,
			String id, String type) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("id", id);
		keyParams.put("type", type);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, id, type));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Sends and signs sid and status.
	 */
	public static RequestParams buildSidStatusParams(Context context,
			String sid, String status) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("sid", sid);
		keyParams.put("status", status);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, sid, status));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * Only uid is hashed; the all value is sent as given.
	 */
	public static RequestParams buildUidAllParams(Context context, String uid,
			String all) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("all", all);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * user goes to "group"; both values are hashed.
	 */
	public static RequestParams buildUserGroupParams(Context context,
			String uid, String user) {
		RequestParams keyParams = new RequestParams();
		keyParams.put("uid", uid);
		keyParams.put("group", user);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				2, keyTime, uid, user));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}

	/**
	 * uid goes to "type" and user to "phone"; only the type value is hashed.
	 */
	public static RequestParams buildTypePhoneParams(Context context,
			String uid, String user) {

		RequestParams keyParams = new RequestParams();
		keyParams.put("type", uid);
		keyParams.put("phone", user);

		String keyTime = getKeyTime(context);
		keyParams.put("keytime", keyTime);
		keyParams.put("key", HttpRequestUtil.getHashKey(
				1, keyTime, uid));

		LogUtil.log("request-params", keyParams.toString());
		return keyParams;
	}
}
