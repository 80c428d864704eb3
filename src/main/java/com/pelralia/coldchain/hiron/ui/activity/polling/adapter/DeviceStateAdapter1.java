/*
 * Uses the same row layout and tap handling as the sort-based state picker, but over DeviceState
 * items and recognises the current item by id. Rows come only from addData, which copies the given
 * elements into the adapter's own list. Later changes to the caller's list therefore do not reach
 * the adapter until addData is called again. Before the first call the list is empty and nothing
 * is shown.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备状态选择Adapter
 */
public class DeviceStateAdapter1 extends BaseItemClickAdapter<DeviceState, DeviceStateAdapter1.Holder> {

    private List<DeviceState> itemList = new ArrayList<>();
    /**
     * Currently chosen state; when null, no row is tagged.
     */
    private DeviceState nowItem;

    public DeviceStateAdapter1(Context context, DeviceState nowItem) {
        this.nowItem = nowItem;
    }

    /**
     * Replaces all rows rather than appending. A null list clears the adapter, and
     * notifyDataSetChanged redraws every row because no individual positions are tracked.
     */
    public void addData(List<DeviceState> list) {
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<DeviceState> getData(){
        return itemList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new MessageIconItem(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            DeviceState item = itemList.get(position);
            Drawable drawableCheck = holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check);

            holder.itemTextView.setTagDrawable(drawableCheck);
            holder.itemTextView.setTitle(item.getName());
            holder.itemTextView.showBorder(position != itemList.size() - 1);
            // Matched with getId().equals rather than by instance, so a separate DeviceState
            // object with the same id as nowItem still gets the check icon.
            holder.itemTextView.showTag(nowItem != null && nowItem.getId().equals(item.getId()));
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
            // The cast holds because onCreateViewHolder only ever builds holders around a
            // MessageIconItem.
            itemTextView = (MessageIconItem) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or a layout is pending, so the tap is
            // ignored rather than used as an index.
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }

}
