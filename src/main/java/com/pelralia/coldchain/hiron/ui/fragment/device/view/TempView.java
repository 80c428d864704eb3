package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface TempView extends BaseView {

    void onLoad(List<Temperature> temperatureList, int index);
}
