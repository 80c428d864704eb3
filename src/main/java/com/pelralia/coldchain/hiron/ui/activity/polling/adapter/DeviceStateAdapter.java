/*
 * Lists selectable states as MessageIconItem rows and marks with a check icon each state whose
 * sort value matches the sort passed at construction. The constructor keeps the caller's list as
 * is rather than copying it, so getData returns that same list, and the caller's changes to it
 * show after the next notify. A tap on a row passes its State to the listener inherited from
 * BaseItemClickAdapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.State;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备状态选择Adapter
 */
public class DeviceStateAdapter extends BaseItemClickAdapter<State, DeviceStateAdapter.Holder> {

    private List<State> itemList = new ArrayList<>();
    /**
     * Sort value of the current state; rows whose getSort equals it show the tag.
     */
    private int nowStateSort;

    public DeviceStateAdapter(Context context,int nowStateSort, List<State> list) {
        this.itemList = list;
        this.nowStateSort = nowStateSort;
    }

    public List<State> getData(){
        return itemList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new MessageIconItem(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            com.pelralia.coldchain.hiron.data.bean.State item = itemList.get(position);
            Drawable drawableCheck = holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check);

            holder.itemTextView.setTagDrawable(drawableCheck);
            holder.itemTextView.setTitle(item.getName());
            // Every row except the last shows a border: with three states, positions 0 and 1 get
            // one and position 2 does not.
            holder.itemTextView.showBorder(position != itemList.size() - 1);
            // Compared by sort value rather than by instance, so with nowStateSort 2 and sorts 1,
            // 2, 3 only the second row is tagged; if several states share that sort, all of them
            // are.
            holder.itemTextView.showTag(nowStateSort == item.getSort());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MessageIconItem itemTextView;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            itemTextView = (MessageIconItem) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while a row is being removed or a layout is
            // pending, so such taps are dropped instead of indexing the list.
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }

}
