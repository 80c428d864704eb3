/*
 * Shows one device's details in tabbed pages and feeds those pages with data that
 * DeviceDetailPresenter fetches for the asset number in the launch intent. Each onResume asks the
 * presenter to load, and the presenter drops any request made within a minute of the last one. A
 * result is kept in deviceDetail and also broadcast as sticky events on the device bus, which are
 * cleared when the activity is destroyed. Pages can also pull data through the public getters,
 * which return null and trigger a load until a result has arrived.
 */
package com.pelralia.coldchain.hiron.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.device.ClientInfo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.device.OutletsInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.presenter.DeviceDetailPresenter;
import com.pelralia.coldchain.hiron.ui.activity.device.view.DeviceDetailView;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDetailAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.UiUtil;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.List;

public class DeviceDetailActivity extends BaseActivity<DeviceDetailPresenter, DeviceDetailView> implements DeviceDetailView, View.OnClickListener {

    /**
     * Last result from the presenter. It is null before the first response and after a failed one,
     * because onResult is then given null.
     */
    private DeviceDetail deviceDetail;

    /**
     * Starts the screen for an asset. It does nothing when the context is null or TextUtil.isNull
     * rejects the asset number, so loadData can rely on the extra being set.
     */
    public static void show(Context context, String assetNumber, boolean isGeneral) {
        if (context == null || TextUtil.isNull(assetNumber)) {
            return;
        }
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("assetNumber", assetNumber);
        intent.putExtra("isGeneral", isGeneral);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_device_detail;
    }

    @Override
    protected DeviceDetailPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceDetailPresenter();
    }

    @Override
    protected DeviceDetailView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        initTab();
    }

    private void initTitle() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.device_detail));
        tv_title.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        ImageView iv_back = findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        iv_back.setOnClickListener(this);
        View view = findViewById(com.pelralia.coldchain.hiron.R.id.in_title);
        view.setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void initTab() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The isGeneral flag defaults to true when absent. It is passed to the adapter and also
        // picks the tab mode below: fixed tabs for general, scrollable otherwise.
        DeviceDetailAdapter deviceDetailAdapter = new DeviceDetailAdapter(
                this, getSupportFragmentManager(), intent.getBooleanExtra("isGeneral", true));
        ViewPager vp_device_detail = findViewById(com.pelralia.coldchain.hiron.R.id.vp_device_detail);
        TabLayout tab_layout = findViewById(com.pelralia.coldchain.hiron.R.id.tab_layout);
        vp_device_detail.setAdapter(deviceDetailAdapter);
        // Every page is kept: the location page's map is a fragment of the activity's own fragment
        // manager, so inflating that page a second time would throw "Duplicate id".
        vp_device_detail.setOffscreenPageLimit(deviceDetailAdapter.getCount() - 1);
        tab_layout.setupWithViewPager(vp_device_detail);
        tab_layout.setTabMode(intent.getBooleanExtra("isGeneral", true) ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        UiUtil.adjustmentTabLayout(this, tab_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, but the presenter's throttle ignores a return within a minute
        // of the previous request.
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The presenter is given this activity so the request can be bound to its lifecycle and
        // errors can be shown against it.
        mPresenter.loadMsg(this, intent.getStringExtra("assetNumber"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    public void onResult(DeviceDetail deviceDetail) {
        // Stored before the null check, so a failed load clears any earlier detail and the getters
        // fall back to loading again.
        this.deviceDetail = deviceDetail;
        if (deviceDetail != null) {

            // Client info and device info are both dereferenced here, so a non-null detail is
            // expected to carry them. The last inspection time and person are copied from the
            // device info onto the client info before it is posted.
            ClientInfo clientInfo = deviceDetail.getClientInfo();
            clientInfo.setLastInspectionTime(deviceDetail.getDeviceInfo().getLastInspectionTime());
            clientInfo.setLastInspectionPerson(deviceDetail.getDeviceInfo().getLastInspectionPerson());
            EventBusFactory.getDeviceBus().postSticky(new MessageEvent<>(clientInfo));


            // Each part goes out as its own sticky event so that pages subscribing after this
            // point still receive it.
            EventBusFactory.getDeviceBus().postSticky(new MessageEvent<>(deviceDetail.getDeviceInfo()));
            EventBusFactory.getDeviceBus().postSticky(new MessageEvent<>(deviceDetail.getOutletsInfo()));
            EventBusFactory.getDeviceBus().postSticky(new MessageEvent<>(deviceDetail.getImages()));
        }
    }

    /**
     * All four getters follow this pattern: with no detail yet they request a load and return
     * null. Callers must handle null, and the data arrives later through onResult.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceDetail == null) {
            loadData();
            return null;
        }
        return deviceDetail.getDeviceInfo();
    }

    public List<String> getImagesData() {
        if (deviceDetail == null) {
            loadData();
            return null;
        }
        return deviceDetail.getImages();
    }

    public ClientInfo getClientInfo() {
        if (deviceDetail == null) {
            loadData();
            return null;
        }
        return deviceDetail.getClientInfo();
    }

    public OutletsInfo getOutletsInfo() {
        if (deviceDetail == null) {
            loadData();
            return null;
        }
        return deviceDetail.getOutletsInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceDetail = null;
        // The next device's pages must not get this device's data from the sticky posts.
        EventBusFactory.getDeviceBus().removeAllStickyEvents();
    }
}
