/*
 * Lists clients as MessageIconItem rows and marks the selected one with a check tag. The selection
 * starts as the client passed to the constructor. Tapping a row makes its client the selection,
 * reports it to the listener and then redraws every row so the check moves. Taps do nothing while
 * no listener is set.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends BaseItemClickAdapter<Client, ClientListAdapter.Holder> {
    private List<Client> itemList = new ArrayList<>();
    /**
     * Compared with equals during bind, so Client's equals decides which row shows the check; null
     * means no row is checked.
     */
    private Client nowClient;

    public ClientListAdapter(Client client) {
        this.nowClient = client;
    }

    /**
     * Replaces the whole list; null leaves it empty.
     */
    public void addData(List<Client> itemList) {
        this.itemList.clear();
        if (null != itemList) {
            this.itemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    public List<Client> getData() {
        return itemList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new MessageIconItem(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        try {
            Client item = itemList.get(position);
            holder.itemTextView.setTagDrawable(holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.itemTextView.setTitle(item.getClientName());
            // Every row except the last draws a border, so the list ends without a trailing
            // divider.
            holder.itemTextView.showBorder(position != itemList.size() - 1);
            holder.itemTextView.showTag(nowClient != null && nowClient.equals(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size.
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final MessageIconItem itemTextView;

        public Holder(View v) {
            super(v);
            v.setBackgroundColor(v.getContext().getResources().getColor(R.color.white));
            itemTextView = (MessageIconItem) v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION appears while the adapter is mid-update, and the selection only changes
            // when a listener is set.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                nowClient = itemList.get(position);
                listener.onMyItemClick(nowClient);
                notifyDataSetChanged();
            }
        }
    }

}
