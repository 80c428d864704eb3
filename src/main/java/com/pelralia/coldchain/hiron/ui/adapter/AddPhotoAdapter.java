/*
 * Shows up to six photos followed by an "add" tile while there is room for more. Callers fill the
 * list with addData or refreshData. getItemCount adds one extra position when addAble is set and
 * fewer than six photos are held, and getItemViewType maps that position to type 1, which
 * onCreateViewHolder inflates as the add tile. Taps go to PhotoListener: the add tile calls
 * takeAPhoto and a photo calls showPhoto with its position. isFull lets callers check the cap and
 * shows a toast when it is reached.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cap on stored photos; addData and isFull check it, and getItemCount drops the add tile once
     * it is reached, while refreshData checks its own literal 6.
     */
    private static final int MAX_COUNT = 6;

    /**
     * getData hands out this same instance, not a copy.
     */
    private final ArrayList<Photo> list;

    /**
     * When false, getItemCount leaves out the add tile; setAddAble does not call
     * notifyDataSetChanged, so the change shows only on the next notify or rebind.
     */
    private boolean addAble = true;

    private PhotoListener photoListener;

    /**
     * Receives taps from bound rows; when no listener is set, both calls are skipped.
     */
    public interface PhotoListener {
        void takeAPhoto();

        void showPhoto(Photo data, int position);
    }

    public AddPhotoAdapter(PhotoListener photoListener) {
        this.photoListener = photoListener;
        list = new ArrayList<>();
    }

    /**
     * Silently drops null photos, photos with an empty path and anything past MAX_COUNT; with six
     * photos held, a seventh is ignored.
     */
    public void addData(Photo data) {
        if (data == null || TextUtils.isEmpty(data.getPhotoPath())) return;
        if (list.size() >= MAX_COUNT) return;
        list.add(data);
        notifyDataSetChanged();
    }

    public ArrayList<Photo> getData() {
        return list;
    }

    /**
     * A null list or one with more than six entries leaves the current photos untouched; an empty
     * list clears them.
     */
    public void refreshData(List<Photo> list) {
        if (list == null || list.size() > 6) return;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setAddAble(boolean addAble) {
        this.addAble = addAble;
    }

    // positions past the photos show the "add" button
    @Override
    public int getItemViewType(int position) {
        // With three photos, positions 0 to 2 are photos and position 3 is the add tile.
        if (position >= list.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
        } else {
            return new AddHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof Holder) {
                // Photos come before the add tile, so an adapter position of type 0 is also a list
                // index.
                final Photo photo = list.get(position);
                final Context context = holder.itemView.getContext();

                // Box that the loaded bitmap is scaled into; the cast to int drops any fractional
                // pixel.
                final int imageViewWidth = (int) context.getResources().getDimension(R.dimen.image_width);
                final int imageViewHeight = (int) context.getResources().getDimension(R.dimen.image_height);

                final ImageView imageView = ((Holder) holder).ivPhoto;

                // The bitmap is loaded at its original size so the callback sees the real aspect
                // ratio before sizing the view. A load still running for this row is cancelled
                // first.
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
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int bmpWidth = resource.getWidth();
                                int bmpHeight = resource.getHeight();

                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                // Landscape bitmaps take the full box width and scale the height,
                                // and the rest (squares included) take the full box height and
                                // scale the width. With a width of 100 and a 400x300 bitmap, the
                                // height becomes 100 * 300 / 400 = 75, and integer division
                                // truncates.
                                if (bmpWidth > bmpHeight) {
                                    layoutParams.height = imageViewWidth * bmpHeight / bmpWidth;
                                    layoutParams.width = imageViewWidth;
                                } else {
                                    layoutParams.width = imageViewHeight * bmpWidth / bmpHeight;
                                    layoutParams.height = imageViewHeight;
                                }
                                imageView.setImageBitmap(resource);
                            }
                        });

                ((Holder) holder).ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != photoListener) {
                            // The position is captured when the row is bound, not read again at
                            // tap time.
                            photoListener.showPhoto(photo, position);
                        }
                    }
                });

            } else {
                ((AddHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != photoListener) {
                            photoListener.takeAPhoto();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever it last showed.
            e.printStackTrace();
        }
    }

    /**
     * When the list is at the cap, shows the most_photos string with "6" substituted and returns
     * true; otherwise returns false with no toast.
     */
    public boolean isFull(Context context) {
        if (list.size() >= MAX_COUNT) {
            String tips = String.format(context.getResources().getString(R.string.most_photos),  String.valueOf(MAX_COUNT));
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        if (!addAble) {
            return list.size();
        } else {
            // Four photos give 5 items (photos plus the add tile); six photos give 6, with no add
            // tile.
            return list.size() < MAX_COUNT ? list.size() + 1 : list.size();
        }
    }

    private class AddHolder extends RecyclerView.ViewHolder {

        private AddHolder(View itemView) {
            super(itemView);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView ivPhoto;
        /**
         * Latest Glide request for this row, kept so a recycled holder can clear it before a new
         * photo loads.
         */
        private SimpleTarget<Bitmap> photoTarget;

        private Holder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
