/*
 * Binds survey records to rows of item_network_freezer for the paged list, using the list and
 * click listener of the refresh/load-more base adapter. Each bind fills in the outlet name, a
 * survey-result label taken from a numeric code, the operator and a formatted creation time, then
 * plays a vertical animation. A row tap is resolved to the record at the holder's current adapter
 * position and passed to the listener.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.NetWorkItem;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class NetWorkRecordAdapter extends BaseRefreshAndLoadMoreAdapter<NetWorkItem, NetWorkRecordAdapter.Holder> {

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_freezer, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, NetWorkItem item, int position) {
        try {
            // The outlet name goes into the view held as itvAssetNumber, under the outlets_name
            // label.
            holder.itvAssetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.outlets_name), item.getOutletName());
            // Only results 1 and 2 have text for this field. For any other value, it is left empty.
            if (item.getSurveyResult() == 1) {
                holder.itvOutletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.survey_result),
                        holder.itemView.getContext().getResources().getString(R.string.Competitive_Product));

            } else if (item.getSurveyResult() == 2) {
                holder.itvOutletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.survey_result),
                        holder.itemView.getContext().getResources().getString(R.string.New_Outlets));

            } else {
                holder.itvOutletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.survey_result), "");
            }
            holder.itvOperator.setValue(holder.itemView.getContext().getResources().getString(R.string.survey_nam), item.getOperator());
            String baseTime = holder.itemView.getContext().getResources().getString(R.string.survey_time);
            // DateUtil.getTime turns the raw create time into display text.
            String time = DateUtil.getTime(item.getCreateTime());
            holder.itvTime.setValue(baseTime, time);
            // Runs on every bind, including rebinds of recycled rows.
            ViewAnimationUtil.verticalAnim(holder.itemView, 0);

        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, so one bad record leaves its
            // row partly filled and does not stop the list.
            e.printStackTrace();
        }

    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView itvAssetNumber, itvOperator, itvOutletsName, itvTime;

        public Holder(View itemView) {
            super(itemView);
            itvAssetNumber = itemView.findViewById(R.id.itv_asset_number);
            itvOutletsName = itemView.findViewById(R.id.itv_outletsName);
            itvOperator = itemView.findViewById(R.id.itv_operator);
            itvTime = itemView.findViewById(R.id.itv_time);

            // Only clicks are registered here, so onMyItemLongClick is not called from this
            // holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or a layout is pending; such taps
            // are ignored, as are taps when no listener is set.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(itemView, null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }
}
