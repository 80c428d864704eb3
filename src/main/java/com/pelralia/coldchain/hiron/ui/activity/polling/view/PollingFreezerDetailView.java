/*
 * View callbacks that deliver a PollingDetail result and, separately, a list of Channel objects to
 * the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingFreezerDetailView extends BaseView {
    void onResult(PollingDetail pollingDetail);
    void getChannelAll(List<Channel> channels);

}
