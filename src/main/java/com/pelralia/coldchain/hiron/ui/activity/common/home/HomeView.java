/*
 * Callbacks that the home screen implements to receive HomePresenter's results, each delivered on
 * the main thread.
 */
package com.pelralia.coldchain.hiron.ui.activity.common.home;

import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.DepatmentItemBean;

import java.util.List;

public interface HomeView extends BaseView {

    void onAutoLoginResult(boolean isSuccess);

    void onDataRefresh(InspectStatistic inspectStatistic);

    /**
     * Receives null when the check returns an unsuccessful result or fails without a login
     * redirect, so implementations must handle null.
     */
    void onCheckUpdateResult(List<VersionItem> versionItems);

    void onGetDepatmentBack(List<DepatmentItemBean> list);

    void onGetCityBack(List<String> list);

}
