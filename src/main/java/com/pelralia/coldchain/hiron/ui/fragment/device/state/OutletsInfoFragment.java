/*
 * Shows the outlet record for the device open in DeviceDetailActivity as four rows: name, address,
 * contact person and phone. The record is read from the activity when the view is built, and the
 * rows are refreshed whenever an OutletsInfo message arrives on the device bus, including a sticky
 * one replayed at registration. No presenter or MVP view is used, so both factory methods return
 * null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelralia.coldchain.hiron.data.bean.device.OutletsInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.yili_en.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutletsInfoFragment extends BaseFragment {

    public static OutletsInfoFragment newInstance(){
        return new OutletsInfoFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registering lets a sticky OutletsInfo that was posted earlier fill the rows, and the
        // direct read below covers the case where no such event exists.
        EventBusFactory.getDeviceBus().register(this);

        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if(activity != null){
            showOutlets(activity.getOutletsInfo());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null && event.getMessage() != null) {
            if (event.getMessage() instanceof OutletsInfo) {
                showOutlets((OutletsInfo) event.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base teardown keeps events from reaching showOutlets once the
        // view is going away.
        EventBusFactory.getDeviceBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId() {
        return com.pelralia.coldchain.hiron.R.layout.fragment_outlets_info;
    }

    private void showOutlets(OutletsInfo info){
        View view = getView();
        // Nothing changes when the view is not available yet or no record is present, so the rows
        // keep whatever they showed before.
        if(view != null && info != null) {
            ((MessageTextItem) view.findViewById(R.id.mit_outlets_name)).setValue(info.getOutletsName());
            ((MessageTextItem) view.findViewById(R.id.mit_outlets_address)).setValue(info.getOutletsAddress());
            ((MessageTextItem) view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_contacts)).setValue(info.getOutletsContractPerson());
            ((MessageTextItem) view.findViewById(com.pelralia.coldchain.hiron.R.id.mit_phone)).setValue(info.getOutletsPhone());
        }
    }

    @Override
    protected BaseView getMyView() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }
}
