/*
 * Callback that hands a list of outlet search details to a screen, with a success flag and a
 * message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.view;

import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface SearchOutletsDetailView extends BaseView {

    void onLoad(List<SearchOutletsDetail> list, boolean success, String msg);
}
