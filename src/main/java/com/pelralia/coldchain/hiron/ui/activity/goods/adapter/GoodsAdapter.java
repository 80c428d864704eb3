/*
 * Lists goods with two counters per row, one for stock quantity and one for order quantity, and
 * writes each count straight back into the Goods objects it holds. Every order-quantity change
 * recomputes the whole order total and passes it to an OnTotalPricesListener. Callers therefore
 * read edited quantities through getItemList, not from the rows.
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
import com.pelralia.coldchain.hiron.widget.ItemGoodsCounter;
import com.pelralia.coldchain.hiron.widget.ItemGoodsCounterBlue;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder>{

    /**
     * Holds the same Goods objects the caller passed in, so counter edits change the caller's
     * objects, not copies.
     */
    private ArrayList<Goods> itemList = new ArrayList();
    private Context context;


    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        itemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers see counter edits and can change the rows'
     * backing data.
     */
    public ArrayList<Goods> getItemList(){
        return itemList;
    }

    public void addData(List<Goods> data) {
        // Replaces the contents instead of appending; null leaves the list empty.
        itemList.clear();
        if (data != null)
            itemList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.tvName.setText(itemList.get(position).getProductName());
        holder.tvPrice.setText(context.getString(R.string.unit_rp)+ PriceUtil.INSTANCE.format(itemList.get(position).getSellingPrice()));
        holder.tvSize.setText(itemList.get(position).getProductStandard() + context.getString(R.string.box));
        // The counters carry the row position and pass it back in their callbacks, so a recycled
        // holder edits the goods now bound to it, not the one it showed before.
        holder.currentGoods.position = position;
        holder.addGoods.position = position;
        holder.currentGoods.setCounts(itemList.get(position).getStockNum());
        holder.addGoods.setCounts(itemList.get(position).getOrderNum());
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + itemList.get(position).getProductImage())
                .asBitmap()
                .placeholder(R.mipmap.picture_160)
                .error(R.mipmap.picture_160)
                .into(holder.imageView);

        // Each bind replaces the previous listener. After storing the count it sums orderNum times
        // sellingPrice over all goods: ordering 2 at 5 and 1 at 3 gives 13.
        holder.addGoods.setOnCountChangeListener(new ItemGoodsCounterBlue.OnCountChangeListener() {
            public void onCountChange(int count, int position) {
                itemList.get(position).setOrderNum(count);

                int totalPrices = 0;
                for (Goods goods : itemList) {
                    totalPrices += (goods.getOrderNum() * goods.getSellingPrice());
                }
                if (onTotalPricesListener != null)
                    onTotalPricesListener.onTotalPrices(totalPrices);
            }
        });

        holder.currentGoods.setOnCountChangeListener(new ItemGoodsCounter.OnCountChangeListener() {
            public void onCountChange(int count, int position) {
                // Stock changes only update the goods and do not recompute the total.
                itemList.get(position).setStockNum(count);
            }
        });
    }


    @Override
    public int getItemCount() {
        return itemList.isEmpty() ? 0 : itemList.size();
    }


    protected class Holder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvSize;
        private final ImageView imageView;
        private final ItemGoodsCounter currentGoods;
        private final ItemGoodsCounterBlue addGoods;


        public Holder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            currentGoods = (ItemGoodsCounter) itemView.findViewById(R.id.current_inventory_num);
            addGoods = (ItemGoodsCounterBlue) itemView.findViewById(R.id.add_inventory_num);
        }
    }

    private OnTotalPricesListener onTotalPricesListener;

    /**
     * A null argument is ignored, so once a listener is set this method cannot clear it.
     */
    public void setOnTotalPricesListener(OnTotalPricesListener onTotalPricesListener) {
        if (onTotalPricesListener != null)
            this.onTotalPricesListener = onTotalPricesListener;
    }

    public interface OnTotalPricesListener {
        void onTotalPrices(int totalPrices);
    }

}
