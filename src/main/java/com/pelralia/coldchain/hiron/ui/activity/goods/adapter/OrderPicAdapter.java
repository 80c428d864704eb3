/*
 * Shows a horizontal strip of order pictures. Each file name from the caller's list is loaded
 * through Glide, with a placeholder shown while loading and on failure.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class OrderPicAdapter extends RecyclerView.Adapter<OrderPicAdapter.Holder> {

    /**
     * Kept by reference, not copied, so changes to the caller's list are read at the next count or
     * bind. It must not be null, because getItemCount reads it directly.
     */
    private ArrayList<String> picList;
    private Context context;

    public OrderPicAdapter(Context context, ArrayList<String> picList) {
        this.picList = picList;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context)
                .load("http://images.example/UploadedFile/" + picList.get(position))
                .asBitmap()
                .placeholder(R.mipmap.picture_160)
                .error(R.mipmap.picture_160)
                .into(holder.imageView);
    }


    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list shows no pictures.
        return picList.isEmpty() ? 0 : picList.size();
    }


    protected class Holder extends RecyclerView.ViewHolder {

        private final ImageView imageView;


        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }
}
