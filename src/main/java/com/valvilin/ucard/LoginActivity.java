/*
 * Runs the sign-in screen, which swaps among three panels held in contentLayouts: login, password
 * recovery and registration. Every button tap goes through onClick, which checks the relevant form
 * with a validate method, shows the spinner dialog and posts a request through the ApiClient
 * singleton. Each request uses a response handler that setupViews builds once. The recovery and
 * registration modes, the current captcha and the text fields are kept in fields, and the
 * request-building code reads them when it sends. After a successful login, navigateAfterLogin
 * stores the credentials and leaves the screen.
 */
package com.valvilin.ucard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.validator.android.lib.form.core.FieldValidator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.Captcha;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AnimationUtils;
import com.valvilin.util.AppUtils;
import com.valvilin.util.BitmapUtil;
import com.valvilin.util.HashUtils;
import com.valvilin.util.UserPrefs;

public class LoginActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener, ImageLoadingListener {

    /**
     * Public and static, so it is shared by every instance; onClick sets it to "FLAG_FORGET"
     * before a recovery SMS and to "FLAG_REGISTER" before a registration SMS.
     */
    public static String captchaMode = "FLAG_FORGET";
    /**
     * Holds the three panels bound in bindViews: titleView is the view with id rtl_login_content,
     * bodyView the forgot-password content and footerView the register content; onClick and
     * onBackPressed switch between them by visibility.
     */
    private ActivityViewHolder contentLayouts;
    /**
     * Earlier usernames offered as auto-complete suggestions, filled in setupViews.
     */
    String[] usernameHistory;
    AutoCompleteTextView usernameInput;
    EditText emailInput;
    EditText passwordInput;
    EditText regUsernameInput;
    private EditText regEmailInput;
    EditText regPasswordInput;
    private EditText regPasswordConfirmInput;
    private EditText captchaInput;
    ImageView captchaImage;
    private ImageView userImage;
    ImageLoader imageLoader;
    ProgressDialog progressDialog;
    private CaptchaCountdownTimer captchaTimer;
    Captcha captcha;
    /**
     * Recovery mode, "FLAG_EMAIL" or "FLAG_PHONE", set by the btn_email and btn_tel taps; it
     * decides which rules validateFindPassword applies and which endpoint btn_found_psw posts to.
     */
    private String resetType = "FLAG_EMAIL";
    /**
     * Registration mode, "FLAG_EMAIL" or "FLAG_PHONE"; validateRegister checks only the matching
     * captcha field, and btn_regist picks the matching endpoint and parameter set.
     */
    String registerType = "FLAG_PHONE";
    private EditText findPasswordCaptchaInput;
    private EditText regNameInput;
    private EditText regTitleInput;
    private EditText regPhoneInput;
    private EditText telCaptchaInput;

    /**
     * These handlers are created once in setupViews and reused for every login, recovery, captcha
     * and registration request, so they stay null until onCreate has run setupViews.
     */
    private com.valvilin.ucard.net.ApiResponseHandler loginCallback;
    private com.valvilin.ucard.net.ApiResponseHandler findPasswordCallback;
    private com.valvilin.ucard.net.ApiResponseHandler captchaCallback;
    private com.valvilin.ucard.net.ApiResponseHandler registerCallback;

    /**
     * Looks up every input and panel once, so later code reads these fields instead of searching
     * the view tree; contentLayouts must already exist, because its three views are assigned here.
     */
    private void bindViews() {
        userImage = (ImageView) findViewById(R.id.iv_user_image);
        usernameInput = (AutoCompleteTextView) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        emailInput = (EditText) findViewById(R.id.et_email);
        regUsernameInput = (EditText) findViewById(R.id.et_reg_username);
        regEmailInput = (EditText) findViewById(R.id.et_reg_email);
        regPasswordInput = (EditText) findViewById(R.id.et_reg_psw);
        regPasswordConfirmInput = (EditText) findViewById(R.id.et_reg_psw_conform);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        captchaInput = (EditText) findViewById(R.id.et_captcha);
        regNameInput = (EditText) findViewById(R.id.et_reg_name);
        regTitleInput = (EditText) findViewById(R.id.et_reg_title);
        regPhoneInput = (EditText) findViewById(R.id.et_reg_phone);
        telCaptchaInput = (EditText) findViewById(R.id.et_captcha_tel);
        findPasswordCaptchaInput = (EditText) findViewById(R.id.find_psw_CAPTCHA);
        contentLayouts.titleView = findViewById(R.id.rtl_login_content);
        contentLayouts.bodyView = findViewById(R.id.rtl_forgot_psw_content);
        contentLayouts.footerView = findViewById(R.id.rtl_register_content);
    }

    /**
     * Reuses the single dialog built in setupViews and only replaces its message; setupViews made
     * it non-cancelable, so back cannot dismiss it.
     */
    private void showProgress(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Adds the typed username to the history and saves the hashed password, then opens
     * PickCardActivity (with SHOW_BACK false) or ContentActivity and finishes, so back does not
     * return here. It reads the text fields again, so they must still hold the values that were
     * sent.
     */
    void navigateAfterLogin(boolean isPickCard) {
        // 保存登录用户名称和密码
        AppUtils.addUserName(this, usernameInput.getText().toString());
        // Only the HashUtils hash is stored, the same form the login request sent.
        UserPrefs.savePsw(this, HashUtils.hash(passwordInput.getText().toString()));
        if (isPickCard) {
            Intent intent = new Intent(this, PickCardActivity.class);
            intent.putExtra("SHOW_BACK", false);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, ContentActivity.class));
        }
        finish();
    }

    /**
     * Passes when the given field is non-empty and returns true on success, the opposite sense
     * from the validate methods below, which return true on failure; it checks phone numbers and
     * also the recovery SMS code field.
     */
    private boolean validatePhone(EditText str) {
        //校验器管理多个验证项，任何一个无法通过校验便验证失败
        com.validator.android.lib.form.core.FormValidator formValidator = new com.validator.android.lib.form.core.FormValidator();

        FieldValidator phoneInputValidator = new FieldValidator(str);
        phoneInputValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.reg_phone_empty));

        formValidator.addField(phoneInputValidator);

        return formValidator.validate();
    }

    /**
     * 调用：onCreate
     */
    @SuppressLint("InlinedApi")
    private void setupViews() {
        // Called before the rest of setup, so later UserPrefs calls such as savePsw in
        // navigateAfterLogin run after initialisation.
        UserPrefs.init(this);

        // On API 11 and above the dialog gets the light Holo theme; older devices get the default
        // one.
        progressDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT) : new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        imageLoader = ImageLoader.getInstance();

        loginCallback = new LoginCallback(this, this);
        findPasswordCallback = new FindPasswordResponseHandler(this, this);
        captchaCallback = new CaptchaCallback(this, this);
        registerCallback = new RegisterCallback(this, this);

        // These six buttons send their taps to onClick; the other ids that onClick handles are not
        // registered in this method.
        findViewById(R.id.btn_email).setOnClickListener(this);
        findViewById(R.id.btn_tel).setOnClickListener(this);

        findViewById(R.id.btn_CAPTCHA).setOnClickListener(this);
        findViewById(R.id.btn_reg_email).setOnClickListener(this);
        findViewById(R.id.btn_reg_tel).setOnClickListener(this);
        findViewById(R.id.btn_tel_captcha).setOnClickListener(this);

        // The stored history is one comma-joined string; "a1,b2" becomes two suggestions, "a1" and
        // "b2".
        usernameHistory = AppUtils.getUserNameList(this).split(",");
        usernameInput.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, usernameHistory));
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

        // Listen for Enter press
        passwordInput.setOnEditorActionListener(this);

        // Starts with the bundled placeholder; onLoadingComplete replaces it when an image load
        // finishes.
        showDefaultAvatar();
        // An account chosen on the switch-account screen arrives by name.
        usernameInput.setText(getIntent().getStringExtra("USERNAME"));
    }

    /**
     * Requests a new captcha from the server with captchaCallback; called when the register panel
     * opens, when email registration is chosen and when the captcha image is tapped.
     */
    final void refreshCaptcha() {
        ApiClient.getInstance().get(ApiEndpoints.captchaUrl, RequestParamsFactory.buildTypeParams(this), captchaCallback);
    }

    /**
     * Returns true when the login form is invalid and false when it may be sent. Only one message
     * is shown, because the username check runs first and the password is tested for emptiness
     * only after the username passes.
     */
    private boolean validateLogin() {
        //第一个输入框
        FieldValidator usernameValidator = new FieldValidator(usernameInput);
        usernameValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this));

        //第二个输入框
        FieldValidator passwordValidator = new FieldValidator(passwordInput);
        passwordValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this));

        if (!usernameValidator.validate(false)) {
            Toast.makeText(this, R.string.username_empty, Toast.LENGTH_SHORT).show();
        } else {
            if (passwordInput.getText().length() == 0) {
                Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
            } else {
                return false;
            }
        }
        //校验失败
        return true;
    }

    /**
     * Adds every registration field to one FormValidator, which fails if any field fails, then
     * inverts the result so that true means invalid. The username must start with a letter and be
     * 6 to 14 letters or digits in total: "a12345" passes, while "1abcde" and "a1234" fail. The
     * password needs at least six characters and no whitespace, so "abc de1" fails.
     */
    private boolean validateRegister() {
        //校验器管理多个验证项，任何一个无法通过校验便验证失败
        com.validator.android.lib.form.core.FormValidator formValidator = new com.validator.android.lib.form.core.FormValidator();

        //第一个输入框
        FieldValidator regUserNameValidator = new FieldValidator(regUsernameInput);
        regUserNameValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.username_empty));
        regUserNameValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this, "^[a-zA-Z][0-9a-zA-Z]{5,13}$", R.string.username_format_error));

        //第二个输入框
        FieldValidator regPasswordValidator = new FieldValidator(regPasswordInput);
        regPasswordValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.password_empty));
        regPasswordValidator.addRule(new com.validator.android.lib.form.core.rules.PatternRule(this, "^\\S{6,}$", R.string.password_too_short));

        //第三个输入框
        FieldValidator regPasswordConfirmValidator = new FieldValidator(regPasswordConfirmInput);
        regPasswordConfirmValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.password_empty));
        regPasswordConfirmValidator.addRule(new PasswordConfirmRule(this, this, R.string.password_conform_fail));

        //第四个输入框
        FieldValidator regEmailValidator = new FieldValidator(regEmailInput);
        regEmailValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.email_empty));
        regEmailValidator.addRule(new com.validator.android.lib.form.core.rules.EmailRule(this, R.string.email_format_error));

        //第五个输入框
        FieldValidator regNameValidator = new FieldValidator(regNameInput);
        regNameValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.reg_name_empty));

        //第六个输入框
        FieldValidator regTitleValidator = new FieldValidator(regTitleInput);
        regTitleValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.reg_title_empty));

        //第七个输入框
        FieldValidator regPhoneValidator = new FieldValidator(regPhoneInput);
        regPhoneValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.reg_phone_empty));

        //第八个输入框
        FieldValidator captchaValidator = new FieldValidator(captchaInput);
        captchaValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.captcha_empty));

        //第九个输入框
        FieldValidator telCaptchaValidator = new FieldValidator(telCaptchaInput);
        telCaptchaValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.captcha_empty));

        formValidator.addField(regUserNameValidator);
        formValidator.addField(regEmailValidator);
        formValidator.addField(regPasswordValidator);
        formValidator.addField(regPasswordConfirmValidator);
        formValidator.addField(regNameValidator);
        formValidator.addField(regTitleValidator);
        formValidator.addField(regPhoneValidator);
        // Only the captcha field for the current registerType is checked, because the mode buttons
        // in onClick make the other one invisible.
        if (registerType.equals("FLAG_EMAIL"))
            formValidator.addField(captchaValidator);
        else
            formValidator.addField(telCaptchaValidator);
        //校验
        return !formValidator.validate();
    }


    /**
     * Returns true when invalid. In email mode the shared field must be non-empty and a valid
     * address; in phone mode the same field holds a phone number and only needs to be non-empty.
     */
    private boolean validateFindPassword() {
        FieldValidator emailValidator = new FieldValidator(emailInput);
        if (resetType.equals("FLAG_EMAIL")) {
            // 邮箱必须满足两个条件：1、不能为空；2、合法的email格式
            emailValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.email_empty));
            emailValidator.addRule(new com.validator.android.lib.form.core.rules.EmailRule(this, R.string.email_format_error));
        } else {
            emailValidator.addRule(new com.validator.android.lib.form.core.rules.ValidationRule(this, R.string.phone_empty));
        }

        // 校验
        return !emailValidator.validate();
    }

    final void showDefaultAvatar() {
        userImage.setImageBitmap(BitmapUtil.decodeStyledResource(this, R.drawable.img_default_user_image));
    }

    /**
     * Hides the action bar, then slides from the recovery or register panel back to the login
     * panel. Back leaves the screen only when neither of those panels is visible, and the action
     * bar is hidden in that case as well.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.rtl_action_bar).setVisibility(View.GONE);
        if (contentLayouts.bodyView.getVisibility() == View.VISIBLE) {
            AnimationUtils.playAnimation(this, contentLayouts.bodyView, R.anim.push_left_out);
            contentLayouts.bodyView.setVisibility(View.GONE);
            contentLayouts.titleView.setVisibility(View.VISIBLE);
            AnimationUtils.playAnimation(this, contentLayouts.titleView, R.anim.push_right_in);
        } else if (contentLayouts.footerView.getVisibility() == View.VISIBLE) {
            AnimationUtils.playAnimation(this, contentLayouts.footerView, R.anim.push_right_out);
            contentLayouts.footerView.setVisibility(View.GONE);
            contentLayouts.titleView.setVisibility(View.VISIBLE);
            AnimationUtils.playAnimation(this, contentLayouts.titleView, R.anim.push_left_in);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches every tap by view id. The submit cases act only after their validate method
     * reports a valid form (false), and then show the spinner before posting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Slides the login panel out and the recovery panel in, and shows the action bar,
            // whose btn_back returns through onBackPressed.
            case R.id.btn_forgot_psw:
                ((TextView) findViewById(R.id.tv_title)).setText(R.string.find_psw);
                AnimationUtils.playAnimation(this, contentLayouts.titleView, R.anim.push_right_out);
                contentLayouts.titleView.setVisibility(View.GONE);
                contentLayouts.bodyView.setVisibility(View.VISIBLE);
                AnimationUtils.playAnimation(this, contentLayouts.bodyView, R.anim.push_left_in);
                findViewById(R.id.rtl_action_bar).setVisibility(View.VISIBLE);
                break;
            // Fetches a captcha as the register panel opens, so an image is ready if the user
            // picks email registration.
            case R.id.btn_sign_up:
                findViewById(R.id.rtl_action_bar).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_title)).setText(R.string.register);
                refreshCaptcha();
                AnimationUtils.playAnimation(this, contentLayouts.titleView, R.anim.push_left_out);
                contentLayouts.titleView.setVisibility(View.GONE);
                contentLayouts.footerView.setVisibility(View.VISIBLE);
                AnimationUtils.playAnimation(this, contentLayouts.footerView, R.anim.push_right_in);
                break;
            case R.id.btn_login:
                if (!validateLogin()) {
                    // Writes the trimmed name back into the field, so the request and the history
                    // that navigateAfterLogin saves later both use it without surrounding spaces.
                    usernameInput.setText(usernameInput.getText().toString().trim());
                    showProgress(getResources().getString(R.string.logining));

                    User user = new User();
                    user.setUserName(usernameInput.getText().toString());
                    // 密码加密后提交
                    user.setPassword(HashUtils.hash(passwordInput.getText().toString()));
                    // The request carries only the hashed password, set on the User just above.
                    ApiClient.getInstance().post(ApiEndpoints.loginUrl, RequestParamsFactory.buildLoginParams(this, user), loginCallback);
                }
                break;
            // Makes email the recovery mode: darkens this button, lightens the phone button,
            // switches the shared input's hint and warning text to email and hides the SMS code
            // row.
            case R.id.btn_email: {
                resetType = "FLAG_EMAIL";
                Button btn1 = (Button) findViewById(R.id.btn_email);
                btn1.setBackgroundColor(getResources().getColor(R.color.black_transparent));
                Button btn2 = (Button) findViewById(R.id.btn_tel);
                btn2.setBackgroundColor(getResources().getColor(R.color.white_transparent));
                TextView tx2 = (TextView) findViewById(R.id.useless_fotgot_warning);
                tx2.setText(R.string.forgot_warning_email);
                EditText et2 = (EditText) findViewById(R.id.et_email);
                et2.setHint(R.string.email);
                findViewById(R.id.ll_btn_CAPTCHA).setVisibility(View.GONE);
            }
            break;
            // Makes phone the recovery mode, mirroring btn_email and showing the SMS code row.
            case R.id.btn_tel: {
                resetType = "FLAG_PHONE";
                Button btn2 = (Button) findViewById(R.id.btn_tel);
                btn2.setBackgroundColor(getResources().getColor(R.color.black_transparent));
                Button btn1 = (Button) findViewById(R.id.btn_email);
                btn1.setBackgroundColor(getResources().getColor(R.color.white_transparent));
                TextView tx1 = (TextView) findViewById(R.id.useless_fotgot_warning);
                tx1.setText(R.string.forgot_warning_tel);
                EditText et1 = (EditText) findViewById(R.id.et_email);
                et1.setHint(R.string.telphone);
                findViewById(R.id.ll_btn_CAPTCHA).setVisibility(View.VISIBLE);
            }
            break;
            // Sends a recovery SMS only when the phone field is non-empty, then starts a countdown
            // of 60000 ms that ticks every 1000 ms, 60 ticks in all; each tap replaces
            // captchaTimer with a new timer.
            case R.id.btn_CAPTCHA:
                captchaMode = "FLAG_FORGET";
                if (validatePhone(emailInput)) {
                    ApiClient.getInstance().post(ApiEndpoints.sendMsgUrl, RequestParamsFactory.buildTypePhoneParams(this, "2", emailInput.getText().toString()), new SendSmsResponseHandler(this, this));
                    captchaTimer = new CaptchaCountdownTimer(this, 60000L, 1000L);
                    captchaTimer.start();
                }
                break;
            // In email mode the address is posted to the forget-password endpoint; in phone mode
            // the SMS code must also be non-empty, and the number and code go to the mobile-check
            // endpoint.
            case R.id.btn_found_psw:
                if (!validateFindPassword() && resetType != null) {
                    if (resetType == "FLAG_EMAIL") {
                        showProgress(getResources().getString(R.string.finding_psw));
                        ApiClient.getInstance().post(ApiEndpoints.forgetPwdUrl, RequestParamsFactory.buildEmailParams(this, emailInput.getText().toString()), findPasswordCallback);
                    } else {
                        if (validatePhone(findPasswordCaptchaInput)) {
                            showProgress(getResources().getString(R.string.finding_psw));
                            ApiClient.getInstance().post(ApiEndpoints.checkMobileUrl, RequestParamsFactory.buildPhoneSnParams(this, "2", emailInput.getText().toString(), findPasswordCaptchaInput.getText().toString()), new PhoneCheckCallback(this, this));
                        }
                    }
                }
                break;
            // Phone registration hides the image captcha and its input with INVISIBLE, which keeps
            // their layout space, and shows the SMS code field and its send button.
            case R.id.btn_reg_tel: {
                registerType = "FLAG_PHONE";
                Button btn_reg_tel = (Button) findViewById(R.id.btn_reg_tel);
                btn_reg_tel.setBackgroundResource(R.drawable.btn_reg_shape);
                Button btn_reg_email = (Button) findViewById(R.id.btn_reg_email);
                btn_reg_email.setBackgroundResource(R.drawable.btn_reg_shape_click);
                captchaInput.setVisibility(View.INVISIBLE);
                captchaImage.setVisibility(View.INVISIBLE);
                telCaptchaInput.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_tel_captcha).setVisibility(View.VISIBLE);
            }
            break;
            // Email registration fetches a fresh image captcha before showing it and hides the SMS
            // controls.
            case R.id.btn_reg_email: {
                registerType = "FLAG_EMAIL";
                refreshCaptcha();
                Button btn_reg_tel = (Button) findViewById(R.id.btn_reg_tel);
                btn_reg_tel.setBackgroundResource(R.drawable.btn_reg_shape_click);
                Button btn_reg_email = (Button) findViewById(R.id.btn_reg_email);
                btn_reg_email.setBackgroundResource(R.drawable.btn_reg_shape);
                telCaptchaInput.setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_tel_captcha).setVisibility(View.INVISIBLE);
                captchaInput.setVisibility(View.VISIBLE);
                captchaImage.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.iv_captcha:
                refreshCaptcha();
                break;
            // Works like btn_CAPTCHA but sends to the registration phone field and sets
            // captchaMode to "FLAG_REGISTER".
            case R.id.btn_tel_captcha: {
                captchaMode = "FLAG_REGISTER";
                if (validatePhone(regPhoneInput)) {
                    ApiClient.getInstance().post(ApiEndpoints.sendMsgUrl, RequestParamsFactory.buildTypePhoneParams(this, "1", regPhoneInput.getText().toString()), new SendSmsResponseHandler(this, this));
                    captchaTimer = new CaptchaCountdownTimer(this, 60000L, 1000L);
                    captchaTimer.start();
                }
            }
            break;
            // Both paths send the hashed password. The email path adds the typed image captcha and
            // the sid from the captcha field, so that field must be set; the phone path sends the
            // SMS code instead.
            case R.id.btn_regist:
                if (!validateRegister()) {
                    showProgress(getResources().getString(R.string.registing_psw));
                    if (registerType.equals("FLAG_EMAIL"))
                        ApiClient.getInstance().post(ApiEndpoints.registrationUrl, RequestParamsFactory.buildRegisterCaptchaParams(this, regUsernameInput.getText().toString(), HashUtils.hash(regPasswordInput.getText().toString()), regEmailInput.getText().toString(), regNameInput.getText().toString(), regTitleInput.getText().toString(), regPhoneInput.getText().toString(), captchaInput.getText().toString(), captcha.getSid()), registerCallback);
                    else
                        ApiClient.getInstance().post(ApiEndpoints.registrationPhoneUrl, RequestParamsFactory.buildRegisterParams(this, regUsernameInput.getText().toString(), HashUtils.hash(regPasswordInput.getText().toString()), regEmailInput.getText().toString(), regNameInput.getText().toString(), regTitleInput.getText().toString(), regPhoneInput.getText().toString(), telCaptchaInput.getText().toString()), registerCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set before any findViewById, contentLayouts must exist before bindViews
     * fills it, and bindViews must run before setupViews uses the inputs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        contentLayouts = new ActivityViewHolder(this);
        bindViews();
        setupViews();
    }

    /**
     * Treats Done or Go on the password keyboard as a tap on the login button and ignores other
     * fields and actions; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (view == passwordInput) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                onClick(findViewById(R.id.btn_login));
            }
        }
        return false;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * Only successful loads do anything: the bitmap is restyled by BitmapUtil.applyBlueStyle
     * before display. The other three callbacks are empty, so a failed or cancelled load keeps the
     * default avatar.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        userImage.setImageBitmap(BitmapUtil.applyBlueStyle(loadedImage));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
