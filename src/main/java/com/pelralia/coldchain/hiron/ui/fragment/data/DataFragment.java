/*
 * Hosts a tab bar over a pager whose pages come from DeviceDataAdapter. Swiping is turned off, so
 * pages change only through the tabs. It has no presenter or view of its own: both factory methods
 * return null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.util.UiUtil;
import com.pelralia.coldchain.hiron.widget.CustomViewPager;

public class DataFragment extends BaseFragment {

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initTab(rootView);
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's pages. MODE_FIXED lays them out at
     * fixed widths instead of scrolling, before UiUtil adjusts the layout.
     */
    private void initTab(View rootView) {
        DeviceDataAdapter adapter = new DeviceDataAdapter(getContext(),getChildFragmentManager());
        CustomViewPager vpDeviceDetail = (CustomViewPager) rootView.findViewById(R.id.vp_device_detail);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        vpDeviceDetail.setAdapter(adapter);
        vpDeviceDetail.setPagingEnabled(false);
        tabLayout.setupWithViewPager(vpDeviceDetail);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        UiUtil.adjustmentTabLayout(getContext(), tabLayout);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_data;
    }

    /**
     * Returns null together with the null presenter below, so the base fragment runs without a
     * presenter or view binding.
     */
    @Override
    protected DeviceListView getMyView() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }
}
