/*
 * Hosts a ViewPager of alarm pages from DeviceAlarmAdapter, linked to a TabLayout. The tab mode
 * and styling depend on the app's language type and on CommonUtil.isIDN(). It has no presenter or
 * view, so both factory methods return null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceAlarmAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.UiUtil;

public class AlarmFragment extends BaseFragment {

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        initTab(root);
    }

    private void initTab(View v) {
        // The child fragment manager is used because the adapter's pages are nested inside this
        // fragment.
        DeviceAlarmAdapter adapter = new DeviceAlarmAdapter(getContext(), getChildFragmentManager());
        ViewPager vp_device_detail = (ViewPager) v.findViewById(R.id.vp_device_detail);
        TabLayout tab_layout = (TabLayout) v.findViewById(R.id.tab_layout);
        vp_device_detail.setAdapter(adapter);
        tab_layout.setupWithViewPager(vp_device_detail);
        // Language type 1 always gets fixed tabs. Type 2 gets fixed tabs only when isIDN() is
        // true, otherwise scrollable tabs. Any other value keeps the TabLayout's default mode.
        if (MyApp.getInstance().getLanguageType() == 1) {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        } else if (MyApp.getInstance().getLanguageType() == 2) {
            if(CommonUtil.isIDN()){
                tab_layout.setTabMode(TabLayout.MODE_FIXED);
            }else {
                tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
        // When isIDN() is true, the indicator is hidden, and the first child of the TabLayout's
        // first child view is made non-clickable. Otherwise UiUtil adjusts the tab layout.
        if (CommonUtil.isIDN()) {
            tab_layout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            LinearLayout firstTab = (LinearLayout) tab_layout.getChildAt(0);
            firstTab.getChildAt(0).setClickable(false);
        } else {
            UiUtil.adjustmentTabLayout(getContext(), tab_layout);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_alarm;
    }

    @Override
    protected DeviceListView getMyView() {
        // Returning null leaves this fragment without an MVP view, matching the null presenter
        // below.
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
