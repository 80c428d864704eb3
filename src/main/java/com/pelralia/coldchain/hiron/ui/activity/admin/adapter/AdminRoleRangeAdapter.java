/*
 * Multi-choice list of admin roles. Rows look like the single-choice role list, but the check tag
 * shows on each role whose id is in nowItems. A tap toggles that role's id in nowItems and redraws
 * all rows; no listener is called. The list given to the constructor is the one edited, so the
 * caller sees the choices as they change, and getNowItems returns that same list.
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
import java.util.Iterator;
import java.util.List;

public class AdminRoleRangeAdapter extends BaseItemClickAdapter<AdminRole, AdminRoleRangeAdapter.Holder>{


    private List<AdminRole> itemList = new ArrayList<>();

    /**
     * Ids of the chosen roles; never null after construction, because a null argument is replaced
     * with a new empty list.
     */
    private List<String> nowItems;


    public AdminRoleRangeAdapter(Context context, List<String> items){
        if(items == null){
            this.nowItems = new ArrayList<>();
        }else {
            // Stores the caller's list itself, not a copy, so taps change the caller's list
            // directly.
            this.nowItems = items;
        }
    }

    public void addData(List<AdminRole> list) {
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<AdminRole> getData() {
        return itemList;
    }

    public ArrayList<String> getNowItems() {
        return (ArrayList<String>) nowItems;
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MessageIconItem itemTextView;

        public Holder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
            itemTextView = (MessageIconItem) itemView;
            itemTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The view's selected state decides the direction: when selected, the role's id is
            // removed; otherwise it is appended once.
            if (itemTextView.isSelected()){
                // Removal goes through the iterator, so calling remove during the walk does not
                // throw ConcurrentModificationException, and every copy of the id goes, e.g. an id
                // listed twice leaves after one tap.
                Iterator<String> it = nowItems.iterator();
                while (it.hasNext()){
                    if (it.next().equals(itemList.get(position).getId())){
                        it.remove();
                    }
                }
            }else {
                nowItems.add(itemList.get(position).getId());
            }
            // Redraws every row so each showTag call reflects the new contents of nowItems.
            notifyDataSetChanged();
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
            // Divider on every row except the last: with 4 roles, positions 0 to 2 show it and
            // position 3 does not.
            holder.itemTextView.showBorder(position != itemList.size() - 1);
            // Membership uses equals on the ids, so any equal String counts as chosen, not just
            // the same instance.
            holder.itemTextView.showTag(nowItems != null && nowItems.contains(item.getId()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return itemList.isEmpty() ? 0 : itemList.size();
    }

}
