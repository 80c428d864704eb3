/*
 * View callback reporting whether a commit succeeded, with an accompanying message.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface PollingLocalMsgView extends BaseView {
    void onCommit(boolean success, String msg);
}
