/*
 * Shows a list of messages, each row with its content and the time from getMessageTime3, and
 * addData replaces the list wholesale. A tap on a row is passed, together with that row's message,
 * to the listener inherited from BaseItemClickAdapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends BaseItemClickAdapter<MessageListData.ListBean, MessageDetailAdapter.Holder> {

    /**
     * Holds the adapter's own copy of the items; addData clears it first, so passing a null list
     * empties the view.
     */
    private List<MessageListData.ListBean> itemList = new ArrayList<>();

    public void addData(List<MessageListData.ListBean> list) {
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageDetailAdapter.Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new MessageDetailAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageDetailAdapter.Holder holder, int position) {
        try {
            MessageListData.ListBean data = itemList.get(position);
            holder.tvMessage.setText(data.getContent());
            holder.tvTime.setText(data.getMessageTime3());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvMessage;
        private final TextView tvTime;

        public Holder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            // The holder is its own click listener, set once when it is created, so the message is
            // looked up at click time rather than at bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row is being removed or a data
            // change is still pending layout, and such clicks are dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }


}
