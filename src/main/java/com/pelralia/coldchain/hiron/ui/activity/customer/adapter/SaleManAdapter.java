/*
 * Multi-select list of salespeople that keeps the chosen ids and names in two parallel lists,
 * seeded from comma-separated strings and read back in the same form. Tapping a row adds or
 * removes its id and name, then redraws all rows so each check mark follows whether that id is in
 * the chosen list. getNowIds and getNowNames rebuild the comma-separated strings for the caller.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.customer.SalesMan;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.widget.MessageIconItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SaleManAdapter extends BaseRefreshAndLoadMoreAdapter<SalesMan, SaleManAdapter.Holder> {

    private ArrayList<String> nowIds;
    private ArrayList<String> nowNames;


    /**
     * ids and names are split on commas independently; for example "3,7" gives ["3","7"], and an
     * empty string gives one empty entry, which the getters later skip. Null gives an empty list.
     */
    public SaleManAdapter(Context context, String ids , String names) {
        if (ids == null) {
            this.nowIds = new ArrayList<>();
        } else {
            this.nowIds = new ArrayList<>();
            this.nowIds.addAll(Arrays.asList(ids.split(",")));
        }

        if (names == null) {
            this.nowNames = new ArrayList<>();
        } else {
            this.nowNames = new ArrayList<>();
            this.nowNames.addAll(Arrays.asList(names.split(",")));
        }
    }



    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        MessageIconItem itemTextView = new MessageIconItem(parent.getContext());
        return new Holder(itemTextView);
    }

    public List<SalesMan> getData() {

        return mList;
    }

    /**
     * Joins the chosen ids with commas, skipping empty entries. For ["3","","7"] the loop builds
     * "3,7," and the trim below gives "3,7"; with nothing left the result is "".
     */
    public String getNowIds() {
        String[] strings = nowIds.toArray(new String[nowIds.size()]);
        String str = "";
        if (strings.length > 0) {
            for (String string : strings) {
                if (!"".equals(string)) {
                    str += string + ",";
                }
            }
            // drop the trailing separator
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Same join as getNowIds, over the chosen names.
     */
    public String getNowNames() {
        String[] strings = nowNames.toArray(new String[nowNames.size()]);
        String str = "";
        if (strings.length > 0) {
            for (String string : strings) {
                if (!"".equals(string)) {
                    str += string + ",";
                }
            }
            // drop the trailing separator
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    @Override
    protected void onBindItemView(Holder holder, SalesMan item, int position) {
        try {
            SalesMan salesMan = mList.get(position);
            holder.itemTextView.setTagDrawable(holder.itemTextView.getContext().getResources().getDrawable(R.mipmap.icon_check));
            holder.itemTextView.setTitle(salesMan.getName());
            holder.itemTextView.showBorder(position != mList.size() - 1 );
            // The check mark depends on the id alone, so the contents of nowNames have no effect
            // on display.
            holder.itemTextView.showTag(nowIds != null && nowIds.contains(salesMan.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
            // The row's selected state chooses between removing and adding. Removal stops at the
            // first match in each list, so a duplicated id or name loses one copy per tap.
            if (itemTextView.isSelected()) {
                Iterator<String> iteratorStr = nowIds.iterator();
                while (iteratorStr.hasNext()) {
                    String str = iteratorStr.next();
                    if (str.equals(mList.get(position).getId())) {
                        iteratorStr.remove();
                        break;
                    }
                }
                Iterator<String> iterator = nowNames.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    if (str.equals(mList.get(position).getName())) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                nowIds.add(mList.get(position).getId());
                nowNames.add(mList.get(position).getName());
            }
            // Redraws every row so the check marks and borders follow the updated lists.
            notifyDataSetChanged();
        }
    }
}
