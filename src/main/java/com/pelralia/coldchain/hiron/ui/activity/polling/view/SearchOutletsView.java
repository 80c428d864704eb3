/*
 * View callback delivering a SearchOutlets result together with a success flag and a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface SearchOutletsView extends BaseView {
    void onSearch(SearchOutlets search, boolean success,String msg);
}
