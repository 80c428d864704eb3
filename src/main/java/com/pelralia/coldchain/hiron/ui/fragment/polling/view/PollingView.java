/*
 * Callback that hands loaded polling records to a screen, with a total count, a success flag and a
 * message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.view;

import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingView extends BaseView {

    void onLoad(List<PollingRecord> list, int total, boolean success, String msg);

}
