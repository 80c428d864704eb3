/*
 * Binds SearchOutletsDetail beans into rows of a refreshable, load-more list, turning raw
 * temperature and timestamp values into display text. The base adapter supplies the item list, the
 * click listener and the calls to getItemViewHolder and onBindItemView. The state passed at
 * construction only decides whether the temperature row is shown. Each Holder looks up its views
 * once and forwards row taps, with the tapped bean, to the inherited listener.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchOutletsDetailAdapter extends BaseRefreshAndLoadMoreAdapter<SearchOutletsDetail, SearchOutletsDetailAdapter.Holder> {

    /**
     * Fixed at construction; only the value 2 makes the temperature row visible, and any other
     * value hides it with GONE.
     */
    private int state;

    public SearchOutletsDetailAdapter(int state) {
        this.state = state;
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_detail, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, SearchOutletsDetail bean, int position) {
        // Any exception while binding is printed and swallowed, so views set before the failure
        // keep their new values while later ones keep what the recycled holder last showed.
        try {
            holder.assetNumber.setValue(holder.itemView.getContext().getResources().getString(R.string.assets_number), bean.getAssetNumber());
            holder.freezerModel.setTitle(bean.getFreezerModel());
            holder.brand.setTitle(bean.getBrand());
            // The view held in locationAddress is filled with the last inspection person label and
            // value.
            holder.locationAddress.setValue(holder.itemView.getContext().getResources().getString(R.string.last_inspection_person), bean.getLastInspectionPerson());

            String val;
            // A reading of exactly -127 is shown as "E0" with no unit appended.
            if (bean.getTemp1() == -127) {
                val = "E0";
            } else {
                // Groups thousands and keeps one decimal, e.g. 1234.56 becomes "1,234.6"; any
                // reading that formats to exactly "0.0", such as 0.04, is shown as "-" and gets no
                // unit.
                DecimalFormat df = new DecimalFormat("###,###,###,##0.0");
                val = df.format(bean.getTemp1());
                if (val.equals("0.0")) {
                    val = "-";
                } else {
                    val += holder.itemView.getContext().getResources().getString(R.string.temp_unit);
                }
            }
            holder.temp.setValue(holder.itemView.getContext().getResources().getString(R.string.temperature), val);
            holder.temp.setVisibility(state == 2 ? View.VISIBLE : View.GONE);


            String dateStr = "";
            // A zero timestamp leaves the field blank; otherwise the value is taken as epoch
            // milliseconds and formatted in the device's default time zone.
            if (0 != bean.getInspectionTime()) {
                Date date = new Date(bean.getInspectionTime());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateStr = format.format(date);
            }
            holder.lastInspectionTime.setValue(holder.itemView.getContext().getResources().getString(R.string.last_inspection_time), dateStr);

            holder.inspection.setSelected(bean.isInspection());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView assetNumber;
        private final ItemTextView freezerModel;
        private final ItemTextView brand;
        private final ItemTextView locationAddress;
        private final ItemTextView temp;
        private final ImageView inspection;
        private final ItemTextView lastInspectionTime;

        public Holder(View itemView) {
            super(itemView);
            assetNumber = itemView.findViewById(R.id.itv_assetNumber);
            freezerModel = itemView.findViewById(R.id.itv_freezerModel);
            brand = itemView.findViewById(R.id.itv_brand);
            locationAddress = itemView.findViewById(R.id.itv_locationAddress);
            temp = itemView.findViewById(R.id.itv_temp);
            inspection = itemView.findViewById(R.id.itv_inspection);
            lastInspectionTime = itemView.findViewById(R.id.itv_lastInspectionTime);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The position check skips taps on a row being removed or whose index no longer fits
            // the list, so mList.get cannot go out of range.
            if (listener != null && position != RecyclerView.NO_POSITION && position < mList.size()) {
                ViewAnimationUtil.clickAnim(v, null);
                listener.onMyItemClick(mList.get(position));
            }
        }
    }

}
