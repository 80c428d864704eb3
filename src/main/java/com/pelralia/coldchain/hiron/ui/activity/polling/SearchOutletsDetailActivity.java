/*
 * Shows one outlet in a set of swipeable pages, titled with the outlet's name. show() puts the id
 * and name into the intent, and the static getters read them back. The name becomes the title, and
 * the id goes to SearchOutletsTypeAdapter, which supplies the pages. Whenever a page is selected,
 * that page's fragment is told to search. There is no presenter: both MVP hooks return null.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.polling.adapter.SearchOutletsTypeAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.ui.fragment.polling.SearchOutletsDetailFragment;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.UiUtil;
import com.pelralia.coldchain.hiron.yili_en.R;

public class SearchOutletsDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private SearchOutletsTypeAdapter mSearchOutletsTypeAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Does nothing when context is null. The extra keys must match those read by
     * getIntentOutletsId and getIntentOutletsName.
     */
    public static void show(Context context, String outletsId, String outletsName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOutletsDetailActivity.class);
        intent.putExtra("outletsId", outletsId);
        intent.putExtra("outletsName", outletsName);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null intent, and otherwise whatever is stored under "outletsId".
     */
    public static String getIntentOutletsId(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("outletsId");
    }

    public static String getIntentOutletsName(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("outletsName");
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_search_outlets_detail;
    }

    /**
     * No presenter or view is used here, and both hooks return null.
     */
    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        initTab();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is the outlet name passed to show(). If the extra is missing, the title gets
        // null.
        tvTitle.setText(getIntentOutletsName(getIntent()));
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back_white));
        ivClose.setOnClickListener(this);
        View inTitle = findViewById(com.pelralia.coldchain.hiron.R.id.in_title);
        inTitle.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.green_bg));

    }

    private void initTab() {
        // The outlet id is handed to the adapter, which builds the page fragments from it.
        mSearchOutletsTypeAdapter = new SearchOutletsTypeAdapter(this, getSupportFragmentManager(), getIntentOutletsId(getIntent()));
        mViewPager = (ViewPager) findViewById(com.pelralia.coldchain.hiron.R.id.vp_device_detail);
        mTabLayout = (TabLayout) findViewById(com.pelralia.coldchain.hiron.R.id.tab_layout);
        mViewPager.setAdapter(mSearchOutletsTypeAdapter);
        mViewPager.addOnPageChangeListener(this);

        // When isIDN() is true, the tab strip is hidden and pages can only be changed by swiping.
        // Otherwise the tabs are linked to the pager, so their titles come from the adapter.
        if (CommonUtil.isIDN()){
            mTabLayout.setVisibility(View.GONE);
        }else{
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            //一定要根据手机屏幕来动态设置 tablayout 每个item的宽度
            UiUtil.adjustmentTabLayout(this,mTabLayout);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every page change makes the newly selected page run its search.
     */
    @Override
    public void onPageSelected(int position) {
        search();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Indexes the adapter's page list by the pager's current item. This requires every entry in
     * mPagerItems to be a SearchOutletsDetailFragment, or the cast throws.
     */
    private void search() {
        ((SearchOutletsDetailFragment) mSearchOutletsTypeAdapter.mPagerItems.get(mViewPager.getCurrentItem())).search();
    }
}
