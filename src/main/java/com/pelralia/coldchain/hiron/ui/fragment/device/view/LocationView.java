package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

import org.json.JSONObject;

public interface LocationView extends BaseView {

    void onLoad(List<DeviceLocation> deviceLocations);

    void onRoutesDecode(JSONObject routesDecode);
}
