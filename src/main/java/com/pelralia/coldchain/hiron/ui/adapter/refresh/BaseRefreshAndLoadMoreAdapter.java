/*
 * Base adapter for paged lists: after the data rows it adds a single footer row that shows whether
 * more data can be loaded, is loading, or has run out. Subclasses create and bind the data rows,
 * while the footer is handled here. addItem replaces the contents after a refresh, addMoreItem
 * appends a further page, and showLoadMoreState switches the footer to its loading look. The
 * isLoading and isNoMore flags are read by LoadingMoreListener and RvLoadAndRefreshManager to
 * decide whether a new fetch may start.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshAndLoadMoreAdapter<T1, T2 extends RecyclerView.ViewHolder>
        extends BaseItemClickAdapter<T1, RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Controls whether every bind, footer included, replays the vertical entry animation; on by
     * default.
     */
    private boolean aniTag = true;
    private boolean isLoading = false;
    /**
     * Starts false, so paging is allowed until a short first page or an empty further page
     * arrives.
     */
    private boolean isNoMore;
    protected List<T1> mList = new ArrayList<>();

    public void setAniTag(boolean aniTag) {
        this.aniTag = aniTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more_layout,
                    parent, false);
            holder = new FootViewHolder(view);
        } else {
            holder = getItemViewHolder(parent);
        }
        return holder;
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFoot;
        private ProgressBar progressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            tvFoot = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_more);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // Out of data wins over loading: no-more text with the spinner gone, loading text with
            // the spinner visible, otherwise the load-more prompt with the spinner invisible but
            // still taking space.
            footHolder.tvFoot.setText(holder.itemView.getContext().getResources().getString(isNoMore ? R.string.load_no_desc : isLoading ? R.string.loading_more : R.string.load_more_desc));
            footHolder.progressBar.setVisibility(isNoMore ? View.GONE : isLoading ? View.VISIBLE : View.INVISIBLE);
        } else {
            try {
                // The footer is always the last position, so any other position is a valid index
                // into mList; a failed cast or bind is printed and skipped.
                onBindItemView((T2) holder, mList.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (aniTag) {
            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is the footer: with 3 items the count is 4 and position 3 is
        // the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The footer is only added when there is data, so an empty list shows no rows at all, not
        // even the no-more footer.
        return mList.isEmpty() ? 0 : mList.size() + 1;
    }

    /**
     * Number of data rows, leaving out the footer.
     */
    public int getCount() {
        return mList.size();
    }

    protected abstract T2 getItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemView(T2 holder, T1 mItem, int position);

    public void addItem(List<T1> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            // A first page under 10 items counts as the last page: 7 items set isNoMore, while 10
            // or more clear it. A null list keeps both the data and isNoMore but still ends
            // loading.
            if(list.size()==0 || list.size()<10){
                isNoMore = true;
            }else {
                isNoMore = false;
            }
        }
        isLoading = false;
        notifyDataSetChanged();
    }

    public void addMoreItem(List<T1> list) {
        if (list != null) {
            mList.addAll(list);
            // Only an empty page ends paging here; a short page such as 3 items leaves isNoMore
            // false, so another load can still start.
            if(list.size()==0){
                isNoMore = true;
            }
        }
        isLoading = false;
        notifyDataSetChanged();
    }

    public void showLoadMoreState() {
        isLoading = true;
        try {
            // mList.size() is the footer's position, so only the footer is rebound; if the notify
            // throws, it is printed and isLoading stays set.
            notifyItemChanged(mList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isNoMore() {
        return isNoMore;
    }

}
