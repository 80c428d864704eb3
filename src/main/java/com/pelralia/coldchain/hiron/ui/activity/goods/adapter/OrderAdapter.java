/*
 * Binds GoodOrder rows for one order status, each with a picture strip, and turns row taps and the
 * row's more button into one item-click callback that carries a menu index. A row tap sends index
 * -1. The more button opens a PopMenu whose entries depend on the status and on permission flags
 * from UserInfoSp, and the chosen entry's text is mapped back to index 0, 1 or 2 before the same
 * callback fires. The row list mList and the click listener come from
 * BaseRefreshAndLoadMoreAdapter.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;
import com.pelralia.coldchain.hiron.widget.PopMenu;

import java.util.Date;

public class OrderAdapter extends BaseRefreshAndLoadMoreAdapter<GoodOrder,OrderAdapter.Holder> {

    /**
     * Fixed for the adapter's lifetime, so every row shares the same menu and the same more-button
     * visibility.
     */
    private int orderStatus;
    /**
     * Built on the first more-button tap and reused for every row afterwards, so the permission
     * flags are read only when it is first built.
     */
    private PopMenu popMenu;
    private Context context;

    public OrderAdapter(Context context, int orderStatus) {
        this.context = context;
        this.orderStatus = orderStatus;
    }

    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    protected void onBindItemView(Holder holder, GoodOrder itemData, int position) {
        // Any exception while binding is printed and the row's time, content, price and pictures
        // are cleared. A null image list, for example, fails at the content line.
        try {
            holder.outletName.setTitle(itemData.getOutletsName());
            holder.orderTime.setText(context.getString(R.string._order_time) + DateUtil.toString(new Date(itemData.getOrderTime()), DateUtil.yMd));
            // The count slot takes the size of the image list. The accessories slot gets the "no"
            // text for a null or empty array and the "yes" text otherwise.
            String content = String.format(context.getString(R.string.total_num__accessories), itemData.getImages().size(), (itemData.getAccessories() == null || itemData.getAccessories().length <= 0) ? context.getString(R.string.accessories_no) : context.getString(R.string.accessories_yes));
            holder.orderContent.setText(content);
            holder.totalPrive.setText(context.getString(R.string.unit_rp)+ PriceUtil.INSTANCE.format(itemData.getTotalPrice()));
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Each bind installs a new horizontal layout manager and a new OrderPicAdapter on the
            // nested list, so a recycled row does not keep the previous order's pictures.
            holder.recyclerView.setLayoutManager(mLayoutManager);
            OrderPicAdapter orderPicAdapter = new OrderPicAdapter(context, itemData.getImages());
            holder.recyclerView.setAdapter(orderPicAdapter);
            // Status 2 has no menu actions, so its more button is hidden; other statuses keep the
            // button as inflated.
            if (orderStatus == 2)
                holder.more.setVisibility(View.GONE);
            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
            holder.orderTime.setText("");
            holder.orderContent.setText("");
            holder.totalPrive.setText("");
            holder.recyclerView.setAdapter(null);
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView outletName;
        private final TextView orderTime;
        private final ImageView more;
        private final RecyclerView recyclerView;
        private final TextView orderContent;
        private final TextView totalPrive;


        public Holder(View itemView) {
            super(itemView);

            outletName = (ItemTextView) itemView.findViewById(R.id.itv_outlet_name);
            orderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            more = (ImageView) itemView.findViewById(R.id.iv_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            orderContent = (TextView) itemView.findViewById(R.id.tv_order_content);
            totalPrive = (TextView) itemView.findViewById(R.id.tv_total_price);
            itemView.setOnClickListener(this);
            more.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            // Ignores taps that arrive while the row has no adapter position, such as during a
            // removal.
            if (position == RecyclerView.NO_POSITION) return;
            if (v.getId() == R.id.iv_more) {
                showPopupWindow(v, mList.get(position));
            } else if (listener != null) {
                ViewAnimationUtil.clickAnim(v, null);
                GoodOrder goodOrder = mList.get(position);
                // Overwrites any index left by an earlier menu choice, so the activity handles
                // this as a plain row tap.
                goodOrder.setMenuIndex(-1);
                listener.onMyItemClick(goodOrder);
            }
        }
    }

    private void showPopupWindow(View anchor, final GoodOrder goodOrder) {
        //点击弹出功能列表
        if (popMenu == null) {
            // Status 0 lists edit, lock and revoke, each only when its permission flag is set.
            // Status 1 lists unlock, and any other status gets an empty menu. Status 0 uses
            // popmenu_height and the others use popmenu_height_1.
            if (orderStatus == 0) {
                popMenu = new PopMenu(anchor.getContext(), R.dimen.popmenu_height);
                //加入无锁状态功能菜单
                if (UserInfoSp.getInstance().getApporderupdate()){
                    popMenu.addItem(new PopMenu.Item(anchor.getContext().getResources().getString(R.string.edit), -1));
                }
                if (UserInfoSp.getInstance().getApporderlock()){
                    popMenu.addItem(new PopMenu.Item(anchor.getContext().getResources().getString(R.string.lock), -1));
                }
                if (UserInfoSp.getInstance().getApporderrevocation()){
                    popMenu.addItem(new PopMenu.Item(anchor.getContext().getResources().getString(R.string.chexiao), -1));
                }
            } else if (orderStatus == 1) {
                popMenu = new PopMenu(anchor.getContext(), R.dimen.popmenu_height_1);
                popMenu.addItem(new PopMenu.Item(anchor.getContext().getResources().getString(R.string.unlocked), -1));
            } else {
                popMenu = new PopMenu(anchor.getContext(), R.dimen.popmenu_height_1);
            }
        }


        // Set again on every tap so the handler captures the order whose button was tapped,
        // because the menu is shared across rows.
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Items are matched by their displayed text, so these string resources must match
                // the ones used when the items were added. Edit and unlock both map to 0, and text
                // matching none of them leaves the order's previous index unchanged.
                if (context.getString(R.string.edit).equals(popMenu.getItemList().get(index).text)||context.getString(R.string.unlocked).equals(popMenu.getItemList().get(index).text))
                    goodOrder.setMenuIndex(0);
                if (context.getString(R.string.lock).equals(popMenu.getItemList().get(index).text))
                    goodOrder.setMenuIndex(1);
                if (context.getString(R.string.chexiao).equals(popMenu.getItemList().get(index).text))
                    goodOrder.setMenuIndex(2);
                if (listener != null)
                    listener.onMyItemClick(goodOrder);
                popMenu.dismiss();
            }
        });
        // Tapping a more button while the menu is open only closes it.
        if (popMenu.isShowing())
            popMenu.dismiss();
        else
            popMenu.showAsDropDown(anchor);
    }
}
