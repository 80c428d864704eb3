package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障相关图片
 */
public class AddSixPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX_COUNT = 6;
    private final ArrayList<Photo> list;
    private final ArrayList<String> title;
    private PhotoListener photoListener;
    private boolean addAble = true;

    public AddSixPhotoAdapter(PhotoListener userInfo) {
        photoListener = userInfo;
        list = new ArrayList<>();
        title = new ArrayList<>();
    }

    public void addData(Photo photo) {
        if (photo == null || TextUtils.isEmpty(photo.getPhotoPath())) {
            return;
        }
        if (list.size() >= MAX_COUNT) return;
        list.add(photo);
        notifyDataSetChanged();
    }

    public ArrayList<Photo> getData() {
        return list;
    }

    public void refreshData(List<Photo> photos,List<String> titles) {
        if (photos == null || photos.size() > MAX_COUNT) {
            return;
        }
        this.list.clear();
        this.title.clear();
        this.list.addAll(photos);
        this.title.addAll(titles);
        notifyDataSetChanged();
    }

    public void setAddAble(boolean addAble) {
        this.addAble = addAble;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= list.size()) return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo2, parent, false));
        } else return new AddHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder && position < title.size()) {
            ((Holder)holder).textView.setText(title.get(position));
        }
        try {
            if (holder instanceof Holder) {
                final Photo photo = list.get(position);
                Context context = holder.itemView.getContext();
                final int imageViewWidth = (int) context.getResources().getDimension(R.dimen.image_width);
                final int imageViewHeight = (int) context.getResources().getDimension(R.dimen.image_height);
                final ImageView imageView = ((Holder) holder).ivPhoto;
                if (((Holder) holder).photoTarget != null) {
                    Glide.clear(((Holder) holder).photoTarget);
                }
                ((Holder) holder).photoTarget = Glide.with(context)
                        .load(photo.getPhotoPath())
                        .asBitmap()
                        .placeholder(R.mipmap.picture_160)
                        .error(R.mipmap.picture_160)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                imageView.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                imageView.setImageDrawable(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                int w, h;
                                w = bitmap.getWidth();
                                h = bitmap.getHeight();
                                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                if (w > h) {
                                    h = (h * imageViewWidth) / w;
                                    w = imageViewWidth;
                                } else {
                                    w = (w * imageViewHeight) / h;
                                    h = imageViewHeight;
                                }
                                lp.height = h;
                                lp.width = w;
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                ((Holder) holder).ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (photoListener != null) {
                            photoListener.showPhoto(photo, position);
                        }
                    }
                });
            } else {
                ((AddHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (photoListener != null) {
                            photoListener.takeAPhoto();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isFull(Context context) {
        if (list.size() >= MAX_COUNT) {
            Toast.makeText(context, String.format(context.getResources().getString(R.string.most_photos), String.valueOf(MAX_COUNT)), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (!addAble) return list.size();
        return list.size() < MAX_COUNT ? list.size() + 1 : list.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView ivPhoto;
        private final TextView textView;
        private SimpleTarget<Bitmap> photoTarget;

        private Holder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            textView = (TextView) itemView.findViewById(R.id.text1);
        }
    }

    private class AddHolder extends RecyclerView.ViewHolder {

        private AddHolder(View itemView) {
            super(itemView);
        }
    }

    public interface PhotoListener {
        void takeAPhoto();

        void showPhoto(Photo photo, int position);
    }
}
