/*
 * Callback for the survey list: msgs is null and count 0 on failure, isFirst matches the request,
 * and err is empty on success.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import com.pelralia.coldchain.hiron.data.bean.NetWorkItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface NetWorkView extends BaseView {

    void onLoad(List<NetWorkItem> msgs, int count, boolean isFirst, String err);

}
