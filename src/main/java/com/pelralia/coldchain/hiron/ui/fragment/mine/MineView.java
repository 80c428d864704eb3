package com.pelralia.coldchain.hiron.ui.fragment.mine;

import com.pelralia.coldchain.hiron.data.bean.MessageIsRead;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface MineView extends BaseView {

    void msgHint(MessageIsRead messageIsRead,String message);
}
