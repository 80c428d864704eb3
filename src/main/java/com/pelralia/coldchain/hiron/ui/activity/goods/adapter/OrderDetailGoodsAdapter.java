/*
 * Shows a read-only preview of an order's goods. Each row shows the name, price, package size,
 * stock count, order count and product image. addData swaps in a new list and redraws all rows,
 * and nothing in the rows changes the data.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Goods;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示订单中的商品 list 预览
 */
public class OrderDetailGoodsAdapter extends RecyclerView.Adapter<OrderDetailGoodsAdapter.Holder> {

    /**
     * Stores references to the caller's Goods objects and is refilled completely by each addData
     * call.
     */
    private ArrayList<Goods> itemList = new ArrayList();
    private Context context;

    public OrderDetailGoodsAdapter(Context context) {
        this.context = context;
    }


    public void addData(List<Goods> data) {
        // Replaces the contents instead of appending; a null list leaves the preview empty.
        itemList.clear();
        if (data != null)
            itemList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.tvName.setText(itemList.get(position).getProductName());
        holder.tvPrice.setText(context.getString(R.string.unit_rp)+PriceUtil.INSTANCE.format(itemList.get(position).getSellingPrice()));
        holder.tvSize.setText(itemList.get(position).getProductStandard() + context.getString(R.string.box));
        // Concatenating with "" turns the number into text, because an int passed to setText would
        // be read as a string resource id.
        holder.tvInventoryNum.setText(""+itemList.get(position).getStockNum());
        // A zero order count shows as blank. Any other count gets a "*" prefix, so 3 becomes "*3".
        holder.tvOrderNum.setText(itemList.get(position).getOrderNum() == 0 ? "" : "*" + itemList.get(position).getOrderNum());

        // The image URL is a fixed prefix plus the product's file name. The placeholder shows
        // while the image loads and also when loading fails.
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + itemList.get(position).getProductImage())
                .asBitmap()
                .placeholder(R.mipmap.picture_160)
                .error(R.mipmap.picture_160)
                .into(holder.imageView);

    }


    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0.
        return itemList.isEmpty() ? 0 : itemList.size();
    }


    protected class Holder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvSize;
        private final ImageView imageView;
        private final TextView tvInventoryNum;
        private final TextView tvOrderNum;


        public Holder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            tvInventoryNum = (TextView) itemView.findViewById(R.id.tv_inventory_num);
            tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);

        }
    }
}
