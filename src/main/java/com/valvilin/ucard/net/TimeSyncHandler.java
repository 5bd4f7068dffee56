/*
 * Reads the server time from result[0].time in a JSON reply and stores, through AppUtils, the
 * local clock's offset from it in seconds. Non-200 replies, malformed JSON, a missing field and
 * transport failures all leave the stored offset unchanged.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvilin.util.AppUtils;
import com.valvilin.util.LogUtil;

import org.apache.http.Header;

public class TimeSyncHandler extends AsyncHttpResponseHandler {

    private Context context;

    public TimeSyncHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        LogUtil.debug("response-status", String.valueOf(statusCode));
        if (statusCode != 200) {
            return;
        }

        String body = new String(responseBody);
        LogUtil.debug("response", body);
        String remoteTime;
        try {
            JSONObject jobj = JSON.parseObject(body);
            JSONArray jarr = jobj.getJSONArray("result");
            JSONObject result0 = jarr.getJSONObject(0);
            remoteTime = result0.getString("time");
            if (remoteTime == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long localTime = System.currentTimeMillis() / 1000;
        // The remote value is taken as seconds, matching localTime divided by 1000. For example,
        // local 1000 and remote 990 give 10, meaning the device clock is ten seconds ahead.
        long timeDiff = localTime - Long.valueOf(remoteTime);
        AppUtils.saveTimeDifference(context, timeDiff);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
    }
}
