/*
 * View contract through which a presenter returns a list of device inspections together with an
 * error message.
 */
package com.pelralia.coldchain.hiron.ui.activity.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DevicelistInspectionView extends BaseView {
    void onLoad(List<DeviceInspection> list, String errMsg);
}
