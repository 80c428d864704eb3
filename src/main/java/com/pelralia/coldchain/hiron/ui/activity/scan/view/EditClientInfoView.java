/*
 * Single callback reporting only whether a client-info edit succeeded, with no message.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

//修改门店信息
public interface EditClientInfoView extends BaseView {
    void onEditResult(boolean isSuccess);
}
