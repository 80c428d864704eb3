/*
 * Callbacks through which this view receives a customer list with a boolean flag and message, and
 * a delete outcome.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.view;

import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface CustomerListView extends BaseView {


    public void onLoad(List<Customer> list, boolean visible,String msg);

    public void onDeleteResult(boolean visible);
}
