/*
 * Declares the callbacks a screen implements to receive freezer devices for the alarm view and the
 * inspection statistics used to recolor its inspection display.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.view;

import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * 设备报警接口
 */
public interface NewDeviceAlarmView extends BaseView {

    /**
     * Delivers the full list of freezer devices together with a refresh flag and a message string,
     * as supplied by the loader.
     */
    public void onLoad(List<FreezerDevice> allDeviceList, boolean isRefresh, String msg);

    /**
     * 刷新巡检信息颜色
     * @param info data
     */
    public void refreshColor(InspectStatistic info);

}
