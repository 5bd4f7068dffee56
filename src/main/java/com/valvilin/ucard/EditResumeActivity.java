/*
 * Lets the user edit their resume and post it to the profile endpoint. onCreate reads the user's
 * uid and bid from UserPrefs, requests the selectable option lists with a signed request, builds
 * the three option spinners over initially empty lists, and prefills the text fields from Intent
 * extras. Spinner selections are turned into option values stored in works, status and workType.
 * On save, those values and the current text of every edit field make up the request.
 * ResumeOptionCallback and SubmitResumeCallback are each handed this activity and handle the two
 * responses.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.ResumeOption;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class EditResumeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText phoneField, emailField, inPlaceField, workPlaceField, salaryField, workTimeField,
            selfAssessmentField;
    Spinner yearSpinner, statusSpinner, workTypeSpinner;

    ResumeOptionAdapter yearAdapter, statusAdapter, workTypeAdapter;

    /**
     * Values read from the Intent extras. works, status and workType are later replaced by spinner
     * selections and are sent unchanged on save. The other strings only prefill the fields,
     * because save reads each field's current text instead.
     */
    String works, tel, email, inPlace, workType, workPlace, workSalary, workArrive,
            workEvaluate, status;

    ProgressDialog progressDialog;

    /**
     * Lists backing the three spinner adapters. They are created empty in findViews and passed by
     * reference to the adapters, and onItemSelected searches them to map a spinner position to a
     * value.
     */
    List<ResumeOption> yearOptions, statusOptions, workTypeOptions;

    String userId;

    String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_resume);
        userId = UserPrefs.getUid(this);
        bid = UserPrefs.loadUser(this).getBid();
        // Sends the signed options request; its response goes to a ResumeOptionCallback that is
        // given this activity.
        loadResumeOptions();
        findViews();
        bindValues();
    }

    private void loadResumeOptions() {
        ApiClient.getInstance().post(ApiEndpoints.getProfileOptionUrl, RequestParamsFactory.buildSignedParams(this),
                new ResumeOptionCallback(this, this));
    }

    private void findViews() {
        phoneField = (EditText) findViewById(R.id.edit_telphone);
        emailField = (EditText) findViewById(R.id.edit_e_mail);
        yearSpinner = (Spinner) findViewById(R.id.sp_year_of_work);
        statusSpinner = (Spinner) findViewById(R.id.sp_status_of_hunting);
        inPlaceField = (EditText) findViewById(R.id.edit_in_place);
        workTypeSpinner = (Spinner) findViewById(R.id.sp_work_type);
        workPlaceField = (EditText) findViewById(R.id.edit_work_place);
        salaryField = (EditText) findViewById(R.id.edit_work_salary);
        workTimeField = (EditText) findViewById(R.id.edit_work_time);
        selfAssessmentField = (EditText) findViewById(R.id.edit_self_assessment);
        //数组初始化
        statusOptions = new ArrayList<ResumeOption>();
        yearOptions = new ArrayList<ResumeOption>();
        workTypeOptions = new ArrayList<ResumeOption>();

        statusAdapter = new ResumeOptionAdapter(this, this, statusOptions);
        yearAdapter = new ResumeOptionAdapter(this, this, yearOptions);
        workTypeAdapter = new ResumeOptionAdapter(this, this, workTypeOptions);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing));
    }

    /**
     * Attaches adapters and listeners and prefills the text fields. It must run after findViews,
     * since it uses the views, lists and adapters created there. The spinners themselves are not
     * preset from the extras: STATUS, WORKS and W_TYPE only seed the values that are submitted
     * when no spinner selection replaces them.
     */
    private void bindValues() {

        yearSpinner.setAdapter(yearAdapter);
        statusSpinner.setAdapter(statusAdapter);
        workTypeSpinner.setAdapter(workTypeAdapter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        workTypeSpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
        yearSpinner.setOnItemSelectedListener(this);
        //读取用户设置,并显示
        tel = getIntent().getStringExtra("TEL");
        email = getIntent().getStringExtra("EMAIL");
        status = getIntent().getStringExtra("STATUS");
        works = getIntent().getStringExtra("WORKS");
        inPlace = getIntent().getStringExtra("IN_PLACE");
        workType = getIntent().getStringExtra("W_TYPE");
        workPlace = getIntent().getStringExtra("W_PLACE");
        workSalary = getIntent().getStringExtra("W_SALARY");
        workArrive = getIntent().getStringExtra("W_ARRIVE");
        workEvaluate = getIntent().getStringExtra("W_EVELUTE");
        //显示设置
        phoneField.setText(tel);
        emailField.setText(email);

        inPlaceField.setText(inPlace);
        workPlaceField.setText(workPlace);
        salaryField.setText(workSalary);
        workTimeField.setText(workArrive);
        selfAssessmentField.setText(workEvaluate);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // The progress dialog is shown before posting. The request combines the
                // spinner-derived works, status and workType with the live text of each edit
                // field, plus the userId and bid read in onCreate.
                progressDialog.show();
                ApiClient.getInstance().post(ApiEndpoints.setMyProfileUrl,
                        RequestParamsFactory.buildEmploymentParams(this, userId, bid,
                                phoneField.getText().toString(), emailField.getText().toString(),
                                works,
                                status,
                                inPlaceField.getText().toString(), workType,
                                workPlaceField.getText().toString(), salaryField.getText().toString(),
                                workTimeField.getText().toString(),
                                selfAssessmentField.getText().toString()),
                        new SubmitResumeCallback(this, this));
                break;
            default:
                break;
        }
    }


    /**
     * Maps a spinner position to a value by looking for the option whose val equals the position
     * plus one, as a string. For example, position 2 looks for val "3". If no option matches, the
     * stored value keeps what it had before, possibly the Intent extra. If several match, the last
     * one in the list wins.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.sp_year_of_work:
                for (ResumeOption item : yearOptions) {
                    if (item.getVal().equals(String.valueOf(i + 1))) {
                        works = item.getVal();
                        LogUtil.debug("worksID", works);
                    }
                }
                break;
            case R.id.sp_status_of_hunting:
                for (ResumeOption item : statusOptions) {
                    if (item.getVal().equals(String.valueOf(i + 1))) {
                        status = item.getVal();
                        LogUtil.debug("statusID", status);
                    }
                }
                break;
            case R.id.sp_work_type:
                for (ResumeOption item : workTypeOptions) {
                    if (item.getVal().equals(String.valueOf(i + 1))) {
                        workType = item.getVal();
                        LogUtil.debug("wTypeID", workType);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
