/*
 * Shows one card per DeviceInspection with the area name, counts of units put in, in use and
 * inspected, the inspected percentage, four outlet category counts, and green, yellow and red
 * percentages. Each label is a string resource prefix with the value appended. addData replaces
 * the list. Tapping a card plays a click animation and passes that card's item to the listener.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceInspectionAdapter extends BaseItemClickAdapter<DeviceInspection, DeviceInspectionAdapter.Holder> {
    private List<DeviceInspection> itemList = new ArrayList<>();

    /**
     * Clears before copying, so a null argument leaves the list empty; the whole list is redrawn.
     */
    public void addData(List<DeviceInspection> itemList) {
        this.itemList.clear();
        if (null != itemList) {
            this.itemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_inspection, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        try {
            DeviceInspection item = itemList.get(position);
            holder.tvName.setText(item.getName());
            // The label is plain concatenation of the resource text and the value, so a count of
            // 12 shows as that prefix followed by "12".
            holder.tvAllPutInNum.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_all_num) + item.getAllPutInNum());
            holder.tvInUsePutInNum.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_num) + item.getInUsePutInNum());
            holder.tvInspectedNum.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_inspected_num) + item.getInspectedNum());
            // The value is shown as given with "%" appended, so 85 becomes the prefix followed by
            // "85%".
            holder.tvInspectedPercentage.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_percentage) + item.getInspectedPercentage() + "%");

            // The four outlet category counts use numbered resource prefixes and carry no suffix.
            holder.tvGT.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_1) + item.getGT());
            holder.tvMT.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_2) + item.getMT());
            holder.tvSP.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_3) + item.getSP());
            holder.tvRC.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_4) + item.getRC());

            // The colour shares also get a "%" suffix, unlike the same fields in the statistics
            // adapter.
            holder.tvGreen.setTitle(holder.itemView.getContext().getResources().getString(R.string._green) + item.getGREEN() + "%");
            holder.tvYellow.setTitle(holder.itemView.getContext().getResources().getString(R.string._yellow) + item.getYELLOW() + "%");
            holder.tvRed.setTitle(holder.itemView.getContext().getResources().getString(R.string._red) + item.getRED() + "%");

        } catch (Exception e) {
            // If binding fails partway, views set before the failure show the new item, and the
            // rest keep what the holder showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size.
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView tvName;
        private final ItemTextView tvAllPutInNum;
        private final ItemTextView tvInUsePutInNum;
        private final ItemTextView tvInspectedNum;
        private final ItemTextView tvInspectedPercentage;
        private final ItemTextView tvGT;
        private final ItemTextView tvMT;
        private final ItemTextView tvSP;
        private final ItemTextView tvRC;
        private final ItemTextView tvGreen;
        private final ItemTextView tvYellow;
        private final ItemTextView tvRed;

        public Holder(View v) {
            super(v);
            // The whole card is the tap target, handled by the holder itself.
            v.setOnClickListener(this);
            tvName = (ItemTextView) v.findViewById(R.id.itv_name);
            tvAllPutInNum = (ItemTextView) v.findViewById(R.id.itv_allPutInNum);
            tvInUsePutInNum = (ItemTextView) v.findViewById(R.id.itv_inUsePutInNum);
            tvInspectedNum = (ItemTextView) v.findViewById(R.id.itv_inspectedNum);
            tvInspectedPercentage = (ItemTextView) v.findViewById(R.id.itv_inspectedPercentage);
            tvGT = (ItemTextView) v.findViewById(R.id.itv_gt);
            tvMT = (ItemTextView) v.findViewById(R.id.itv_mt);
            tvSP = (ItemTextView) v.findViewById(R.id.itv_sp);
            tvRC = (ItemTextView) v.findViewById(R.id.itv_rc);
            tvGreen = (ItemTextView) v.findViewById(R.id.itv_green);
            tvYellow = (ItemTextView) v.findViewById(R.id.itv_yellow);
            tvRed = (ItemTextView) v.findViewById(R.id.itv_red);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION appears while the adapter is mid-update; such taps, and taps with no
            // listener, do nothing.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                ViewAnimationUtil.clickAnim(itemView, null);
                listener.onMyItemClick(itemList.get(position));
            }
        }
    }

}
