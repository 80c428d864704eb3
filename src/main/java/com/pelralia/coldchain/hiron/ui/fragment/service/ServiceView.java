package com.pelralia.coldchain.hiron.ui.fragment.service;

import com.pelralia.coldchain.hiron.data.bean.ServiceItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface ServiceView extends BaseView {

    /**
     * Delivers one page of service records: the list (null on failure), the total count, whether
     * it was a refresh, and an error text ("" on success).
     */
    void onLoad(List<ServiceItem> list, int count, boolean isRefresh, String error);
}
