/*
 * Drives LoginActivity's login, password-reset and registration panels under Robolectric against
 * the local ApiServer, checking form validation, the fields each request carries, the stored user
 * and the screen that comes next. Each test resets the server and builds a fresh LoginActivity.
 * The local type and click helpers act on that activity, and click settles the requests so their
 * answers are handled before the asserts. server.answer swaps in another login reply where a test
 * needs the server to refuse the login or report another account state.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.stub.ApiServer;
import com.valvilin.util.AppUtils;
import com.valvilin.util.HashUtils;
import com.valvilin.util.UserPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.valvilin.ucard.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity activity;

    /**
     * Running this once per class sets the ucard.server property before the first activity is
     * built, since Host.server() sets it only on its first call.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Before
    public void open() throws Exception {
        // Called again per test, Host.server() re-attaches the HTTP client to the watched pool and
        // clears FileProvider's folder cache of the previous application.
        server = Host.server();
        server.reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Declaring type and click here shadows Host's statically imported methods of those names, so
     * unqualified calls in this class always reach these two.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicking settles right away, since most buttons here send a request whose answer the next
     * assert reads.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    @Test
    public void loginWithDoneStoresTheUserAndOpensTheMainScreen() {
        // The spaces around the username are trimmed before sending, as the expected user field
        // shows.
        type(R.id.et_username, " zhang01 ");
        type(R.id.et_password, "secret1");
        // The Done action on the password field submits the login just as the login button does.
        activity.onEditorAction(activity.passwordInput, EditorInfo.IME_ACTION_DONE, null);
        Host.settle();

        Map<String, String> sent = server.last("/Login/");
        assertEquals("zhang01", sent.get("user"));
        // The password is sent as its HashUtils.hash value, never as typed.
        assertEquals(HashUtils.hash("secret1"), sent.get("password"));
        assertNotNull(sent.get("key"));
        // The uid 1001 from the sample login reply is stored, and the name joins the remembered
        // user names.
        assertEquals("1001", UserPrefs.getUid(activity));
        assertTrue(AppUtils.getUserNameList(activity).contains("zhang01"));
        assertEquals(ContentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginOfAnUnboundCardOpensTheCardPicker() {
        // A login reply with Bcode 1 sends the user to the card picker instead of the main screen,
        // with its back button hidden.
        server.answer("/servicev2M/Login/", "{\"success\":true,\"result\":[{\"code\":1,\"uid\":\"7\",\"Bcode\":1,\"Rcode\":0}]}");
        type(R.id.et_username, "zhang01");
        type(R.id.et_password, "secret1");
        click(R.id.btn_login);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("SHOW_BACK", true));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyAnswerADataFailure() {
        // A failed login shows the server's msg as is, and no screen starts.
        server.answer("/servicev2M/Login/", "{\"success\":false,\"msg\":\"密码错误\"}");
        type(R.id.et_username, "zhang01");
        type(R.id.et_password, "bad");
        click(R.id.btn_login);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // success true with an empty result is still refused, with the data failure message.
        server.answer("/servicev2M/Login/", "{\"success\":true,\"result\":[]}");
        click(R.id.btn_login);
        assertEquals(activity.getString(R.string.net_get_data_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyLoginFieldsAreRefusedAndNothingIsSent() {
        // The username is checked first, then the password, and neither empty case sends a Login
        // request.
        click(R.id.btn_login);
        assertEquals(activity.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.et_username, "zhang01");
        click(R.id.btn_login);
        assertEquals(activity.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/Login/"));
    }

    @Test
    public void resetByEmailSendsTheAddress() {
        // Opening sign-up and going back first shows that the reset panel still opens from there.
        click(R.id.btn_sign_up);
        click(R.id.btn_back);
        click(R.id.btn_forgot_psw);
        assertEquals(activity.getString(R.string.find_psw), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtl_forgot_psw_content).getVisibility());
        type(R.id.et_email, "not-an-address");
        click(R.id.btn_found_psw);
        // An address without the right form sends nothing.
        assertNull(server.last("/Forgetpwd/"));

        type(R.id.et_email, "zhang@example.com");
        click(R.id.btn_found_psw);
        assertEquals("zhang@example.com", server.last("/Forgetpwd/").get("email"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.find_psw_email_sent), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void resetByPhoneSendsAnSmsCodeThenChecksIt() {
        click(R.id.btn_forgot_psw);
        // In phone mode the number is typed into the same et_email field.
        click(R.id.btn_tel);
        type(R.id.et_email, "13800000000");
        click(R.id.btn_CAPTCHA);
        // Reset codes are asked for with type 2, and registration codes with type 1.
        assertEquals("2", server.last("/SendMsg/").get("type"));
        assertTrue(server.last("/SendMsg/").containsValue("13800000000"));
        Button codeButton = (Button) activity.findViewById(R.id.btn_CAPTCHA);
        assertTrue(codeButton.getText().toString().endsWith(activity.getString(R.string.seconds)));
        // Moving the main looper's clock 61 s on runs the countdown out, and the button offers to
        // ask again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.reget_captcha), codeButton.getText().toString());

        type(R.id.find_psw_CAPTCHA, "4321");
        click(R.id.btn_found_psw);
        assertTrue(server.last("/CheckMobile/").containsValue("4321"));
        // The progress dialog shown for CheckMobile is dismissed once the answer is handled.
        assertTrue(!activity.progressDialog.isShowing());
    }

    @Test
    public void registerByEmailSendsTheCaptchaOfTheImageShown() {
        click(R.id.btn_sign_up);
        click(R.id.btn_reg_email);
        // Tapping the captcha image asks for a new one, counted before and after with asked().
        long captchas = asked("/Captcha/");
        click(R.id.iv_captcha);
        assertEquals(captchas + 1, asked("/Captcha/"));

        fillRegistration();
        type(R.id.et_captcha, "ab12");
        click(R.id.btn_regist);
        Map<String, String> sent = server.last("/Registration/");
        // The registration fields are checked by value only: the value s-1 and the typed captcha
        // must both be among them.
        assertTrue(sent.containsValue("s-1"));
        assertTrue(sent.containsValue("ab12"));
        assertEquals(activity.getString(R.string.registration_succeeded),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A successful registration fills in the login username and shows the login panel again.
        assertEquals("wang123", activity.usernameInput.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtl_login_content).getVisibility());
    }

    @Test
    public void registerByPhoneSendsTheSmsCode() {
        click(R.id.btn_sign_up);
        // Without choosing email, sign-up registers by phone and posts to RegistrationPhone.
        fillRegistration();
        click(R.id.btn_tel_captcha);
        assertEquals("1", server.last("/SendMsg/").get("type"));
        type(R.id.et_captcha_tel, "9876");
        click(R.id.btn_regist);
        assertTrue(server.last("/RegistrationPhone/").containsValue("9876"));
        assertEquals(activity.getString(R.string.reg_successful),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void malformedRegistrationFieldsAreRefusedWithTheirMessages() {
        click(R.id.btn_sign_up);
        fillRegistration();
        type(R.id.et_reg_username, "1abcde");
        type(R.id.et_reg_psw, "abc 12");
        type(R.id.et_reg_psw_conform, "other12");
        type(R.id.et_reg_email, "wang@");
        type(R.id.et_captcha_tel, "9876");
        // All four bad fields get their own error in one pass, so validation does not stop at the
        // first one, and nothing is sent.
        click(R.id.btn_regist);

        assertEquals(activity.getString(R.string.username_format_error), error(R.id.et_reg_username));
        assertEquals(activity.getString(R.string.password_too_short), error(R.id.et_reg_psw));
        assertEquals(activity.getString(R.string.password_conform_fail), error(R.id.et_reg_psw_conform));
        assertEquals(activity.getString(R.string.email_format_error), error(R.id.et_reg_email));
        assertNull(server.last("/RegistrationPhone/"));
    }

    /**
     * Fills every registration field with valid values; tests overwrite only the fields they want
     * to break.
     */
    private void fillRegistration() {
        type(R.id.et_reg_username, "wang123");
        type(R.id.et_reg_psw, "secret1");
        type(R.id.et_reg_psw_conform, "secret1");
        type(R.id.et_reg_email, "wang@example.com");
        type(R.id.et_reg_name, "王五");
        type(R.id.et_reg_title, "经理");
        type(R.id.et_reg_phone, "13900000000");
    }

    private String error(int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // A field without an error gives null, so the expected message can be compared directly.
        return error == null ? null : error.toString();
    }
}
