/*
 * Single callback through which this view receives a list of salesmen with a boolean flag and a
 * message.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.view;

import com.pelralia.coldchain.hiron.data.bean.customer.SalesMan;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface SalesManView extends BaseView {


    public void getSalesMan(List<SalesMan> list, boolean visible, String msg);
}
