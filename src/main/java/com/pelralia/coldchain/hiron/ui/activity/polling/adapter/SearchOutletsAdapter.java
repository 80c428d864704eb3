/*
 * Shows outlet search results, each row filling five ItemTextView titles (name, contract person,
 * client name, phone and address) from a SearchOutletsItem. Rows live in mList, inherited from
 * BaseRefreshAndLoadMoreAdapter. Both clear and addData empty that list first, so each call
 * replaces the results rather than appending to them. A tap hands the SearchOutletsItem at the
 * tapped position to the inherited listener.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsItem;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.List;

/**
 * 搜索结果Adapter
 */
public class SearchOutletsAdapter extends BaseRefreshAndLoadMoreAdapter<SearchOutletsItem, SearchOutletsAdapter.Holder> {

    public SearchOutletsAdapter(Context context) {

    }

    /**
     * Drops all results and redraws the list empty.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the adapter empty, with the same result as clear.
     */
    public void addData(List<SearchOutletsItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so that the RecyclerView adds the row itself, while the
        // parent still supplies the layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, SearchOutletsItem entity, int position) {
        System.out.println("=-==============" + position);
        try {
            System.out.println("=-==============" + position);
            // Fields are set in order, so an exception from one getter or view stops the rest; the
            // catch only prints it, and the remaining fields keep the values of the previously
            // bound item.
            holder.itvName.setTitle(entity.getName());
            holder.itvContractPerson.setTitle(entity.getContractPerson());
            holder.itvClientName.setTitle(entity.getClientName());
            holder.itvPhone.setTitle(entity.getPhone());
            holder.itvAddress.setTitle(entity.getAddress());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView itvName;
        private final ItemTextView itvContractPerson;
        private final ItemTextView itvClientName;
        private final ItemTextView itvPhone;
        private final ItemTextView itvAddress;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            // These ids must exist in item_search_result; a missing one leaves its field null, and
            // binding then fails inside the try.
            itvName = (ItemTextView) itemView.findViewById(R.id.itv_name);
            itvContractPerson = (ItemTextView) itemView.findViewById(R.id.itv_contractPerson);
            itvClientName = (ItemTextView) itemView.findViewById(R.id.itv_clientName);
            itvPhone = (ItemTextView) itemView.findViewById(R.id.itv_phone);
            itvAddress = (ItemTextView) itemView.findViewById(R.id.itv_address);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is used directly as the index into mList.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onMyItemClick(mList.get(position));
            }
        }
    }

}
