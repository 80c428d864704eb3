/*
 * Shows the device's live state: online flag, current temperature, power type, location address
 * and offset. It fills the rows once from DeviceDetailActivity's DeviceInfo in initView, and again
 * for each sticky DeviceInfo on the device bus. Both paths go through showDeviceState. The bus
 * subscription runs from initView until onDestroyView.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备状态信息
 */

public class DeviceStateFragment extends BaseFragment {

    public static DeviceStateFragment newInstance() {
        return new DeviceStateFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Sticky registration delivers the last posted DeviceInfo right away, in addition to the
        // activity's copy read below.
        EventBusFactory.getDeviceBus().register(this);

        DeviceDetailActivity parent = (DeviceDetailActivity) getActivity();
        if (parent != null) {
            showDeviceState(parent.getDeviceInfo());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_state;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getMyView() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event){
        if (event!=null && event.getMessage()!=null && event.getMessage() instanceof DeviceInfo) {
            showDeviceState((DeviceInfo)event.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        EventBusFactory.getDeviceBus().unregister(this);
        super.onDestroyView();
    }

    private void showDeviceState(DeviceInfo deviceInfo) {
        View view = getView();
        // Nothing is filled when there is no view yet or no info.
        if (view == null || deviceInfo==null) return;
        ((MessageTextItem)view.findViewById(R.id.mit_is_online)).setValue(getContext().getResources().getString("是".equals(deviceInfo.getOnline())?R.string.online:R.string.off_line));
        String msg;
        // A reading of exactly -127 is shown as the code E0 instead of a temperature.
        if(deviceInfo.getTemp() == -127) {
            msg = "E0";
        } else {
            // The pattern gives one decimal place with grouping separators. For example, 3.46
            // formats as "3.5" and then gets the temperature unit appended.
            DecimalFormat df = new DecimalFormat("###,###,###,##0.0");
            msg = df.format(deviceInfo.getTemp());
            // A reading that formats as "0.0", such as an exact 0, is shown as "-" without a unit.
            if (msg.equals("0.0")) {
                msg = "-";
            } else {
                msg += getContext().getResources().getString(R.string.temp_unit);
            }
        }
        ((MessageTextItem)view.findViewById(R.id.mit_now_temp)).setValue(msg);
        ((MessageTextItem)view.findViewById(R.id.mit_electric_style)).setValue(deviceInfo.getPower());
        ((MessageTextItem)view.findViewById(R.id.mit_location_address)).setValue(deviceInfo.getLocationAddress());
        ((MessageTextItem)view.findViewById(R.id.mit_offset)).setValue(deviceInfo.getDeviation()+"m");
    }
}
