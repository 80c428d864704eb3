/*
 * Single callback through which this view receives a list of customer types along with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.view;

import com.pelralia.coldchain.hiron.data.bean.customer.CustomerType;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface CustomerTypesView extends BaseView {


    public void getCustomerTypes(List<CustomerType> list, String msg);
}
