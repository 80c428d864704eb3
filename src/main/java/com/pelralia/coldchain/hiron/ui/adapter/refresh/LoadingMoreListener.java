/*
 * Scroll listener that acts only when scrolling comes to rest and the adapter still has more data:
 * it either asks for the next page or scrolls back a footer that is only partly shown. It needs a
 * BaseRefreshAndLoadMoreAdapter and a LinearLayoutManager on the RecyclerView, since both are cast
 * without checks.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public abstract class LoadingMoreListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "LoadingMoreListener";

    /**
     * The view passed to the constructor is the one inspected, not the callback's parameter.
     */
    private RecyclerView recyclerView;

    public LoadingMoreListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Log.i(TAG, "onScrollStateChanged " + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //已经停止滚动, 检查一下是否滚动了半项
            if (!((BaseRefreshAndLoadMoreAdapter) this.recyclerView.getAdapter()).isNoMore()) {
                checkScroll();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    private void checkScroll() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // Item counts include the footer, so count - 2 is the last data row. When that row is the
        // last fully visible one, bottom is the gap below it: a height of 1000, no padding and a
        // row bottom of 940 give 60, and the list scrolls back by 60 px to hide the footer.
        if (lastItem == linearLayoutManager.getItemCount() - 2) {
            int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            View view = linearLayoutManager.findViewByPosition(lastItem);
            if (view == null) return;
            int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - view.getBottom();
            if (bottom > 0) {
                // A fully visible first row means the whole list fits on screen, so no snap back
                // is done.
                if (firstVisibleItem != 0) {  //检测到滚动半项即刻滑回去
                    recyclerView.smoothScrollBy(0, -bottom);
                }
            }
        } else if (lastItem == linearLayoutManager.getItemCount() - 1) {
            // Only a fully visible footer starts a load.
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
