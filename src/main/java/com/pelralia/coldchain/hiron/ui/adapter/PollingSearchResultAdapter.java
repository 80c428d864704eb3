/*
 * Shows FreezerDevice search results in a RecyclerView, each row giving asset number, freezer
 * model, brand and address plus a polling-state label. addData swaps in a whole new list and
 * redraws everything. A tap resolves the holder's current adapter position and hands the matching
 * device to the item listener inherited from the base adapter.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class PollingSearchResultAdapter extends BaseItemClickAdapter<FreezerDevice, PollingSearchResultAdapter.Holder> {


    /**
     * Backing list shared by binding, counting and click handling; addData only clears and refills
     * it, so it is never null.
     */
    private List<FreezerDevice> itemList = new ArrayList<>();

    public void addData(List<FreezerDevice> list) {
        // Clearing first means each call replaces the results; a null argument leaves the list
        // empty.
        itemList.clear();

        if (list != null) {
            itemList.addAll(list);
        }
        Log.i("TAG", "list = " + itemList.size());
        // A full redraw is needed because the new result set can have any size.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_freezer_search_result, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
            // Errors while binding a single row are printed and ignored, so that row may show the
            // values of the item it was last bound to.
            try {
                FreezerDevice item = itemList.get(position);
                holder.itvAssetNumber.setValue(holder.itemView.getContext().getResources()
                        .getString(R.string.assets_number), item.getAssetNumber());
                holder.itvFreezerType.setValue(holder.itemView.getContext().getResources()
                        .getString(R.string.freezer_type),  item.getFreezerModel());
                holder.itvBrand.setValue(holder.itemView.getContext().getResources()
                        .getString(R.string.brand), item.getBrand());
                holder.itvAddress.setValue(holder.itemView.getContext().getResources()
                        .getString(R.string.address), item.getLocationAddress());
                // Every bound row marks its state label as selected, whatever the device, so the
                // label always uses its selected appearance.
                holder.pollingState.setSelected(true);

                ViewAnimationUtil.verticalAnim(holder.itemView, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public int getItemCount() {
        // Returns the list size; an empty list yields 0 rows.
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

         private final ItemTextView itvAssetNumber;
         private final ItemTextView itvFreezerType;
         private final ItemTextView itvBrand;
         private final ItemTextView itvAddress;
         private final TextView pollingState;

        public Holder(View view) {
            super(view);

            itvAssetNumber = (ItemTextView) view.findViewById(R.id.itv_asset_number);
            itvFreezerType = (ItemTextView) view.findViewById(R.id.itv_freezer_type);
            itvBrand = (ItemTextView) view.findViewById(R.id.itv_client);
            itvAddress = (ItemTextView) view.findViewById(R.id.itv_address);
            pollingState = (TextView) view.findViewById(R.id.tv_upload_state);

            // The holder handles clicks for the whole row.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Nothing happens without a listener, and NO_POSITION (row being removed or data just
            // reset) is skipped so itemList is never read at -1.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(itemView, null);
                // The device is looked up at click time, so it reflects the list as it is now
                // rather than when the row was bound.
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }
}
