/*
 * Callback contract for an order list: loaded pages arrive with a refresh flag, and status changes
 * report success for the row at a given index.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.view;

import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface OrderListView extends BaseView {

    void onLoad(List<GoodOrder> orderList, boolean isRefresh, String msg);

    void onChangeOrderStatus(boolean success, int index, String msg);
}
