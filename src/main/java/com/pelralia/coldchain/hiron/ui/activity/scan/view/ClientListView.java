/*
 * Delivers the result of a client-list request: the list of Client records together with an
 * accompanying message.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

//获取本客户的门店列表
public interface ClientListView extends BaseView {
    void onResult(List<Client> clients, String msg);
}
