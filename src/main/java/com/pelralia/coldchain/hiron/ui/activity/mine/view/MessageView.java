/*
 * Callback implemented by the message screen and driven by MessagePresenter, covering page loads,
 * the permission lookup result and delete completion.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface MessageView extends BaseView {
    void onLoad(MessageListData data, String errorMsg, boolean isRefresh);
    void onGetPermissionResult(boolean isOk, User user);
    void onDelete();
}
