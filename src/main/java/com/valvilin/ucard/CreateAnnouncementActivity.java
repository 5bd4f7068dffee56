/*
 * Form for publishing an announcement: onCreate loads the saved user and keeps its bid and did,
 * and the publish button posts those with the typed title and content to the OA notice endpoint.
 * Each tap builds a new CreateAnnouncementCallback to handle the reply.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

public class CreateAnnouncementActivity extends Activity implements View.OnClickListener {

    Context context;
    private EditText titleInput;
    private EditText contentInput;
    private User user;
    private String bid;
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_announcement);

        context = this;
        // bid and did are read once at start, so the values sent are those stored when the screen
        // opened.
        user = UserPrefs.loadUser(this);
        bid = user.getBid();
        did = user.getDid();

        initViews();
    }

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.ann_title);
        contentInput = (EditText) findViewById(R.id.ann_content);
        findViewById(R.id.btn_public).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_public:
                // Title and content are sent exactly as typed, and each tap posts a new request.
                ApiClient.getInstance().post(ApiEndpoints.addOANoticeUrl,
                        RequestParamsFactory.buildBidDidTitleParams(
                                this,
                                bid,
                                did,
                                titleInput.getText().toString(),
                                contentInput.getText().toString()),
                        new CreateAnnouncementCallback(this, this));
                break;
        }
    }

}
