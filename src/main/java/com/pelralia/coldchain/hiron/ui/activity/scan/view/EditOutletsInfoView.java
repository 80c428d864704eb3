/*
 * Reports a store-info edit outcome as a success flag plus a code string.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

//新 -- 修改门店信息
public interface EditOutletsInfoView extends BaseView {

    void onEditResult(boolean isSuccess, String code);
}
