/*
 * Posts through ApiClient to the stub server and records which callback BaseResponseHandler picks
 * and what message it passes. A reply with success true goes to onResponse with its parsed result.
 * One with success false goes to onBusinessError with the server's msg, or a fallback string when
 * there is none. A body that can't be read, an empty body and a path the stub has no answer for
 * each give their own error string with no response. A Recorder keeps only its latest call.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.ucard.Host;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseHandlerTest {
    private ApiServer server;
    private Context context;

    /** Records where BaseResponseHandler sent one reply. */
    private static class Recorder extends BaseResponseHandler<String> {
        /**
         * "response" or "error" by callback, or null if neither was called.
         */
        String route;
        String message;
        BasicResponse<String> response;

        Recorder(Context context) {
            // The STRING type makes the result a list of strings.
            super(context, TypeReferenceFactory.STRING);
        }

        @Override
        public void onResponse(BasicResponse<String> response) {
            route = "response";
            this.response = response;
        }

        @Override
        public void onBusinessError(String s, BasicResponse<String> response) {
            route = "error";
            message = s;
            this.response = response;
        }
    }

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        server.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Posts the version check as the app does, with the given body answered. */
    private Recorder check(String body) {
        server.answer("/servicev2M/getVersionAnd/", body);
        return post(ApiEndpoints.getVersionAndUrl);
    }

    private Recorder post(String url) {
        Recorder recorder = new Recorder(context);
        ApiClient.getInstance().post(url, RequestParamsFactory.buildTypeParams(context), recorder);
        // Lets the request and its callback finish before the recorder is read.
        Host.settle();
        return recorder;
    }

    @Test
    public void successAndBusinessErrorsReachTheirCallbacks() {
        // The result array holds a JSON string, which reaches the callback unparsed.
        Recorder ok = check("{\"success\":true,\"result\":[\"{\\\"version\\\":\\\"2.1\\\"}\"]}");
        assertEquals("response", ok.route);
        assertEquals("{\"version\":\"2.1\"}", ok.response.getResult().get(0));

        Recorder refused = check("{\"success\":false,\"msg\":\"版本信息不存在\"}");
        assertEquals("error", refused.route);
        assertEquals("版本信息不存在", refused.message);
        assertNotNull(refused.response);

        Recorder silent = check("{\"success\":false}");
        assertEquals("error", silent.route);
        // With no msg, the fallback text is net_action_failed.
        assertEquals(context.getString(R.string.net_action_failed), silent.message);
    }

    @Test
    public void unreadableRepliesAndFailedRequestsGiveTheErrorStrings() {
        Recorder html = check("<html>502 Bad Gateway</html>");
        assertEquals(context.getString(R.string.net_get_data_failed), html.message);
        // An HTML body yields net_get_data_failed and no parsed response.
        assertNull(html.response);

        assertEquals(context.getString(R.string.net_status_unknow_error), check("").message);

        // A path the stub was given no answer for.
        Recorder missing = post(server.url() + "/servicev2M/NoSuchService/");
        assertEquals("error", missing.route);
        assertEquals(context.getString(R.string.net_status_unavailable), missing.message);
        assertNull(missing.response);
    }
}
