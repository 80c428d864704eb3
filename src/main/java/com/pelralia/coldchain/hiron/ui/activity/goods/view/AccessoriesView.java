/*
 * Declares the callbacks a presenter uses to report an order edit result and a load message.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface AccessoriesView extends BaseView {

    void onEditOrder(boolean success, String msg);

    void onLoad(String msg);
}
