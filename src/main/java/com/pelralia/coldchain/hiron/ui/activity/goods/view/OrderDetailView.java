/*
 * Callback contract for an order-detail screen, receiving the loaded order and the outcome of a
 * status change along with the new status value.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.view;

import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface OrderDetailView extends BaseView {

    void onOrderDetail(GoodOrder order, String msg);

    void onChangeOrderStatus(boolean success, int status, String msg);

}
