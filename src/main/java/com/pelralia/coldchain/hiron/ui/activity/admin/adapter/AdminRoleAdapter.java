/*
 * Single-choice list of admin roles. Each row is a MessageIconItem with the role name, a divider
 * on every row but the last, and a check tag on the role whose id equals the current choice's id.
 * A tap makes the tapped role the current choice and hands it to the listener; addData replaces
 * the whole list and redraws it.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.adapter.BaseItemClickAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.List;

public class AdminRoleAdapter extends BaseItemClickAdapter<AdminRole, AdminRoleAdapter.Holder>{


    private List<AdminRole> itemList = new ArrayList<>();

    /**
     * Current choice, given by the caller and changed by taps; when null no row shows the check.
     * Rows match it by id, not by reference, so an equal role from a fresh load still matches.
     */
    private AdminRole nowItem;


    public AdminRoleAdapter(Context context, AdminRole item){
        this.nowItem = item;
    }

    public void addData(List<AdminRole> list) {
        // Clearing first makes this a replace rather than an append; a null list leaves the
        // adapter empty.
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<AdminRole> getData(){
        return itemList;
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MessageIconItem itemTextView;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            itemTextView = (MessageIconItem) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION){
                // Only the field and the listener are updated here; the check tags change on the
                // next bind of the rows.
                nowItem = itemList.get(position);
                listener.onMyItemClick(nowItem);
            }
        }

    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageIconItem view = new MessageIconItem(parent.getContext());
        Holder holder = new Holder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try{

            AdminRole item = itemList.get(position);
            holder.itemTextView.setTagDrawable(holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.itemTextView.setTitle(item.getName());
            // Divider on every row except the last: with 3 roles, positions 0 and 1 show it and
            // position 2 does not.
            holder.itemTextView.showBorder(position != itemList.size() - 1);
            // A null id on the current choice throws here; the catch below only prints it, leaving
            // the row's title already set.
            holder.itemTextView.showTag(nowItem != null && nowItem.getId().equals(item.getId()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return itemList.isEmpty() ? 0 : itemList.size();
    }

}
