package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DeviceListView extends BaseView {

    void onLoad(List<FreezerDevice> freezerDevices, boolean isSerach, String message);
}
