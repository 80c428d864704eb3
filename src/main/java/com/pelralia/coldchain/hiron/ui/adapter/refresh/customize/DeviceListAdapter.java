/*
 * Shows freezer devices as RecyclerView rows inflated from item_freezer. The base adapter calls
 * getItemViewHolder and onBindItemView. Each row shows the asset number, model, brand and address.
 * The address is hidden while the static DeviceDataAdapter.isSalesPerson flag is set, and the flag
 * is read at bind time. The state value given to the constructor decides whether the temperature
 * and online state appear: only 2 shows them. A tap passes the item at the tapped position to the
 * base class listener.
 */
package com.pelralia.coldchain.hiron.ui.adapter.refresh.customize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.ui.adapter.viewpager.DeviceDataAdapter;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.text.DecimalFormat;

/**
 * 设备列表Adapter
 */
public class DeviceListAdapter extends BaseRefreshAndLoadMoreAdapter<FreezerDevice, DeviceListAdapter.Holder> {

    /**
     * Only the value 2 is tested. It shows the temperature and online state, and any other value
     * hides both.
     */
    private int state;

    public DeviceListAdapter(int state) {
        super();
        this.state = state;
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freezer, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindItemView(Holder holder, FreezerDevice data, int position) {
        try {
            holder.assetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), data.getAssetNumber());
            holder.freezerType.setTitle(data.getFreezerModel());
            holder.brand.setTitle(data.getBrand());
            holder.address.setValue(holder.itemView.getContext().getResources().getString(R.string.address), data.getLocationAddress());

            // The flag is static, shared state. Rows bound after it changes follow the new value,
            // while rows already on screen keep the old visibility until they are bound again.
            if (DeviceDataAdapter.isSalesPerson) {
                holder.address.setVisibility(View.GONE);
            } else {
                holder.address.setVisibility(View.VISIBLE);
            }

            // When TextUtil.isNull accepts the online message, the off_line string is shown.
            // Otherwise the message goes through MyApp.getManageMessage.
            holder.state.setText(TextUtil.isNull(data.getOnlineMsg()) ? holder.itemView.getContext().getResources().getString(R.string.off_line) : MyApp.getInstance().getManageMessage(data.getOnlineMsg()));
            String temp;
            // Exactly -127.0 shows "E0". Other values are rounded to one decimal with comma
            // grouping and get the temp_unit string appended, so 1234.56 gives "1,234.6" plus the
            // unit. A value that formats to "0.0", such as 0.03, shows "-" instead.
            if (data.getTemp1() == -127.0F) {
                temp = "E0";
            } else {
                DecimalFormat df = new DecimalFormat("###,###,###,##0.0");
                temp = df.format(data.getTemp1());
                if (temp.equals("0.0"))
                    temp = "-";
                else
                    temp += holder.itemView.getContext().getResources().getString(R.string.temp_unit);
            }
            holder.temp.setValue(holder.itemView.getContext().getResources().getString(R.string.temperature), temp);
            holder.temp.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            holder.state.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            holder.state.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's child views once. The brand is read from the itv_client view.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView assetNumber;
        private final ItemTextView freezerType;
        private final ItemTextView brand;
        private final ItemTextView address;
        private final ItemTextView temp;
        private final TextView state;

        public Holder(View itemView) {
            super(itemView);
            assetNumber = (ItemTextView) itemView.findViewById(R.id.itv_asset_number);
            freezerType = (ItemTextView) itemView.findViewById(R.id.itv_freezer_type);
            brand = (ItemTextView) itemView.findViewById(R.id.itv_client);
            address = (ItemTextView) itemView.findViewById(R.id.itv_address);
            temp = (ItemTextView) itemView.findViewById(R.id.itv_temp);
            state = (TextView) itemView.findViewById(R.id.tv_state);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener or no current adapter position a click does nothing. Otherwise it
            // animates and passes the item at the holder's current adapter position.
            if (listener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ViewAnimationUtil.clickAnim(v, null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }

}
