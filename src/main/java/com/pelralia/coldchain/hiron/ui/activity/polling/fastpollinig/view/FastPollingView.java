/*
 * Callbacks that hand back scanned devices, with null on failure, and whether a fast-polling
 * submission succeeded.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.view;

import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface FastPollingView extends BaseView {

    void onScanResult(List<FastScanDevice> result);

    void onFastPolling(boolean isSuccess);
}
