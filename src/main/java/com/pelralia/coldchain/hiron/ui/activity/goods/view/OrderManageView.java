/*
 * Callback contract reporting whether the current user may manage orders, together with a manager
 * User.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.view;

import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface OrderManageView extends BaseView {

    void onGetPermissionResult(boolean canManage, User manager);
}
