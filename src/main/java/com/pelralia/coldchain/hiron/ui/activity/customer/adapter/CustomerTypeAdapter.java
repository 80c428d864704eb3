/*
 * Lists customer types as single-choice rows, each with a check mark shown when its name matches
 * the current selection. addData replaces the whole list. A tap records the tapped type as the new
 * selection and hands it to the base adapter's listener.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.customer.CustomerType;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

public class CustomerTypeAdapter extends BaseItemClickAdapter<CustomerType, CustomerTypeAdapter.Holder> {

    /**
     * Current choice, compared against each bound row by name rather than by object identity.
     */
    private CustomerType nowItem;
    private List<CustomerType> itemList;

    public CustomerTypeAdapter(Context context, CustomerType nowItem) {
        this.nowItem = nowItem;
        this.itemList = new ArrayList<>();
    }

    /**
     * Clears before adding, so each call replaces the list; a null list leaves it empty.
     */
    public void addData(List<CustomerType> deptlist) {
        itemList.clear();
        if (deptlist != null) {
            itemList.addAll(deptlist);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    public List<CustomerType> getData() {
        return itemList;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageIconItem itemTextView = new MessageIconItem(parent.getContext());
        return new Holder(itemTextView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            CustomerType client = itemList.get(position);
            holder.itemTextView.setTagDrawable(holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.itemTextView.setTitle(client.getName());
            // Every row but the last draws a border, so the list ends without a trailing divider.
            holder.itemTextView.showBorder(position != itemList.size() - 1 );
            holder.itemTextView.showTag(nowItem != null && nowItem.getName().equals(client.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (itemList.isEmpty()) {
            return 0;
        }
        return itemList.size();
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
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // Only the stored selection changes here and no notify is called, so check marks
                // on visible rows reflect it only once rows are rebound, for example after
                // addData.
                nowItem = itemList.get(position);
                listener.onMyItemClick(nowItem);
            }
        }
    }
}
