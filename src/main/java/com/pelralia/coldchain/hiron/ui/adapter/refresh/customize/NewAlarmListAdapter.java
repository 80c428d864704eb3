/*
 * Shows freezer devices as inspection-alarm rows inflated from item_alarm_new. The base adapter
 * calls getItemViewHolder and onBindItemView for each row. Binding fills the asset number, client
 * and outlet, and the address when the static DeviceDataAdapter.isSalesPerson flag is off. It also
 * fills the last inspection time, converted from epoch-millisecond text into a readable date. The
 * extra fields and the alarm state text are hidden on every bind. A tap passes the device at the
 * tapped position to the base class listener.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh.customize;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewAlarmListAdapter extends BaseRefreshAndLoadMoreAdapter<FreezerDevice, NewAlarmListAdapter.Holder> {

    private final int state;

    public NewAlarmListAdapter(int state) {
        super();
        this.state = state;
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_new, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindItemView(Holder holder, FreezerDevice data, int position) {
        try {
            // These are set to GONE on every bind, so a recycled row never shows them.
            holder.other1.setVisibility(View.GONE);
            holder.other2.setVisibility(View.GONE);
            holder.alarmState.setVisibility(View.GONE);
            holder.assetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), data.getAssetNumber());
            holder.client.setValue(holder.itemView.getContext().getResources().getString(R.string.client), data.getClientName());
            holder.outletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.outlets), data.getOutletsName());

            // The address value is written only when the view is shown. While hidden, it keeps its
            // previous text but takes no space.
            if (DeviceDataAdapter.isSalesPerson) {
                holder.address.setVisibility(View.GONE);
            } else {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setValue(holder.itemView.getContext().getResources().getString(R.string.address), data.getLocationAddress());
            }

            // The inspection time is epoch milliseconds held as text. It is formatted in the
            // device's default time zone as year-month-day hours:minutes:seconds. "0" shows an
            // empty value. Text that is missing or not a number also shows an empty value.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Logs the raw value under the tag getInspectionTime. String.valueOf turns a missing
            // value into "null" instead of throwing.
            Log.d("getInspectionTime", String.valueOf(data.getInspectionTime()));
            String inspectionTime = "";
            try {
                // For example, "1000" becomes 1970-01-01 08:00:01 in a UTC+8 zone. A null value
                // makes Long.parseLong throw NumberFormatException, which leaves the empty string
                // in place.
                inspectionTime = "0".equals(data.getInspectionTime()) ? "" : format.format(new Date(Long.parseLong(data.getInspectionTime())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.time.setValue(holder.itemView.getContext().getResources().getString(R.string.last_inspection_time), inspectionTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the same child view ids as the alarm row, looked up once per inflated row, and acts
     * as the row's click listener.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView alarmType;
        private final TextView alarmState;
        private final ItemTextView assetNumber;
        private final ItemTextView client;
        private final ItemTextView outletsName;
        private final ItemTextView address;
        private final ItemTextView time;
        private final ItemTextView other1;
        private final ItemTextView other2;
        private final ItemTextView other3;
        private final ItemTextView other4;

        public Holder(View itemView) {
            super(itemView);
            alarmType = (ItemTextView) itemView.findViewById(R.id.itv_alarm_type);
            alarmState = (TextView) itemView.findViewById(R.id.tv_alarm_state);
            assetNumber = (ItemTextView) itemView.findViewById(R.id.itv_asset_number);
            client = (ItemTextView) itemView.findViewById(R.id.itv_client);
            outletsName = (ItemTextView) itemView.findViewById(R.id.itv_outletsName);
            address = (ItemTextView) itemView.findViewById(R.id.itv_address);
            time = (ItemTextView) itemView.findViewById(R.id.itv_time);
            other1 = (ItemTextView) itemView.findViewById(R.id.itv_other1);
            other2 = (ItemTextView) itemView.findViewById(R.id.itv_other2);
            other3 = (ItemTextView) itemView.findViewById(R.id.itv_other3);
            other4 = (ItemTextView) itemView.findViewById(R.id.itv_other4);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener or no current adapter position a click does nothing. Otherwise it
            // animates and passes the item at the holder's current adapter position.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(v, null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }
}
