/*
 * Callback contract for a goods-selection screen: a presenter reports a loaded goods list or a
 * single order's details, each with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.view;

import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Goods;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface GoodsChooseView extends BaseView {

    void onLoad(List<Goods> goodsList, String msg);

    void onOrderDetail(GoodOrder order, String msg);

}
