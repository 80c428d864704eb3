/*
 * Callbacks a presenter uses to hand an admin list screen its loaded admins and the outcome of
 * delete, password-reset and lock actions.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface  AdminListView extends BaseView {

    void onLoad(List<Admin> adminList, boolean refresh, String msg);

    void onDeleteResult(boolean success);

    void onResetPwdResult(boolean success);

    void onLockAdminResult(boolean success);
}
