/*
 * Callback that reports a single success flag to the feedback screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface FeedBackView extends BaseView {
    void onResult(boolean isOk);
}
