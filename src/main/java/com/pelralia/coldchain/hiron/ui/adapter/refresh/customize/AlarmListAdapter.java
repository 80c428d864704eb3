/*
 * Shows alarm records as RecyclerView rows for one alarm category, which is fixed when the adapter
 * is built. The base refresh-and-load-more adapter calls getItemViewHolder to inflate item_alarm
 * rows and onBindItemView to fill each row from an AlarmInfo. The constructor's state value picks
 * the title string and which extra fields a row fills. Every row also gets an asset number,
 * client, address, a state line and a time. The time label depends on both the category and the
 * description text. A tap goes through the Holder to the base class listener, with the item at the
 * tapped position.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh.customize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

public class AlarmListAdapter extends BaseRefreshAndLoadMoreAdapter<AlarmInfo, AlarmListAdapter.Holder> {

    /**
     * Category selector, judged by the title resource each case sets: 0 inspection, 1
     * displacement, 2 power, 3 transaction, 4 temperature, 5 door-open. Any other value leaves the
     * title as it was and fills no extras.
     */
    private final int state;

    public AlarmListAdapter(int state) {
        super();
        this.state = state;
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindItemView(Holder holder, AlarmInfo data, int position) {
        // If any step throws, the exception is printed and binding stops there, so views not yet
        // set keep whatever a recycled row showed before.
        try {
            // Rows are recycled, so the outlet field and the first two extra fields are hidden
            // first, and each case shows again only the ones it fills.
            holder.outletsName.setVisibility(View.GONE);
            holder.other1.setVisibility(View.GONE);
            holder.other2.setVisibility(View.GONE);

            switch (state) {
                case 0:
                    holder.alarmType.setTitle(holder.itemView.getContext().getResources().getString(R.string.inspection_alarm));
                    holder.outletsName.setValue(holder.itemView.getContext().getResources().getString(R.string.outlets), data.getOutletsName());
                    holder.outletsName.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Displacement fills three extras: deviation, alarm value and datum address.
                    holder.alarmType.setTitle(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm));
                    holder.other1.setValue(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm_deviation), data.getDeviation());
                    holder.other2.setValue(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm_alarm), data.getAlarmValue());
                    holder.other3.setValue(holder.itemView.getContext().getResources().getString(R.string.displacement_alarm_base_address), data.getDatumAddress());
                    holder.other1.setVisibility(View.VISIBLE);
                    holder.other2.setVisibility(View.VISIBLE);
                    holder.other3.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Power fills two extras, power and voltage. Transaction (case 3) and
                    // door-open (case 5) set only the title.
                    holder.alarmType.setTitle(holder.itemView.getContext().getResources().getString(R.string.power_alarm));
                    holder.other1.setValue(holder.itemView.getContext().getResources().getString(R.string.power_alarm_power), data.getPower());
                    holder.other2.setValue(holder.itemView.getContext().getResources().getString(R.string.power_alarm_voltage), data.getVoltage());
                    holder.other1.setVisibility(View.VISIBLE);
                    holder.other2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.alarmType.setTitle(holder.itemView.getContext().getResources().getString(R.string.transaction_alarm));
                    break;
                case 4:
                    holder.alarmType.setTitle(holder.itemView.getContext().getResources().getString(R.string.temp_alarm));
                    holder.other1.setValue(holder.itemView.getContext().getResources().getString(R.string.temp_alarm_temp), data.getTemp());
                    holder.other2.setValue(holder.itemView.getContext().getResources().getString(R.string.temp_alarm_time), data.getAlarmTime());
                    holder.other1.setVisibility(View.VISIBLE);
                    holder.other2.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.alarmType.setTitle(holder.itemView.getContext().getResources().getString(R.string.open_the_door_alarm));
                    break;
            }
            // The state line shows the description after passing it through
            // MyApp.getManageMessage. The same description also chooses the time label below.
            holder.alarmState.setText(MyApp.getInstance().getManageMessage(data.getDescription()));
            holder.assetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), data.getAssetNumber());
            holder.client.setValue(holder.itemView.getContext().getResources().getString(R.string.client), data.getClinetName());
            holder.address.setValue(holder.itemView.getContext().getResources().getString(R.string.address), data.getLocationAddress());
            // State 0 always uses the last-inspection label. Other states use the eliminated-alarm
            // label when TextUtil.isNull is false for the description and it contains "消除", and
            // the plain alarm label otherwise. For example, state 4 with a description lacking
            // that text gets alarm_time. In every case the value shown is getStartTime.
            int timeResId;
            if (state == 0) {
                timeResId = R.string.last_inspection_time;
            } else {
                if (!TextUtil.isNull(data.getDescription()) && data.getDescription().contains("消除")) {
                    timeResId = R.string.eliminate_alarm_time;
                } else {
                    timeResId = R.string.alarm_time;
                }
            }
            holder.time.setValue(holder.itemView.getContext().getResources().getString(timeResId), data.getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views once per inflated row and acts as the row's click listener.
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
            // The position is read at click time, not kept from bind time, so it follows inserts
            // and removals. NO_POSITION or a missing listener makes the tap do nothing.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(v, null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }
}
