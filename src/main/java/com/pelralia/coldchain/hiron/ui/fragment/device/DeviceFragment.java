/*
 * Hosts the device tab pages and a search box that never takes text itself. Focusing the box opens
 * SearchDeviceActivity, and the ViewPager is filled by DeviceTypeAdapter, whose pages the
 * TabLayout mirrors. Selecting a page calls search(), which asks that page's NewDeviceListFragment
 * to search with empty text. The fragment supplies no presenter or view of its own.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.activity.device.SearchDeviceActivity;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceTypeAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.UiUtil;

public class DeviceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private EditText mSearchEt;
    private DeviceTypeAdapter mDeviceTypeAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device;
    }

    @Override
    protected DeviceListView getMyView() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        mSearchEt = (EditText) contentView.findViewById(R.id.et_search);
        mSearchEt.setHint(getString(R.string.search_device_hint));
        // Focus is the only trigger, so gotoSearchActivity clears focus first. Otherwise the box
        // would keep focus and a later tap would not fire onFocusChange again.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    gotoSearchActivity();
                }
            }
        });
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.GONE);
        initTab(contentView);
    }

    private void initTab(View contentView){
        // The child fragment manager is used because the pages are nested inside this fragment.
        mDeviceTypeAdapter = new DeviceTypeAdapter(getContext(), getChildFragmentManager(),"");
        mViewPager = (ViewPager) contentView.findViewById(R.id.vp_device_detail);
        mTabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        // When CommonUtil.isIDN() holds, the tab strip is hidden but the pager still works, so
        // pages can only be reached by swiping.
        if (CommonUtil.isIDN()) {
            mTabLayout.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(mDeviceTypeAdapter);
        mViewPager.addOnPageChangeListener(this);
        // This runs after setAdapter so the TabLayout can build its tabs from the adapter's
        // titles. The tab mode and the UiUtil adjustment are applied once the tabs exist.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        UiUtil.adjustmentTabLayout(getContext(), mTabLayout);
    }

    private void gotoSearchActivity(){
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
        SearchDeviceActivity.show(getActivity(), "");
    }

    /**
     * Every item in mPagerItems must be a NewDeviceListFragment, or the cast fails. Because it passes
     * "", a tab whose text is already "" skips the reload.
     */
    private void search(){
        NewDeviceListFragment fragment = (NewDeviceListFragment) mDeviceTypeAdapter.mPagerItems.get(mViewPager.getCurrentItem());
        fragment.search("");
        mSearchEt.clearFocus();
        CommonUtil.hideSoftInput(mSearchEt);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change reloads through search().
        search();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
