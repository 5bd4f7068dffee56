/*
 * Lets the user tick several contacts and returns them to the caller as a JSON array of users in
 * the SELECTED_USER_ID result extra. The list comes from the contact endpoint through
 * SelectFavGroupHandler, both on creation and on pull-to-refresh. An optional FIDS extra, a JSON
 * array of users, is parsed into selectedUsers. When OK is pressed, that list is rebuilt from the
 * loaded users whose isSelected flag is set.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelectFavGroupActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    List<User> users;
    SelectFavGroupUserAdapter adapter;
    SelectedChangeListener selectedChangeListener;
    List<User> selectedUsers;
    private String uid;
    private String fids;
    private SelectFavGroupHandler responseHandler;

    private void setupViews() {
        listView = (ListView) findViewById(R.id.lv_contacts);
        users = new ArrayList<>();
        adapter = new SelectFavGroupUserAdapter(this, this, users);
        listView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srfl_refresh_contact);
        AppUtils.setRefreshColors(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        responseHandler = new SelectFavGroupHandler(this, this, TypeReferenceFactory.USER);
        selectedUsers = new ArrayList<>();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // When FIDS is present, its parsed users replace the empty selection list created above.
        if (fids != null) {
            selectedUsers = JSON.parseArray(fids, User.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_ok:
                // The selection is rebuilt only from loaded users, so a user passed in through
                // FIDS is returned only if they appear in the loaded list and are ticked.
                selectedUsers.clear();
                for (User user : users) {
                    if (user.isSelected()) {
                        selectedUsers.add(user);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("SELECTED_USER_ID", JSON.toJSONString(selectedUsers));
                setResult(RESULT_OK, intent);
                // The result is set before the activity goes back, so the caller receives it when
                // this activity finishes.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_fav_group);
        uid = UserPrefs.getUid(this);
        fids = getIntent().getStringExtra("FIDS");
        setupViews();
        // The first load runs without showing the refresh spinner.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every refresh sends the same request, with uid and "1" as its second parameter.
        ApiClient.getInstance().post(ApiEndpoints.getContactUrl, RequestParamsFactory.buildUidAllParams(this, uid, String.valueOf(1)), responseHandler);
    }
}
