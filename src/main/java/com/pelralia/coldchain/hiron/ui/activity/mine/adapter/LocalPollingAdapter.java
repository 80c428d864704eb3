/*
 * Shows locally stored polling records in a refresh-and-load-more list, one row per
 * LocalPollingInfo with its asset number and formatted creation time. Taps and long presses on a
 * row go to the public selfClickListener with the record and its position. removeData drops a row
 * by index and redraws the whole list.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class LocalPollingAdapter extends BaseRefreshAndLoadMoreAdapter<LocalPollingInfo, LocalPollingAdapter.Holder> {

    private Context mContext;
    /**
     * Must be assigned before rows bind; rows bound while it is null get no click handlers until
     * they are bound again.
     */
    public SelfClickListener selfClickListener;

    public LocalPollingAdapter(Context context) {
        mContext = context;
    }


    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_polling, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, final LocalPollingInfo data, final int position) {
        try {
            if (selfClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selfClickListener.onClick(data, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        selfClickListener.onLongClick(data, position);
                        // Returning true consumes the long press, so no normal click is
                        // delivered when the finger lifts.
                        return true;
                    }
                });
            }
            // Each label comes from a string resource with the value appended directly, so any
            // separator has to be part of the resource text.
            holder.assetNoITV.setText(mContext.getResources().getString(R.string.assets_number1) +  data.getAssetNo());
            holder.itv_time.setText(mContext.getResources().getString(R.string.create_time)  + new DateUtil().getTime(data.getCreateTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is an index into mList; the whole list is redrawn rather than animating a single
     * removal.
     */
    public void removeData(int position){
        mList.remove(position);
        notifyDataSetChanged();
    }

    public interface SelfClickListener {
        void onClick(LocalPollingInfo data, int position);

        void onLongClick(LocalPollingInfo data, int position);
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView assetNoITV;
        private final ItemTextView itv_time;

        public Holder(View itemView) {
            super(itemView);
            assetNoITV = itemView.findViewById(R.id.assetNoITV);
            itv_time = itemView.findViewById(R.id.itv_time);
        }

        @Override
        public void onClick(View view) {
            // Item clicks are dispatched through selfClickListener in onBindItemView.
        }
    }


}
