/*
 * Callback through which a view receives a loaded list of admin roles plus a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AdminRoleView extends BaseView {

    void onLoad(List<AdminRole> roles, String msg);
}
