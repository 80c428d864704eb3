/*
 * Shows uploaded inspection records as rows inflated from item_polling_freezer. onBindItemView
 * fills the asset number, brand, model, client, outlet, inspector, and an inspection time
 * formatted by DateUtil.getTime. It marks every row with the uploaded label and starts a vertical
 * animation on the row each time the row is bound. The Holder passes a tap to the base class
 * listener with the record at the tapped position.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh.customize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

/**
 * 设备轮询记录Adapter
 */
public class PollingFreezerRecordAdapter extends BaseRefreshAndLoadMoreAdapter<PollingRecord, PollingFreezerRecordAdapter.Holder> {

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_freezer, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindItemView(Holder holder, PollingRecord data, int position) {
        // If any step throws, the exception is printed and the rest is skipped, including the
        // label and the animation.
        try {
            holder.itvAssetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), data.getAssetNumber());
            holder.itvBrand.setTitle(data.getBrand());
            holder.itvFreezerType.setTitle(data.getFreezerModel());
            holder.itvClientName.setValue(holder.itemView.getContext().getResources().getString(R.string.clients_name), data.getClientName());
            holder.itvOutletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.outlets_name), data.getOutletsName());
            holder.itvOperator.setValue(holder.itemView.getContext().getResources().getString(R.string.polling_operator), data.getInspectionPerson());
            String timeDate = DateUtil.getTime(data.getInspectionTime());
            holder.itvTime.setValue(holder.itemView.getContext().getResources().getString(R.string.polling_time), timeDate);
            // Every record gets the uploaded label, selected state and visibility. Nothing in the
            // record decides them.
            holder.uploadState.setText(holder.itemView.getContext().getResources().getString(R.string.uploaded));
            holder.uploadState.setSelected(true);
            holder.uploadState.setVisibility(View.VISIBLE);
            // This runs on every bind, including when a row scrolled off screen is recycled, so
            // rows animate again as they come back into view.
            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's child views once. The brand is read from the itv_client view id.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView itvAssetNumber;
        private final ItemTextView itvBrand;
        private final ItemTextView itvFreezerType;
        private final ItemTextView itvClientName;
        private final ItemTextView itvOutletsName;
        private final ItemTextView itvOperator;
        private final ItemTextView itvTime;
        private final TextView uploadState;

        public Holder(View itemView) {
            super(itemView);
            itvAssetNumber = (ItemTextView) itemView.findViewById(R.id.itv_asset_number);
            itvBrand = (ItemTextView) itemView.findViewById(R.id.itv_client);
            itvFreezerType = (ItemTextView) itemView.findViewById(R.id.itv_freezer_type);
            itvClientName = (ItemTextView) itemView.findViewById(R.id.itv_clientName);
            itvOutletsName = (ItemTextView) itemView.findViewById(R.id.itv_outletsName);
            itvOperator = (ItemTextView) itemView.findViewById(R.id.itv_operator);
            itvTime = (ItemTextView) itemView.findViewById(R.id.itv_time);
            uploadState = (TextView) itemView.findViewById(R.id.tv_upload_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This handler animates the holder's itemView. The listener was set on itemView, so
            // this is the same view as v.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(itemView, null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }
}
