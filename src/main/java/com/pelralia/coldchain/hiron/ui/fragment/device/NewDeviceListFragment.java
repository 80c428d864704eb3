/*
 * Shows a paged, pull-to-refresh list of freezer devices filtered by a search text and a state
 * value, both taken from the fragment arguments. initView reads the arguments, builds the list,
 * and wires RvLoadAndRefreshManager so that refresh and load-more both call
 * DeviceListPresenter.loadMore, differing only in the isFirst flag. The presenter answers through
 * onLoad, which hands the page to the manager and then updates the empty view. search swaps the
 * keyword and starts a new auto refresh.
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
import com.pelralia.coldchain.hiron.ui.adapter.refresh.customize.NewAlarmListAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.presenter.DeviceListPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.List;

public class NewDeviceListFragment extends BaseFragment<DeviceListPresenter, DeviceListView> implements DeviceListView {

    /**
     * Current search keyword sent with every request. It can become null when the arguments lack
     * "searchText", so comparisons must guard against null.
     */
    private String content = "";
    private EmptyView empty;
    /**
     * Passed unchanged to the adapter, to every presenter request and, as state == 1, to the
     * detail screen.
     */
    private int state;
    private RvLoadAndRefreshManager loadManager;

    /**
     * Stores state under "state" and content under "searchText", the keys checkArguments reads
     * back.
     */
    public static NewDeviceListFragment newInstance(int state, String content) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("searchText", content);
        NewDeviceListFragment fragment = new NewDeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Must run before the adapter and load manager are built, because both capture state.
        checkArguments();

        SwipeRefreshLayout srlLayout = root.findViewById(R.id.srl_layout);
        RecyclerView rvMessage = root.findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        NewAlarmListAdapter adapter = new NewAlarmListAdapter(state);
        rvMessage.setAdapter(adapter);
        empty = root.findViewById(R.id.empty);
        // Stays hidden until the first onLoad decides whether the list is empty.
        empty.setVisibility(View.GONE);

        loadManager = new RvLoadAndRefreshManager(srlLayout, rvMessage) {
            @Override
            public void onLoadMore() {
                // The three empty strings fill the presenter's province, city and area parameters.
                // isFirst false makes the presenter request its stored next page.
                mPresenter.loadMore(NewDeviceListFragment.this, content, "", "", "", state, false);
            }

            @Override
            public void onFresh() {
                // isFirst true makes the presenter request page 1 and restart its page counter
                // after a non-empty reply.
                mPresenter.loadMore(NewDeviceListFragment.this, content, "", "", "", state, true);
            }
        };
        loadManager.startAutoRefresh();

        adapter.setClickListener(new MyClickListener<FreezerDevice>() {
            @Override
            public void onMyItemClick(FreezerDevice item) {
                DeviceDetailActivity.show(getActivity(), item.getAssetNumber(), state == 1);
            }

            @Override
            public void onMyItemLongClick(FreezerDevice item) {

            }
        });
    }

    @Override
    protected DeviceListView getMyView() {
        return this;
    }

    @Override
    protected DeviceListPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceListPresenter();
    }

    /**
     * Without arguments it falls back to state 1 and an empty keyword.
     */
    private void checkArguments() {
        Bundle args = getArguments();
        if (args != null) {
            state = args.getInt("state");
            content = args.getString("searchText");
        } else {
            state = 1;
            content = "";
        }
    }

    /**
     * isNew mirrors the isFirst flag the presenter received, so a reply goes to the manager call
     * that matches the request that produced it.
     */
    @Override
    public void onLoad(List<FreezerDevice> list, boolean isNew, String errorMsg) {
        if (isNew) {
            loadManager.finishRefresh(list);
        } else {
            loadManager.finishLoadMore(list);
        }
        // Runs after the manager has taken the new items, so getCount already includes this page.
        showEmpty(errorMsg);
    }

    /**
     * An empty errorMsg, as sent on success, leaves the previous hint in place. The view shows
     * only while the manager holds no items, so a failed load-more over an existing list keeps the
     * empty view hidden.
     */
    private void showEmpty(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            empty.setHint(errorMsg);
        }
        empty.setVisibility(loadManager.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing when the keyword is unchanged. A null current keyword always counts as a
     * change. It relies on loadManager, which initView creates.
     */
    public void search(String content) {
        if (this.content!=null && this.content.equals(content)) return;
        this.content = content;
        loadManager.startAutoRefresh();
    }

}
