/*
 * Callback contract a device detail screen implements to receive a loaded DeviceDetail through
 * onResult, on top of BaseView.
 */
package com.pelralia.coldchain.hiron.ui.activity.device.view;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface DeviceDetailView extends BaseView{

    void onResult(DeviceDetail deviceDetail);

}
