/*
 * Callback through which UpdatePasswordPresenter reports success, or failure with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface UpdatePasswordView extends BaseView {
    void onResult(boolean isOk, String msg);
}
