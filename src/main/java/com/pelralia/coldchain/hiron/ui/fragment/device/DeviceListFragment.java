/*
 * Shows a refreshable, pageable list of freezer devices for one state and search text, with
 * DeviceListPresenter supplying the data. initView reads the arguments from newInstance, and
 * RvLoadAndRefreshManager turns refresh and load-more into presenter.loadMore calls. onLoad feeds
 * the results back into the manager and updates the empty view. search() swaps the text and
 * restarts the refresh, and a tapped item opens DeviceDetailActivity.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RvLoadAndRefreshManager;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.DeviceListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.presenter.DeviceListPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class DeviceListFragment extends BaseFragment<DeviceListPresenter, DeviceListView> implements DeviceListView {

    private EmptyView empty;
    private RvLoadAndRefreshManager loadManager;
    /**
     * Every load reads state and content from these fields, so a change made through search
     * reaches the next refresh.
     */
    private int state;
    private String content="";

    /**
     * Arguments survive fragment re-creation, so state and text are passed in the Bundle rather
     * than set on fields.
     */
    public static DeviceListFragment newInstance(int state, String content) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("searchText", content);
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DeviceListView getMyView() {
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // This must run before the adapter and load manager are built, since both read state and
        // content.
        checkArguments();

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_layout);
        RecyclerView rvData = (RecyclerView) contentView.findViewById(R.id.rv_message);
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        DeviceListAdapter adapter = new DeviceListAdapter(state);
        rvData.setAdapter(adapter);
        empty = (EmptyView) contentView.findViewById(R.id.empty);
        empty.setVisibility(View.GONE);

        loadManager = new RvLoadAndRefreshManager(refreshLayout, rvData) {

            @Override
            public void onLoadMore() {
                // The last argument is false for load-more and true for a refresh. onLoad's inited
                // flag then decides whether the results finish a refresh or a load-more.
                mPresenter.loadMore(DeviceListFragment.this,content,"","","",state, false);
            }

            @Override
            public void onFresh() {
                mPresenter.loadMore(DeviceListFragment.this,content,"","","",state,true);
            }
        };
        loadManager.startAutoRefresh();

        adapter.setClickListener(new MyClickListener<FreezerDevice>() {
            @Override
            public void onMyItemClick(FreezerDevice device) {
                //跳转到冰柜详情
                DeviceDetailActivity.show(getActivity(), device.getAssetNumber(), state==1);
            }

            @Override
            public void onMyItemLongClick(FreezerDevice device) {

            }
        });
    }

    @Override
    protected DeviceListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceListPresenter();
    }

    private void checkArguments(){
        Bundle extras = getArguments();
        if(extras!=null){
            state = extras.getInt("state");
            // getString returns null when the key is absent, so content can be null; search()
            // allows for that.
            content = extras.getString("searchText");
        }else{
            // Without arguments the list defaults to state 1 and no search text.
            state = 1;
            content = "";
        }
    }

    @Override
    public void onLoad(List<FreezerDevice> list, boolean inited, String content) {
        if(inited){
            loadManager.finishRefresh(list);
        }else{
            loadManager.finishLoadMore(list);
        }
        showEmpty(content);
    }

    private void showEmpty(String content){
        // A non-empty content string becomes the empty view's hint, while an empty one keeps the
        // previous hint. The view is shown only when the manager holds no items.
        if(!TextUtils.isEmpty(content)){
            empty.setHint(content);
        }
        empty.setVisibility(loadManager.getCount()>0 ? View.GONE : View.VISIBLE);
    }

    public void search(String content){
        // Repeating the current text does nothing. When the text changes, onFresh reads the new
        // field value on the refresh started here.
        if (this.content != null && this.content.equals(content)) {
            return;
        }
        this.content = content;
        loadManager.startAutoRefresh();
    }
}
