/*
 * Binds each ServiceItem into an item_polling_freezer row. Each row shows labelled asset, client,
 * outlet and operator values, the brand and model as titles, a formatted creation time and a
 * localized status label. Holder finds the row's views once and routes a tap on the whole row to
 * the click listener, passing the item from the base adapter's list at the tapped position.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.ServiceItem;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class ServiceRecordAdapter extends BaseRefreshAndLoadMoreAdapter<ServiceItem,ServiceRecordAdapter.Holder> {

    @Override
    protected ServiceRecordAdapter.Holder getItemViewHolder(ViewGroup parent) {
        return new ServiceRecordAdapter.Holder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_polling_freezer, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, ServiceItem listBean, int position) {
        // If any step throws, the stack trace is printed and the remaining fields of that row are
        // left unbound; the list itself keeps going.
        try {
            holder.itvAssetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), listBean.getAssetNumber());
            holder.itvBrand.setTitle(listBean.getBrand());
            holder.itvFreezerType.setTitle(listBean.getFreezerModel());
            holder.itvClientName.setValue(holder.itemView.getContext().getResources().getString(R.string.clients_name), listBean.getClientName());
            holder.itvOutletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.outlets_name), listBean.getOutletsName());
            holder.itvOperator.setValue(holder.itemView.getContext().getResources().getString(R.string.distributor_polling_person), listBean.getDistributor());
            String submit_time = holder.itemView.getContext().getResources().getString(R.string.submit_time);
            String time = DateUtil.getTime(listBean.getCreateTime());
            holder.itvTime.setValue(submit_time, time);


            // The status label is always shown and set to selected, whatever the status value.
            holder.uploadState.setText(getServiceState(holder.itemView.getContext(), listBean.getStatus()));
            holder.uploadState.setSelected(true);
            holder.uploadState.setVisibility(View.VISIBLE);
            // Each bound row runs the vertical entry animation with argument 0.
            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps status codes 1–4 to pending-order, planning, repairing and cancelled; any other value,
     * such as 0 or 5, gets the finished label. Example: status 3 returns the service_repairing
     * text.
     */
    private String getServiceState(Context context, int status) {
        int id;
        switch (status){
            case 1:
                id = R.string.need_receive_order;
                break;
            case 2:
                id = R.string.service_planing;
                break;
            case 3:
                id = R.string.service_repairing;
                break;
            case 4:
                id = R.string.service_cancel;
                break;
            default:
                id = R.string.service_finish;
                break;
        }
        return context.getResources().getString(id);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ItemTextView itvAssetNumber;
        private final ItemTextView itvBrand;
        private final ItemTextView itvFreezerType;
        private final ItemTextView itvClientName;
        private final ItemTextView itvOutletsName;
        private final ItemTextView itvOperator;
        private final ItemTextView itvTime;
        private final TextView uploadState;


        public Holder(View view) {
            super(view);
            itvAssetNumber = (ItemTextView) view.findViewById(R.id.itv_asset_number);
            // The brand title lives in the view with id itv_client.
            itvBrand = (ItemTextView) view.findViewById(R.id.itv_client);
            itvFreezerType = (ItemTextView) view.findViewById(R.id.itv_freezer_type);
            itvClientName = (ItemTextView) view.findViewById(R.id.itv_clientName);
            itvOutletsName = (ItemTextView) view.findViewById(R.id.itv_outletsName);
            itvOperator = (ItemTextView) view.findViewById(R.id.itv_operator);
            itvTime = (ItemTextView) view.findViewById(R.id.itv_time);
            uploadState = (TextView) view.findViewById(R.id.tv_upload_state);
            // The whole row is clickable, not only a child view.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is being removed or the layout is pending;
            // the check prevents indexing mList with -1.
            int position = getAdapterPosition();
            if (listener!=null && position != RecyclerView.NO_POSITION){
                ViewAnimationUtil.clickAnim(itemView,null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }
}
