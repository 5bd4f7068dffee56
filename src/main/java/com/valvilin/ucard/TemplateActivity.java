/*
 * Lets the user browse card template categories in a horizontal list and the templates of one
 * category in a grid. onCreate reads the user id, card type and stored template id, then runs
 * initViews before loadData, because loadData needs those views. loadData sets up both adapters
 * and posts the category request to TemplateCategoryLoader. selectCategory and
 * markSelectedTemplate are package-visible steps that work on the lists filled from responses:
 * selectCategory picks the category saved in UserPrefs and asks for its templates through
 * TemplateLoader. finish cancels requests still tied to this activity.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.TemplateAdapter;
import com.valvilin.ucard.adapter.TemplateCategoryAdapter;
import com.valvilin.ucard.bean.Template;
import com.valvilin.ucard.bean.TemplateCategory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.ucard.widget.HorizontalListView;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private HorizontalListView categoryList;
    private GridView templateGrid;
    List<TemplateCategory> categories;
    TemplateCategoryAdapter categoryAdapter;
    ArrayList<Template> templates;
    TemplateAdapter templateAdapter;
    private TextView titleView;
    ProgressBar progressBar;
    private String userId;
    private String cardType;
    private TemplateCategoryLoader categoryLoader;
    private TemplateLoader templateLoader;
    /**
     * The category whose templates are shown; it is passed to TemplateViewerActivity when a
     * template is tapped.
     */
    TemplateCategory selectedCategory;
    /**
     * Id of the template saved in UserPrefs; markSelectedTemplate compares templates against it.
     */
    String selectedTemplateId;
    boolean initialized = true;
    /**
     * Replaced with a new TemplateHandler on every onCreate, so it refers to the most recently
     * created TemplateActivity.
     */
    public static Handler handler;

    private void initViews() {
        categoryList = (HorizontalListView) findViewById(R.id.hlv_category);
        templateGrid = (GridView) findViewById(R.id.gv_template_list);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
    }

    private void loadData() {
        categories = new ArrayList<>();
        categoryAdapter = new TemplateCategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(this);

        templates = new ArrayList<>();
        templateAdapter = new TemplateAdapter(this, templates);
        templateGrid.setAdapter(templateAdapter);
        templateGrid.setOnItemClickListener(this);

        // Both loaders receive this activity as context and as owner.
        categoryLoader = new TemplateCategoryLoader(this, this);
        templateLoader = new TemplateLoader(this, this);
        ApiClient.getInstance().post(ApiEndpoints.getAlltplTypeUrl,
                RequestParamsFactory.buildCardTypeParams(this, cardType, userId), categoryLoader);
    }

    /**
     * Takes the first category whose id equals the saved category id and shows its Cn name. With
     * no match, the progress bar is hidden and no template request is sent. selectedCategory is
     * not cleared first, so a category set earlier stays selected and is requested when nothing
     * matches.
     */
    final void selectCategory() {
        String cid = UserPrefs.getTcid(this); // selectedCategoryId
        for (TemplateCategory c : categories) {
            // If the saved id is null, equals fails for every category and nothing is selected
            // here.
            if (c.getId().equals(cid)) {
                selectedCategory = c;
                titleView.setText(selectedCategory.getNameCn());
                break;
            }
        }
        if (selectedCategory == null) {
            progressBar.setVisibility(View.GONE);
        } else {
            ApiClient.getInstance().post(ApiEndpoints.getAlltplTypeDetailUrl,
                    RequestParamsFactory.buildStarBidParams(this, selectedCategory.getId(), selectedCategory.getStar(),
                            userId), templateLoader);
        }
    }

    /**
     * Flags exactly the templates whose id equals selectedTemplateId and clears every other one;
     * if selectedTemplateId is null, none is flagged.
     */
    final void markSelectedTemplate() {
        for (Template t : templates) {
            if (t.getId().equals(selectedTemplateId)) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
        }
    }

    @Override
    public void finish() {
        // Cancels requests made with this activity as context before it closes.
        ApiClient.getInstance().cancelRequests(this, true);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        handler = new TemplateHandler(this);

        userId = UserPrefs.getBid(this);
        cardType = UserPrefs.getCardType(this);
        selectedTemplateId = UserPrefs.getTid(this);
        initViews();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent's view id decides what a tap does.
        switch (parent.getId()) {
            case R.id.hlv_category:
                // Tapping a category changes only the on-screen selection, shows the progress bar
                // and requests its templates; the saved category id in UserPrefs is not changed
                // here.
                selectedCategory = categories.get(position);
                titleView.setText(selectedCategory.getNameCn());
                progressBar.setVisibility(View.VISIBLE);
                ApiClient.getInstance().post(ApiEndpoints.getAlltplTypeDetailUrl,
                        RequestParamsFactory.buildStarBidParams(this, selectedCategory.getId(),
                                selectedCategory.getStar(), userId), templateLoader);
                break;
            case R.id.gv_template_list:
                Intent intent = new Intent(this, TemplateViewerActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets the whole template list plus the tapped index so that it can
                // page to neighbours, and it gets the category for its set-template request.
                bundle.putParcelableArrayList("EXTRA_TEMPLATE_LIST", templates);
                bundle.putInt("EXTRA_POSITION", position);
                bundle.putParcelable("EXTRA_CATEGORY", selectedCategory);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }
}
