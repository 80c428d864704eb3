/*
 * Two callbacks for the post-scan store screen: the full channel list, and the success flag of an
 * edit.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

//轮询中出库扫码后门店信息
public interface ScanResultMsgView extends BaseView {
    void getChannelAll(List<Channel> beans);

    void onEditResult(boolean isSuccess);

}
