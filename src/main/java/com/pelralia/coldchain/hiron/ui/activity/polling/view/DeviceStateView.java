/*
 * View callback receiving a list of loaded DeviceState objects together with an outlet id.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DeviceStateView extends BaseView {
    void onLoad(List<DeviceState> list,String outletId);
}
