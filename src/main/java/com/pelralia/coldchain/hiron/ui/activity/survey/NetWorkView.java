/*
 * Callbacks the survey screen implements for its presenter's results; getActualAreaList gets null
 * when loading fails, and the msg passed to onCommit is null on success.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface NetWorkView extends BaseView {

    void getActualAreaList(List<Area> areaData);

    void fakeGpsBack();


    void onServiceSumit(boolean bool);

    void onCommit(boolean isSuccess, String msg);

}
