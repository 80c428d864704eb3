/*
 * Shows photos one per row, loading each path through Glide straight into the row's image view,
 * with the same placeholder drawn while loading and on error. addData appends one photo and
 * setData replaces them all, and each call redraws the whole list. Rows have a single view type,
 * and no taps are handled here.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BigPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Photo> list;

    public BigPhotoAdapter() {
        list = new ArrayList<>();
    }

    /**
     * Skips null photos and photos with an empty path; unlike the add adapter, there is no cap on
     * count.
     */
    public void addData(Photo data) {
        if (data == null || TextUtils.isEmpty(data.getPhotoPath())) return;
        list.add(data);
        notifyDataSetChanged();
    }

    /**
     * A null argument just clears the list.
     */
    public void setData(ArrayList<Photo> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself.
     */
    public ArrayList<Photo> getData() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row uses the single holder built below.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final Photo data = list.get(position);
            // Loading into the ImageView directly lets Glide tie the request to that view, so a
            // recycled row does not keep an earlier photo's load.
            Glide.with(holder.itemView.getContext())
                    .load(data.getPhotoPath())
                    .asBitmap()
                    .placeholder(R.mipmap.pic_252)
                    .error(R.mipmap.pic_252)
                    .into(((Holder) holder).ivPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView ivPhoto;

        private Holder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
