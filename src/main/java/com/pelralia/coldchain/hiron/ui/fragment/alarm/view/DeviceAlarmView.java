/*
 * Declares the callbacks a screen implements to receive a list of alarm entries and the inspection
 * statistics used to recolor its inspection display.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.view;

import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * 设备报警接口
 */
public interface DeviceAlarmView extends BaseView {

    /**
     * Delivers the loaded alarm entries along with a refresh flag and a message string, both
     * passed through as the caller supplies them.
     */
    public void onLoad(List<AlarmInfo> deviceList, boolean isRefresh, String msg);

    /**
     * 刷新巡检信息颜色
     *
     * @param info data
     */
    public void refreshColor(InspectStatistic info);

}
