/*
 * Shows six photo slots under a caption and tracks which photo fills each slot. takedPhotosList
 * and emptyPhotoList run in parallel: index i of one is the photo for the view at index i of the
 * other, and null means the slot is empty. A tap on a slot records it as the current slot and
 * tells the listener. The host then calls putTakePhotoInto, which fills whichever slot was tapped
 * last. photoIsAlltake reports whether all six slots hold a photo.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ItemSixPhotoView extends RelativeLayout {
    private TextView desTv;
    private PhotoClickListener photoClickListener;
    /**
     * The slot that putTakePhotoInto writes to; it stays 0 until a slot is tapped, so a put before
     * any tap fills the first slot.
     */
    private int clickInt = 0;
    private ArrayList<Photo> takedPhotosList = new ArrayList<>();
    private ArrayList<View> emptyPhotoList = new ArrayList<>();

    public ItemSixPhotoView(Context context) {
        this(context,null);
    }

    public ItemSixPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init must run before initPhotos, which attaches a listener to each view that init
        // collected.
        init();
        initPhotos();
    }
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.six_photo_view, this, true);
        desTv = view.findViewById(R.id.tv_desc);
        takedPhotosList.clear();
        // Six null placeholders let set(index, photo) work for each slot and let contains(null)
        // mean that some slot is still empty.
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        emptyPhotoList.clear();
        emptyPhotoList.add(view.findViewById(R.id.photo1));
        emptyPhotoList.add(view.findViewById(R.id.photo2));
        emptyPhotoList.add(view.findViewById(R.id.photo3));
        emptyPhotoList.add(view.findViewById(R.id.photo4));
        emptyPhotoList.add(view.findViewById(R.id.photo5));
        emptyPhotoList.add(view.findViewById(R.id.photo6));

    }

    private void initPhotos(){
        for(int i = 0;i < emptyPhotoList.size();i++){
            // A per-iteration copy lets each listener keep its own slot index.
            final int index = new Integer(i);
            emptyPhotoList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Photo photo = takedPhotosList.get(index);
                    clickInt = index;
                    if (photoClickListener != null) {
                        // photo is null when the slot is still empty, so the listener can tell an
                        // empty slot from a filled one.
                        photoClickListener.onClick(photo,index);
                    }
                }
            });
        }
    }

    /**
     * Returns the live list, nulls included, not a copy.
     */
    public ArrayList<Photo> getPhoto() {
        return takedPhotosList;
    }

    public void putTakePhotoInto(Photo photo) {
        takedPhotosList.set(clickInt, photo);
        // Each slot view is cast to ImageView, so photo1 to photo6 in the layout must be
        // ImageViews.
        ImageView imageView = (ImageView) emptyPhotoList.get(clickInt);
        if (photo == null) {
            // Passing null resets the slot to the add-photo icon, and photoIsAlltake turns false
            // again.
            imageView.setImageResource(R.mipmap.icon_add_photo);
        } else {
            new File(Environment.getExternalStorageDirectory(), photo.getPhotoPath());
            Glide.with(getContext()).load(photo.getPhotoPath())
                    .placeholder(R.mipmap.picture_160)
                    .error(R.mipmap.picture_160)
                    .into(imageView);
        }
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public interface PhotoClickListener {
        void onClick(Photo takedPhoto,int index);
    }

    public Boolean photoIsAlltake(){
        return !takedPhotosList.contains(null);
    }

    public void setDes(String des) {
        desTv.setText(des);
    }
}
