/*
 * Callbacks for a scan lookup: a code-and-message form, a parsed ScanResultInfo with a service
 * status, the asset-number identification rules as strings, and a separate network-error signal.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface ScanResultView extends BaseView {

    void onScanResult(String code, String msg);

    void onScanResult(ScanResultInfo result, int serviceStatus);

    void onAssetNumberIdentificationRuleResult(List<String> strings);

    void onNetErrorResult();
}
