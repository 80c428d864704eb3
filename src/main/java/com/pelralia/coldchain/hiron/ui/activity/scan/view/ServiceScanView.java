/*
 * Reports the outcome of a service submission as a flag, plus a no-argument fakeGpsBack callback.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ServiceScanView extends BaseView{

    void onServiceSumit(boolean isSuccess);

    void fakeGpsBack();
}
