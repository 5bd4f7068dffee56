/*
 * Lazily created shared AsyncHttpClient. getInstance sets its 15-second timeout once, when the
 * client is first created.
 */
package com.valvilin.ucard.net;

import com.loopj.android.http.AsyncHttpClient;

public class ApiClient extends AsyncHttpClient {

    private static ApiClient instance;

    private ApiClient() {
        super();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            instance.setTimeout(15000);
        }
        return instance;
    }
}
