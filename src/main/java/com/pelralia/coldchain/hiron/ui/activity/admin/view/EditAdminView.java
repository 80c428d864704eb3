/*
 * Callbacks for an admin edit screen: it receives the admin being edited, the save outcome with a
 * message, the role and area lists to pick from, and a permission result with its user.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface EditAdminView extends BaseView {

    void onInfoResult(EditAdmin admin);

    void onEditResult(boolean success,String msg);

    void getRoleList( List<AdminRole> roleList);

    void getAreaAll( List<Area> areaList);

    void onGetPermissionResult(boolean permission, User user);

}
