/*
 * Callback for a screen that receives a list of VersionItem entries to display.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AboutView extends BaseView {
    void onResult(List<VersionItem> items);
}
