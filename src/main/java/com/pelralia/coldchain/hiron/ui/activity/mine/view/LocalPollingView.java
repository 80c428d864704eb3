/*
 * Callback for locally stored LocalPollingInfo records. Loads carry the data, an error text and a
 * refresh flag, and deletes report success with the item position.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface LocalPollingView extends BaseView {
    void onLoad(List<LocalPollingInfo> data, String errorMsg, boolean isRefresh);
    void onDelete(boolean isOk, int position);
}
