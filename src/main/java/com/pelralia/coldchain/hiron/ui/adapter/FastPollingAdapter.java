/*
 * Shows FastScanDevice records in a RecyclerView, one card per device with rows for asset number,
 * barcode, RFID and terminal serial. addData swaps in a whole new list and redraws everything, and
 * getData hands back that same backing list. A tap on a card looks up the holder's current adapter
 * position and passes the matching record to the item listener inherited from the base adapter.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class FastPollingAdapter extends BaseItemClickAdapter<FastScanDevice, FastPollingAdapter.Holder> {

    /**
     * Backing list read by binding, counting and click handling; it is never null because addData
     * only clears and refills it.
     */
    private List<FastScanDevice> itemList = new ArrayList<>();

    public void addData(List<FastScanDevice> list) {
        // Clearing first makes each call a full replacement rather than an append, so a null
        // argument leaves the list empty.
        itemList.clear();

        if (list != null) {
            itemList.addAll(list);
        }
        Log.i("TAG", "list = " + itemList.size());
        // A full refresh is used because the new list may differ from the old one in size and
        // order.
        notifyDataSetChanged();
    }

    public List<FastScanDevice> getData(){
        // Returns the live list itself, so edits made through it are not shown until the adapter
        // is notified.
        return itemList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_polling, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Any exception while filling one row is printed and swallowed, so that row may keep the
        // values of the item it was last bound to.
        try {
            FastScanDevice item = itemList.get(position);
            holder.itvAssetNumber.setValue(holder.itemView.getContext().getResources()
                    .getString(R.string.assets_number), item.getAssetNumber());
            holder.itvDeviceNumber.setValue(holder.itemView.getContext().getResources()
                    .getString(R.string.barcode), item.getDeviceNumber());
            holder.itvRFID.setValue(holder.itemView.getContext().getResources()
                    .getString(R.string.rfid), item.getChipNumber());
            holder.itvIMEI.setValue(holder.itemView.getContext().getResources()
                    .getString(R.string.gprs_vendor_code), item.getTerminalSN());

            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView itvAssetNumber;
        private final ItemTextView itvDeviceNumber;
        private final ItemTextView itvRFID;
        private final ItemTextView itvIMEI;

        public Holder(View view) {
            super(view);

            itvAssetNumber = view.findViewById(R.id.itv_asset_number);
            itvDeviceNumber = view.findViewById(R.id.itv_device_number);
            itvRFID = view.findViewById(R.id.itv_rfid);
            itvIMEI = view.findViewById(R.id.itv_imei);

            // The holder itself handles clicks on the whole card.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Clicks do nothing without a listener, and NO_POSITION (the item is being removed or
            // the data was just reset) is skipped so itemList is never indexed with -1.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(itemView, null);
                // The record is read at click time, so it matches the current list even if the row
                // was bound before addData replaced it.
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }
}
