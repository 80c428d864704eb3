/*
 * Shows search history as a mixed list in which each SearchItem's type selects its row: title and
 * clear rows get their own layouts, and every other type gets a history entry showing the search
 * text. Holders for all three layouts forward taps to the MyClickListener set through
 * setClickListener, passing the SearchItem at that position. The listener can therefore tell a
 * title or clear tap from a history tap by the item's type. The adapter owns its list: addData,
 * addAll and the addItem overloads append or insert, removeItem and clear remove, and getData and
 * getItems return the live list itself.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.widget.MyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史Adapter
 */
public class SearchOutletsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type for heading rows; these are inflated from item_search_title but share the holder class
     * used for the clear row.
     */
    public static final int VIEW_TYPE_TITLE = 1;

    /**
     * Type for the clear row, inflated from item_search_clear.
     */
    public static final int VIEW_TYPE_CLEAR = 3;

    /**
     * Set through setClickListener; while it is null, taps are ignored.
     */
    protected MyClickListener<SearchItem> listener;

    private List<SearchItem> itemList = null;

    public SearchOutletsHistoryAdapter(Context context) {
        itemList = new ArrayList<>();
    }

    /**
     * Appends and redraws everything; a null or empty list returns without notifying.
     */
    public void addData(List<SearchItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    public List<SearchItem> getData() {
        return itemList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is its item's type field; a SearchItem built with the one-argument
        // constructor keeps type 0 and so becomes a history entry.
        if (itemList != null) {
            if (itemList.size() > 0) {
                return itemList.get(position).getType();
            }
        }
        // Reached only when the list is empty, and the RecyclerView then asks for no positions.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_TITLE) {
            return new ClearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false));
        } else if (viewType == VIEW_TYPE_CLEAR) {
            return new ClearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_clear, parent, false));
        }

        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title and clear rows have no bound data and their holder is not a SearchViewHolder, so
        // this type check both skips them and keeps the cast valid.
        if (itemList != null && itemList.size() > 0 && holder.getItemViewType() != VIEW_TYPE_TITLE && holder.getItemViewType() != VIEW_TYPE_CLEAR) {
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            SearchItem item = itemList.get(position);
            viewHolder.mTextTitle.setText(item.getSearchText());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setClickListener(MyClickListener<SearchItem> listener) {
        this.listener = listener;
    }

    /**
     * Unlike addData, this notifies only the inserted range, starting at the old size: with 4 rows
     * and 2 new items it reports positions 4 and 5.
     */
    public void addAll(List<SearchItem> items) {
        if (items != null) {
            int start = itemList.size();
            this.itemList.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public final List<SearchItem> getItems() {
        return itemList;
    }

    public final void addItem(SearchItem item) {
        if (item != null) {
            itemList.add(item);
            notifyItemInserted(itemList.size() - 1);
        }
    }

    /**
     * The position must lie between 0 and the current size, as List.add requires.
     */
    public void addItem(int position, SearchItem item) {
        if (item != null) {
            itemList.add(position, item);
            notifyItemInserted(position);
        }
    }

    public final void removeItem(SearchItem view) {
        // contains, indexOf and remove all go through SearchItem.equals, which matches by search
        // text, so this removes the first entry with the same text, not necessarily the same
        // instance.
        if (itemList.contains(view)) {
            int position = itemList.indexOf(view);
            itemList.remove(view);
            notifyItemRemoved(position);
        }
    }

    public final void removeItem(int postion) {
        // A position at or past the item count is ignored.
        if (getItemCount() > postion) {
            itemList.remove(postion);
            notifyItemRemoved(postion);
        }
    }

    public final void clear() {
        itemList.clear();
        notifyDataSetChanged();
    }

    private class ClearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextTitle;

        ClearViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_search);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextTitle;

        SearchViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_search);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }

    /**
     * One row of the history list: the searched text plus a type that selects the row layout.
     */
    public static class SearchItem {
        public SearchItem(String searchText) {
            this.searchText = searchText;
        }

        public SearchItem(String searchText, int type) {
            this.searchText = searchText;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int type;

        private String searchText;

        public String getSearchText() {
            return searchText;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        @Override
        public boolean equals(Object o) {
            // Two items are equal when their search texts are equal, whatever their types;
            // anything that is not a SearchItem, null included, falls back to identity.
            if (o instanceof SearchItem && o != null) {
                return searchText.equals(((SearchItem) o).searchText);
            }
            return super.equals(o);
        }
    }

}
