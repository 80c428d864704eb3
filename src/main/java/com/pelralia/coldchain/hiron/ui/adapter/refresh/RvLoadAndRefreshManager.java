/*
 * Connects pull-to-refresh on a SwipeRefreshLayout and the load-more scroll listener to the
 * RecyclerView's BaseRefreshAndLoadMoreAdapter. Subclasses fetch data in onFresh and onLoadMore
 * and return it through finishRefresh and finishLoadMore. The adapter is read once in the
 * constructor, so it must already be set on the RecyclerView. The adapter's isLoading flag keeps a
 * refresh and a load-more from running at once.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class RvLoadAndRefreshManager {

    private static final String TAG = "RvLoadAndRefreshManager";
    private final SwipeRefreshLayout srlLayout;
    private final RecyclerView recyclerView;
    private final BaseRefreshAndLoadMoreAdapter adapter;

    public RvLoadAndRefreshManager(@NonNull SwipeRefreshLayout srlLayout, @NonNull RecyclerView recyclerView) {
        this.srlLayout = srlLayout;
        this.recyclerView = recyclerView;
        this.adapter = (BaseRefreshAndLoadMoreAdapter) recyclerView.getAdapter();
        init();
    }

    private void init() {
        srlLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                checkRefresh();
            }
        });
        recyclerView.addOnScrollListener(new LoadingMoreListener(recyclerView) {
            @Override
            public void onLoadMore() {
                checkLoadMore();
            }
        });
    }

    private void checkRefresh() {
        // A pull made during a load-more is cancelled and its spinner hidden.
        if (adapter.isLoading()) {
            srlLayout.setRefreshing(false);
            return;
        } else onFresh();

    }

    private void checkLoadMore() {
        // A load-more is skipped while one is running or a refresh is showing.
        if (adapter.isLoading() || srlLayout.isRefreshing()) return;
        // Setting the loading state before the fetch stops the next idle scroll from starting a
        // second request.
        adapter.showLoadMoreState();
        onLoadMore();
    }

    public abstract void onFresh();

    public abstract void onLoadMore();

    public <T1> void finishRefresh(List<T1> list) {
        // A null result keeps the current data, but the spinner is still stopped.
        if (list != null) {
            adapter.addItem(list);
        }
        srlLayout.setRefreshing(false);
    }

    public <T1> void finishLoadMore(List<T1> list) {
        // A null list still clears the loading flag through addMoreItem.
        adapter.addMoreItem(list);
    }

    public void startAutoRefresh() {
        // setRefreshing only shows the spinner and does not call the refresh listener, so
        // checkRefresh is called directly.
        if (!srlLayout.isRefreshing())srlLayout.setRefreshing(true);
        checkRefresh();
    }

    public int getCount() {
        return adapter.getCount();
    }
}
