/*
 * Shows search results on ViewPager pages, one page per entry of the search_category string array.
 * The page indicator, the title and a two-button radio tab group all follow the current page, and
 * checking a tab moves the pager in return. A submitted query is sent to each page's Handler in
 * SearchResultsFragment.handlers as a message with what = 1 and the query text as obj.
 */
package com.valvilin.ucard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.SearchPagerAdapter;
import com.valvilin.ucard.widget.PageIndicator;

public class SearchActivity extends FragmentActivity implements SearchView.OnQueryTextListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    PageIndicator pageIndicator;
    TextView titleView;
    private SearchView searchView;
    RadioGroup tabGroup;
    String[] categories;

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.pi_guide);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchView = (SearchView) findViewById(R.id.sv_keyword);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
    }

    /**
     * Keeps the indicator and title in step with the page; during a drag, onPageScrolled reports
     * the leftmost visible page, so the title follows the finger.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int i2) {
            pageIndicator.setCursor(position);
            titleView.setText(categories[position]);
        }

        @Override
        public void onPageSelected(int position) {
            pageIndicator.setCursor(position);
            titleView.setText(categories[position]);
            // Only pages 0 and 1 have tabs, and onCheckedChanged maps rb_fav and rb_new back to
            // those same pages.
            switch (position) {
                case 0:
                    ((RadioButton) tabGroup.findViewById(R.id.rb_fav)).setChecked(true);
                    break;
                case 1:
                    ((RadioButton) tabGroup.findViewById(R.id.rb_new)).setChecked(true);
                    break;
            }
        }
    };

    private void setupViews() {
        // The listener indexes categories by page position, so the array needs an entry for every
        // adapter page.
        categories = getResources().getStringArray(R.array.search_category);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        titleView.setText(categories[0]);
        // The indicator shows one mark per category.
        pageIndicator.setTotal(categories.length);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_fav:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_new:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.sv_keyword:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViews();
        setupViews();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // While no result page has registered handlers, false is returned so the SearchView
        // carries out its default submit action.
        if (SearchResultsFragment.handlers != null) {
            // The loop bound is the adapter's page count, so the handlers array must hold at least
            // that many slots; empty slots are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Handler handler = SearchResultsFragment.handlers[i];
                if (handler != null) {
                    handler.obtainMessage(1, s).sendToTarget();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView; results are requested only on
        // submit.
        return false;
    }
}
