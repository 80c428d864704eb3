/*
 * Callback that receives a MessageConstant list with an error text, and a single string after a
 * send.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.data.bean.MessageConstant;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface MessageAddView extends BaseView {
    void loadConstant(List<MessageConstant> dataList, String errorMsg);
    void sendMsgBack(String s);
}
