/*
 * Shows one card per DevicesAreaDataItem with a broken count, counts of units put in and in use,
 * four outlet category counts, and green, yellow, red, black and grey counts. addData replaces the
 * list. The public hide flag removes each card's arrow and stops taps from reaching the listener,
 * though tapped cards still animate. hide is read at bind and tap time.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatisticsAdapter extends BaseItemClickAdapter<DevicesAreaDataItem, DeviceStatisticsAdapter.Holder> {
    private List<DevicesAreaDataItem> itemList = new ArrayList<>();
    /**
     * Setting this does not redraw, so bound cards keep their arrow state until the next notify,
     * such as from addData.
     */
    public boolean hide = false;

    /**
     * Clears before copying, so a null argument leaves the list empty; the whole list is redrawn.
     */
    public void addData(List<DevicesAreaDataItem> itemList) {
        this.itemList.clear();
        if (null != itemList) {
            this.itemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        try {
            DevicesAreaDataItem item = itemList.get(position);
            holder.tvName.setText(item.getName());
            // Unlike the other labels, this prefix is fixed text, not a string resource.
            holder.tvBroken.setTitle("BROKEN：" + item.getBroken());
            holder.tvAllPutInNum.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_all_num) + item.getAllPutInNum());
            holder.tvInUsePutInNum.setTitle(holder.itemView.getContext().getResources().getString(R.string.area_in_num) + item.getInUsePutInNum());
            holder.tvGT.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_1) + item.getGT());
            holder.tvMT.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_2) + item.getMT());
            holder.tvSP.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_3) + item.getSP());
            holder.tvRC.setTitle(holder.itemView.getContext().getResources().getString(R.string._outlet_category_4) + item.getRC());
            // The colour values are shown as given, with no "%" suffix.
            holder.tvGreen.setTitle(holder.itemView.getContext().getResources().getString(R.string._green) + item.getGreenColor());
            holder.tvYellow.setTitle(holder.itemView.getContext().getResources().getString(R.string._yellow) + item.getYellowColor());
            holder.tvRed.setTitle(holder.itemView.getContext().getResources().getString(R.string._red) + item.getRedColor());

            holder.tvRed.setTitle(holder.itemView.getContext().getResources().getString(R.string._red) + item.getRedColor());
            // Black and grey counts appear only in this adapter, not in the inspection one.
            holder.tvBlack.setTitle(holder.itemView.getContext().getResources().getString(R.string._black) + item.getBlackColor());
            holder.tvGrey.setTitle(holder.itemView.getContext().getResources().getString(R.string._grey) + item.getGreyColor());

            // The arrow shows that a card can be tapped; it is hidden together with the tap
            // callback.
            if (hide) {
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A failure partway leaves earlier views updated and later ones showing the holder's
            // previous item.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size.
        return itemList.isEmpty() ? 0 : itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemTextView tvBroken;
        private final ItemTextView tvName;
        private final ItemTextView tvAllPutInNum;
        private final ItemTextView tvInUsePutInNum;
        /**
         * Held as a plain View because only its visibility is changed.
         */
        private final View arrow;
        private final ItemTextView tvGT;
        private final ItemTextView tvMT;
        private final ItemTextView tvSP;
        private final ItemTextView tvRC;
        private final ItemTextView tvGreen;
        private final ItemTextView tvYellow;
        private final ItemTextView tvRed;
        private final ItemTextView tvBlack;
        private final ItemTextView tvGrey;

        public Holder(View v) {
            super(v);
            tvBroken = (ItemTextView) v.findViewById(R.id.itv_broken);
            tvName = (ItemTextView) v.findViewById(R.id.itv_name);
            tvAllPutInNum = (ItemTextView) v.findViewById(R.id.itv_allPutInNum);
            tvInUsePutInNum = (ItemTextView) v.findViewById(R.id.itv_inUsePutInNum);
            arrow = v.findViewById(R.id.arrow);
            tvGT = (ItemTextView) v.findViewById(R.id.itv_gt);
            tvMT = (ItemTextView) v.findViewById(R.id.itv_mt);
            tvSP = (ItemTextView) v.findViewById(R.id.itv_sp);
            tvRC = (ItemTextView) v.findViewById(R.id.itv_rc);
            tvGreen = (ItemTextView) v.findViewById(R.id.itv_green);
            tvYellow = (ItemTextView) v.findViewById(R.id.itv_yellow);
            tvRed = (ItemTextView) v.findViewById(R.id.itv_red);
            tvBlack = (ItemTextView) v.findViewById(R.id.itv_black);
            tvGrey = (ItemTextView) v.findViewById(R.id.itv_grey);

            // The whole card is the tap target, handled by the holder itself.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION appears while the adapter is mid-update, and such taps are ignored.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // The animation plays on every tap with an adapter position while a listener is
                // set, even when hide suppresses the callback.
                ViewAnimationUtil.clickAnim(itemView, null);
                // The item is looked up even when hide will stop it from being reported.
                DevicesAreaDataItem devicesAreaDataItem = itemList.get(position);
                if (!hide) {
                    listener.onMyItemClick(devicesAreaDataItem);
                }
            }
        }
    }

}
