/*
 * Callback for the freezer detail request; onResult gets null when the request fails with an error
 * that does not redirect to login.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import com.pelralia.coldchain.hiron.data.bean.NetWorkMsgItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface NetWorkFreezerDetailView extends BaseView {

    void onResult(NetWorkMsgItem item);

}
