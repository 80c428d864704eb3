/*
 * Callbacks a statistics view implements to receive a device data list, a colour list, and area
 * data delivered separately as area results and client results.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaData;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface  DataStatisticsView extends BaseView {

    void onLoad(DeviceDataList statisticsList);

    void onLoadColors(List<String> colorList);

    void onLoadAreaData(DevicesAreaData devicesAreaData);

    void onLoadClientData(DevicesAreaData devicesAreaData);
}
