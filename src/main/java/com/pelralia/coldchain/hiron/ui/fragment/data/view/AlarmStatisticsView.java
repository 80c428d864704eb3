/*
 * Callbacks through which an alarm statistics screen receives its colour list and alarm data
 * tagged with an integer type.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface  AlarmStatisticsView extends BaseView {

    void onLoadColors(List<String> colorList);

    void onLoad(DeviceAlarmInfo statisticsList, int type);
}
