/*
 * Shows MessageConstant names, each with a radio button, and lets the user toggle any number of
 * them. The selection is kept as row indexes in the public checkedIndexList, which the caller
 * supplies and reads back. addData replaces the items but leaves that list untouched.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.MessageConstant;

import java.util.ArrayList;
import java.util.List;

public class MessageChooseContactsAdapter extends RecyclerView.Adapter<MessageChooseContactsAdapter.Holder> {

    private Context mContext;
    private List<MessageConstant> itemList = new ArrayList<>();
    /**
     * Holds positions, not items, and must be set before the list binds, because the adapter never
     * creates it.
     */
    public ArrayList<Integer> checkedIndexList;

    public MessageChooseContactsAdapter(Context context) {
        mContext = context;
    }


    public void addData(ArrayList<MessageConstant> list) {
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageChooseContactsAdapter.Holder onCreateViewHolder(ViewGroup parent, int type) {
        return new MessageChooseContactsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_choose_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageChooseContactsAdapter.Holder holder, final int position) {
        try {
            MessageConstant data = itemList.get(position);
            holder.nameTv.setText(data.getName());
            holder.radio.setChecked(checkedIndexList.contains(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkedIndexList.contains(position)) {
                        // Integer.valueOf makes this remove the stored value rather than the
                        // element at that index; with [4, 2] and position 2, an int remove(2)
                        // would run past the end, while remove(Integer.valueOf(2)) leaves [4].
                        checkedIndexList.remove(Integer.valueOf(position));
                    } else {
                        checkedIndexList.add(position);
                    }
                    // Redrawing every row is what updates the radio buttons, since their checked
                    // state is set only during bind.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final RadioButton radio;

        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            radio = itemView.findViewById(R.id.radio);
        }

    }


}
