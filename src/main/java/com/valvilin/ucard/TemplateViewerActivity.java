/*
 * Pages through the templates passed from TemplateActivity in a ViewPager, titles each page with
 * the template's Cn name, and lets the user apply the current one. onCreate reads the account id
 * and session key from UserPrefs and the list, start index and category from the intent extras. It
 * then runs initViews before setupPager, which uses both views. onPageSelected keeps position in
 * step with the pager. The select button posts the current template and the category to setTplUrl
 * with a TemplateSelectCallback, and finish cancels requests still pending for this activity.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.TemplatePagerAdapter;
import com.valvilin.ucard.bean.Template;
import com.valvilin.ucard.bean.TemplateCategory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;

public class TemplateViewerActivity extends Activity
        implements OnPageChangeListener, View.OnClickListener {
    ArrayList<Template> templates;
    /**
     * Index of the page on screen; the select button reads it to choose the template.
     */
    int position;
    private TemplateCategory category;
    private TextView titleView;
    private ViewPager pager;
    private TemplatePagerAdapter pagerAdapter;
    private String accountId;
    private String sessionKey;
    ProgressDialog progressDialog;

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.vp_template);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    private void setupPager() {
        pagerAdapter = new TemplatePagerAdapter(this, templates);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // The page and the title both depend on position being a valid index into templates;
        // otherwise templates.get throws.
        pager.setCurrentItem(position);
        titleView.setText(templates.get(position).getNameCn());
    }

    @Override
    public void finish() {
        ApiClient.getInstance().cancelRequests(this, true);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_select:
                Template t = templates.get(position);
                // Built once and then reused on later taps; it is not cancelable, so Back cannot
                // dismiss it while the request runs.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getResources().getString(R.string.changing_template));
                }
                progressDialog.show();
                // Sends the category id, the chosen template id, the category star, the account id
                // and the session key; the callback receives this activity.
                ApiClient.getInstance().post(ApiEndpoints.setTplUrl,
                        RequestParamsFactory.buildStarParams(this, category.getId(), t.getId(),
                                category.getStar(), accountId, sessionKey),
                        new TemplateSelectCallback(this, this));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_viewer);

        accountId = UserPrefs.getWid(this);
        sessionKey = UserPrefs.getSemester(this);
        templates = getIntent().getExtras().getParcelableArrayList("EXTRA_TEMPLATE_LIST");
        position = getIntent().getExtras().getInt("EXTRA_POSITION");
        category = getIntent().getExtras().getParcelable("EXTRA_CATEGORY");
        initViews();
        setupPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do here
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do here
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position equal to the visible page, so Select applies the template the user is
        // looking at.
        this.position = position;
        titleView.setText(templates.get(position).getNameCn());
    }
}
