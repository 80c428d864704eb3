/*
 * Shows device search results in a tab pager of device-type pages built by DeviceTypeAdapter, with
 * the query in a search box at the top. The box is not edited here: focusing it reopens
 * SearchDeviceActivity with the current text and closes this screen. The clear icon and every page
 * change run mSearchText against the fragment of the currently selected page.
 */
package com.pelralia.coldchain.hiron.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceTypeAdapter;
import com.pelralia.coldchain.hiron.ui.fragment.device.NewDeviceListFragment;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.UiUtil;

public class SearchDeviceResultActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Query shared by every page. It is set from the launch intent, emptied by the clear icon and
     * sent again on each page change.
     */
    private String mSearchText;
    private EditText mSearchEt;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private DeviceTypeAdapter mDeviceTypeAdapter;

    public static void show(Context context, String searchText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchDeviceResultActivity.class);
        intent.putExtra("searchText", searchText);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        // Reuses the fragment_device layout, whose pager and tab ids are looked up in initTab.
        setContentView(R.layout.fragment_device);
        initView(savedInstanceState);
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        mSearchEt = findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_device_hint));
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gotoSearchActivity();
                }
            }
        });//如果EditText重新获取焦点跳转至搜索界面

        Intent intent = getIntent();
        if (intent != null) {
            mSearchText = SearchActivity.getSearchText(intent);
            mSearchEt.setText(mSearchText);
        }

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        ImageView iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing re-queries only the current page at once; other pages get the empty
                // query when they are next selected.
                mSearchText = "";
                mSearchEt.setText(mSearchText);
                search();
            }
        });

        // Must run after mSearchText is read from the intent, because the adapter is built with
        // the query.
        initTab();
    }

    private void gotoSearchActivity() {
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchDeviceActivity.show(this, mSearchText);
        // Because this screen closes after the start, the search screen's own submit opens a fresh
        // result screen instead of returning here.
        onBackPressed();
    }

    private void initTab() {
        mDeviceTypeAdapter = new DeviceTypeAdapter(this, getSupportFragmentManager(), mSearchText);
        mViewPager = findViewById(R.id.vp_device_detail);
        mTabLayout = findViewById(R.id.tab_layout);
        // 印尼版本隐藏分类标签
        if (CommonUtil.isIDN()){
            // Only the tab strip is hidden; the pager still swipes between pages and each swipe
            // still triggers a search.
            mTabLayout.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(mDeviceTypeAdapter);
        // The first page gets its query from the adapter's constructor, because page selection
        // listeners are not called for it. Only later switches run search here.
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        UiUtil.adjustmentTabLayout(this, mTabLayout);
    }

    private void search() {
        // Expects every pager item to be a NewDeviceListFragment at the same index as its page.
        // Otherwise the cast or the lookup throws.
        NewDeviceListFragment fragment = (NewDeviceListFragment) mDeviceTypeAdapter.mPagerItems.get(mViewPager.getCurrentItem());
        fragment.search(mSearchText);
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }

    @Override
    public void onPageSelected(int position) {
        search();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
