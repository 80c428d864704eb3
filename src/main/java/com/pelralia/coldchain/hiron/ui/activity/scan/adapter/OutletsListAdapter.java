/*
 * Binds SearchOutletsItem records into rows of the shared outlet-list layout, showing name,
 * contact person, phone, address and a check mark for the default outlet. A tap on the row reports
 * the item through onMyItemClick. A tap on the edit icon reports it through onMyItemLongClick, so
 * the listener tells selection and editing apart by which callback fires. getDataList returns
 * mList itself, so a caller that changes it also changes what the adapter shows.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.List;

/**
 * Paged outlet list built on the refresh/load-more base. addData, clear, binding and clicks all
 * use mList.
 */
public class OutletsListAdapter extends BaseRefreshAndLoadMoreAdapter<SearchOutletsItem, OutletsListAdapter.Holder> {


    public OutletsListAdapter(Context context) {
    }

    /**
     * Empties the shared mList and redraws, leaving the list with no rows.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than appending. A null list leaves mList empty and still
     * refreshes.
     */
    public void addData(List<SearchOutletsItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must call notifyDataSetChanged
     * itself for the rows to update.
     */
    public List<SearchOutletsItem> getDataList() {
        return mList;
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outlets_list, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, SearchOutletsItem item, int position) {
        // An exception here is only printed, so a row can be left half filled, with older text
        // from a recycled view.
        try {

            holder.itvName.setTitle(item.getName());
            holder.itvContractPerson.setTitle(item.getContractPerson());
            holder.itvPhone.setTitle(item.getPhone());
            holder.itvAddress.setTitle(item.getAddress());

            // The check icon appears only for the outlet flagged as default, and GONE takes it out
            // of the layout for the others.
            holder.ivCheck.setVisibility(item.isDefaulted() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView itvName;
        private final ItemTextView itvContractPerson;
        private final ItemTextView itvPhone;
        private final ItemTextView itvAddress;
        private final ImageView ivEdit;
        private final ImageView ivCheck;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            itvName = itemView.findViewById(R.id.itv_name);
            itvContractPerson = itemView.findViewById(R.id.itv_contractPerson);
            itvPhone = itemView.findViewById(R.id.itv_phone);
            itvAddress = itemView.findViewById(R.id.itv_address);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            // The edit icon reports through onMyItemLongClick rather than onMyItemClick, so
            // editing reaches the listener on a separate path from row selection.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps on a row that is being removed; past this point a listener must
                    // already be set.
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onMyItemLongClick(mList.get(position));
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Same guard as the edit icon, plus a listener check, before the item at the current
            // adapter position is reported.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(mList.get(position));
            }
        }
    }
}
