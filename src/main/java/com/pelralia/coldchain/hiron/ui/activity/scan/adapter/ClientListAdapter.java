/*
 * Shows Client records in a RecyclerView, each row inflated from the outlet-list layout and filled
 * with name, contact person, phone and address. addData replaces the whole list and clear empties
 * it, and both redraw every row. A tap on a row passes the Client at that adapter position to the
 * listener inherited from BaseItemClickAdapter. The edit icon is hidden in every row, and the
 * check icon marks the default client.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends BaseItemClickAdapter<Client, ClientListAdapter.Holder> {
    private List<Client> itemList = new ArrayList<>();

    public ClientListAdapter(Context context) {
    }

    public void clear() {
        itemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than appending; a null list leaves itemList empty and still
     * refreshes the view.
     */
    public void addData(List<Client> list) {
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlets_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // An exception while binding is only printed; fields set before it keep their new text,
        // and the rest keep what the recycled view showed last.
        try {
            Client item = itemList.get(position);
            holder.itvName.setTitle(item.getClientName());
            holder.itvContractPerson.setTitle(item.getContractPerson());
            holder.itvPhone.setTitle(item.getPhone());
            holder.itvAddress.setTitle(item.getClientAddress());

            // GONE rather than INVISIBLE, so rows for clients that are not the default take no
            // space for the icon.
            holder.ivCheck.setVisibility(item.isDefaulted() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Gives the same value as size(): an empty list yields 0 either way.
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView itvName;
        private final ItemTextView itvContractPerson;
        private final ItemTextView itvPhone;
        private final ItemTextView itvAddress;
        private final ImageView ivCheck;
        private final ImageView ivEdit;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            itvName = itemView.findViewById(R.id.itv_name);
            itvContractPerson = itemView.findViewById(R.id.itv_contractPerson);
            itvPhone = itemView.findViewById(R.id.itv_phone);
            itvAddress = itemView.findViewById(R.id.itv_address);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            // This list offers no editing, so the edit icon is hidden once, when the holder is
            // created, and binding never shows it again.
            ivEdit.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or before
            // layout; skipping that case keeps itemList.get from being called with -1.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }

}
