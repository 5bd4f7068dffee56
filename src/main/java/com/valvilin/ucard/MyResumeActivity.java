/*
 * Shows the signed-in user's resume entries in a list and lets the user edit or share them. The
 * entries come from a POST of the stored user id to the profile endpoint. The POST runs on create
 * and again whenever the edit screen returns with request code 273. ResumeListHandler receives the
 * response. The edit button copies fields from the first entry, and from the first entry whose
 * profile type is 4, into extras for EditResumeActivity.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.ResumeAdapter;
import com.valvilin.ucard.bean.ResumeEntity;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.ShareUtil;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历页面.
 */
public class MyResumeActivity extends Activity implements View.OnClickListener {
    /**
     * The list handed to ResumeAdapter in initViews. onClick reads entry 0 and the first type-4
     * entry from it.
     */
    List<ResumeEntity> resumes;
    ResumeAdapter resumeAdapter;
    ProgressDialog progressDialog;
    /**
     * Both start null. onClick passes whatever they hold unchanged to ShareUtil.
     */
    String shareTitle = null;
    String shareContent = null;
    private ListView resumeList;
    private String userId;

    /**
     * Must run before loadResume, which calls show() on the dialog created here.
     */
    private void initViews() {
        resumeList = (ListView) findViewById(R.id.lv_resume);
        resumes = new ArrayList<ResumeEntity>();
        resumeAdapter = new ResumeAdapter(this, resumes);
        resumeList.setAdapter(resumeAdapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.processing));
    }

    /**
     * The dialog is shown here but never dismissed in this class.
     */
    private void loadResume() {
        progressDialog.show();
        ApiClient.getInstance().post(ApiEndpoints.getMyProfileUrl,
                RequestParamsFactory.buildUidParams(this, userId),
                new ResumeListHandler(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code 273 triggers a reload. resultCode is not checked, so
        // the list also reloads when editing was cancelled.
        switch (requestCode) {
            // 编辑简历返回后重新加载
            case 273:
                loadResume();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_edit_info:
                // Without this guard, resumes.get(0) below would throw on an empty list.
                if (resumes.size() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.resume_click), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, EditResumeActivity.class);
                intent.putExtra("TEL", resumes.get(0).getPhone());
                intent.putExtra("EMAIL", resumes.get(0).getEmail());
                intent.putExtra("WORKS", resumes.get(0).getWorks());
                intent.putExtra("STATUS", resumes.get(0).getStatus());
                intent.putExtra("IN_PLACE", resumes.get(0).getResidence());
                // After the loop, i is the index of the first entry with profile type 4, or
                // resumes.size() if there is none. Types [1, 2, 4] give i = 2. Types [1, 2] also
                // give i = 2, which equals the size, so the W_ extras are skipped.
                int i = 0;
                for (ResumeEntity resume : resumes) {
                    if (resume.getProfile_type() != 4) {
                        i = i + 1;
                    } else {
                        break;
                    }
                }
                if (i < resumes.size()) {
                    intent.putExtra("W_TYPE", resumes.get(i).getWorktype());
                    intent.putExtra("W_SALARY", resumes.get(i).getSalary());
                    intent.putExtra("W_ARRIVE", resumes.get(i).getArrive());
                    intent.putExtra("W_PLACE", resumes.get(i).getPlace());
                    intent.putExtra("W_EVELUTE", resumes.get(i).getEvaluate());
                }
                startActivityForResult(intent, 273);
                break;
            case R.id.btn_share:
                ShareUtil.share(this, 8, getResources().getString(R.string.resume),
                        UserPrefs.getUserName(this), shareTitle, shareContent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume);
        // The user id must be read before loadResume, which sends it in the request.
        userId = UserPrefs.getUid(this);
        initViews();
        loadResume();
    }
}
