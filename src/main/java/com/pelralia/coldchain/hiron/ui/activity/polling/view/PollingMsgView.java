/*
 * View callbacks for loaded device states, order adding and commit outcomes, each paired with a
 * message, plus fakeGpsBack, which takes no arguments.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingMsgView extends BaseView {
    void onLoadDeviceState(List<DeviceState> list, String msg);
    void onAddOrder(boolean success, String msg);
    void onCommit(boolean success, String msg);
    void fakeGpsBack();
}
