/*
 * Shows customers as cards in a paged list, filling each card's labelled fields from a Customer
 * and reporting taps through the base adapter's listener. A tap on the card and a choice in the
 * per-row popup menu both reach the same onMyItemClick callback. They are told apart only by the
 * menu index stored on the Customer beforehand: 0 for a card tap, otherwise the menu position. The
 * popup is built once, on first use, and shared by all rows, so its click listener is swapped on
 * every open to point at the row that opened it.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;
import com.pelralia.coldchain.hiron.widget.PopMenu;

public class CustomerListAdapter extends BaseRefreshAndLoadMoreAdapter<Customer, CustomerListAdapter.Holder> {


    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client, parent, false);
        return new Holder(layout);
    }

    @Override
    protected void onBindItemView(Holder holder, Customer item, int position) {
        // Any exception while binding is only printed, so a bad item leaves its card partly filled
        // rather than stopping the list.
        try {
            holder.itvClientInfo.setTitle(item.getName());

            holder.itvCode.setValue(holder.itemView.getContext().getResources().getString(R.string.customer_code),item.getCode());
            holder.itvName.setValue(holder.itemView.getContext().getResources().getString(R.string.customer_name),item.getName());
            // The department is not shown raw; it is passed through the app-wide getManageMessage
            // lookup first.
            holder.itvdept.setValue(holder.itemView.getContext().getResources().getString(R.string.customer_department), MyApp.getInstance().getManageMessage(item.getDept()));
            holder.itvcontractPerson.setValue(holder.itemView.getContext().getResources().getString(R.string.contacts),item.getContractPerson());
            holder.itvphone.setValue(holder.itemView.getContext().getResources().getString(R.string.admin_phone_title),item.getPhone());


            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every row and created on first use in showPopupWindow.
     */
    private PopMenu popMenu;

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final ItemTextView itvClientInfo;

        private final ImageView ivMore;

        private final ItemTextView itvCode;
        private final ItemTextView itvName;
        private final ItemTextView itvdept;
        private final ItemTextView itvcontractPerson;
        private final ItemTextView itvphone;


        public Holder(View itemView) {
            super(itemView);
            itvClientInfo = (ItemTextView) itemView.findViewById(R.id.itv_client_info);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            itvCode=(ItemTextView)itemView.findViewById(R.id.itv_code);
            itvName=(ItemTextView)itemView.findViewById(R.id.itv_name);
            itvdept=(ItemTextView)itemView.findViewById(R.id.itv_dept);
            itvcontractPerson=(ItemTextView)itemView.findViewById(R.id.itv_contractPerson);
            itvphone=(ItemTextView)itemView.findViewById(R.id.itv_phone);
            itemView.setOnClickListener(this);

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back when the holder is no longer tied to an item, for
                    // example while the list is being changed; reading mList with it would use an
                    // invalid index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Customer customer = mList.get(position);
                    showPopupWindow(v, customer);
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if(listener!=null && position!=RecyclerView.NO_POSITION){
                Customer customer = mList.get(position);
                // A tap on the row itself edits, whatever the menu chose before.
                customer.setMenuIndex(0);
                listener.onMyItemClick(customer);
            }
        }
    }

    /**
     * Menu items are added in the order edit, then delete, so the clicked position is 0 for edit
     * and 1 for delete. That number is stored as the customer's menu index before the listener
     * runs.
     */
    private void showPopupWindow(View anchor, final Customer client) {
        if(popMenu == null){
            popMenu = new PopMenu(anchor.getContext(), R.dimen.popmenu_height_2);
            popMenu.addItem(new PopMenu.Item(anchor.getContext().getResources().getString(R.string.edit), -1));
            popMenu.addItem(new PopMenu.Item(anchor.getContext().getResources().getString(R.string.delete), -1));
        }

        // Rebound on each call because the menu is shared; without it a choice would act on the
        // customer whose row opened the menu first.
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                client.setMenuIndex(position);
                if(listener!=null) {
                    listener.onMyItemClick(client);
                }
                popMenu.dismiss();
            }
        });
        // Tapping the same more icon again while the menu is open closes it instead of opening it
        // a second time.
        if(popMenu.isShowing()){
            popMenu.dismiss();
        }else{
            popMenu.showAsDropDown(anchor);
        }
    }
}
