/*
 * Callbacks for editing a customer: the view receives the customer's details, two area lists, an
 * edit outcome with a message, and a permission result carrying a User.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.view;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.customer.EditCustomer;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface EditCustomerView extends BaseView {


    public void onInfoResult(EditCustomer customer);

    public void getAreaAll(List<Area> list);

    public void getActualAreaList(List<Area> list);

    public void onEditResult(boolean visible, String msg);

    public void onGetPermissionResult(boolean visible, User user);

}
