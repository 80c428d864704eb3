/*
 * Lists string options in MessageIconItem rows and marks the selected one with a check tag. The
 * selection is kept in nowItem as a 1-based index: row position 0 matches nowItem 1, and nowItem 0
 * or any value past the list marks no row. A tap stores the new index and reports it to the
 * listener, but it does not redraw, so the tag moves only on the next bind.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

public class OutletTypeAdapter extends BaseItemClickAdapter<Integer, OutletTypeAdapter.Holder> {

    private List<String> itemList = new ArrayList<>();
    /**
     * 1-based index of the selected row, set by the constructor and by each tap.
     */
    private int nowItem;

    public OutletTypeAdapter(Context context, int nowItem) {
        this.nowItem = nowItem;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new MessageIconItem(parent.getContext()));
    }

    public void addData(List<String> list) {
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            String item = itemList.get(position);
            holder.itemTextView.setTagDrawable(holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.itemTextView.setTitle(item);
            // Every row except the last draws a border: with three items, positions 0 and 1 have
            // one and position 2 does not.
            holder.itemTextView.showBorder(position != itemList.size() - 1);
            // Converts the 0-based position to compare with the 1-based nowItem; with nowItem 2,
            // only position 1 gets the tag.
            holder.itemTextView.showTag(nowItem == position + 1);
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
            if (listener != null) {
                // Stored before the listener runs; if the position is NO_POSITION (-1), nowItem
                // becomes 0, which matches no row.
                nowItem = getAdapterPosition() + 1;
                listener.onMyItemClick(nowItem);
            }
        }
    }
}
