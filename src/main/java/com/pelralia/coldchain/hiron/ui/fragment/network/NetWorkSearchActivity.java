/*
 * Activity that uses NetWorkPresenter with itself as the NetWorkView and activity_net_work_search
 * as its layout. initView, onClick and onLoad have empty bodies, so this class starts no request
 * of its own and does nothing with a reply.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.NetWorkItem;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;

import java.util.List;

public class NetWorkSearchActivity extends BaseActivity<NetWorkPresenter, NetWorkView> implements View.OnClickListener,
        NetWorkView {


    private EditText mSearchEt;
    private EmptyView empty;
    private RvLoadAndRefreshManager loadManager;
    private TextView tvStartTime, tvEndTime, tvCount;
    private TimePickerView startTimePickerView;
    private TimePickerView endTimePickerView;
    private String mSearchText="";

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected NetWorkPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        // Each activity instance creates its own presenter, so its page counter starts at 1.
        return new NetWorkPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_work_search;
    }

    @Override
    protected NetWorkView getView() {
        // Returning this routes the presenter's onLoad calls to this activity.
        return this;
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


    }




    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoad(List<NetWorkItem> msgs, int count, boolean isFirst, String err) {

    }
}
