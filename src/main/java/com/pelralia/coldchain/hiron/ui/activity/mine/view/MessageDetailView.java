/*
 * Callback that receives a list of MessageDetail entries for display.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.view;

import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface MessageDetailView extends BaseView {
    void onLoad(List<MessageDetail> data);
}
