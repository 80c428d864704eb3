/*
 * Three fixed photo slots from three_photo_view, each an ImageView backed by the same index in a
 * list of three Photo entries that start as null. Tapping a slot stores its index in clickInt and
 * passes that slot's current photo and index to PhotoClickListener. The caller later passes the
 * result to putTakePhotoInto, which fills whichever slot was tapped last, so calls must follow
 * that tap order. photoIsAlltake is true only when no slot holds null. setShowContentForPolling
 * and setNetWork change the captions and sample images beside the slots.
 */
package com.pelralia.coldchain.hiron.widget;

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

public class ItemThreePhotoView extends RelativeLayout {

    /**
     * Entry i holds the photo for slot i, and null marks an empty slot.
     */
    private ArrayList<Photo> takedPhotosList = new ArrayList<>();
    /**
     * Holds the three slot ImageViews in the same order as takedPhotosList.
     */
    private ArrayList<View> emptyPhotoList = new ArrayList<>();
    private PhotoClickListener photoClickListener;
    private TextView desTv;
    /**
     * Index of the slot tapped last; it is 0 before any tap, so putTakePhotoInto called earlier
     * fills the first slot.
     */
    private int clickInt = 0;

    public ItemThreePhotoView(Context context) {
        this(context, null);
    }

    public ItemThreePhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initPhotos();
    }

    private void init() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.three_photo_view, this, true);
        desTv = (TextView) view.findViewById(R.id.tv_desc);
        // Exactly three nulls are added so that set(clickInt, ...) stays in range for the slot
        // indexes 0 to 2.
        takedPhotosList.clear();
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        takedPhotosList.add(null);
        emptyPhotoList.clear();
        emptyPhotoList.add(view.findViewById(R.id.photo1));
        emptyPhotoList.add(view.findViewById(R.id.photo2));
        emptyPhotoList.add(view.findViewById(R.id.photo3));
    }

    private void initPhotos() {
        for (int i = 0; i < emptyPhotoList.size(); i++) {
            // Each slot's listener captures its own final index, so slot i always reports index i.
            final Integer index = new Integer(i);
            emptyPhotoList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Photo photo = takedPhotosList.get(index);
                    clickInt = index;
                    if (photoClickListener != null)
                        photoClickListener.onClick(photo, index);
                }
            });
        }
    }

    /**
     * Returns the live list itself, so changes the caller makes to it also affect photoIsAlltake
     * and later callbacks.
     */
    public ArrayList<Photo> getPhoto() {
        return this.takedPhotosList;
    }


    public void putTakePhotoInto(Photo photo) {
        // A null photo empties the slot again and puts back the add icon.
        takedPhotosList.set(clickInt, photo);
        ImageView v = (ImageView) emptyPhotoList.get(clickInt);
        if (photo == null) {
            v.setImageResource(R.mipmap.icon_add_photo);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), photo.getPhotoPath());
            // Glide loads the image from the photo's path, showing picture_160 while it loads and
            // if loading fails.
            Glide.with(getContext()).load(photo.getPhotoPath()).placeholder(R.mipmap.picture_160).error(R.mipmap.picture_160).into(v);
        }
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public interface PhotoClickListener {
        void onClick(Photo photo, int index);
    }

    public void setShowContentForPolling(){
        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        TextView text3 = (TextView) findViewById(R.id.text3);
        ImageView demoPhoto1 = (ImageView) findViewById(R.id.demoPhoto1);
        ImageView demoPhoto2 = (ImageView) findViewById(R.id.demoPhoto2);
        ImageView demoPhoto3 = (ImageView) findViewById(R.id.demoPhoto3);
        text1.setText(R.string.outlet_photo2);
        text2.setText(R.string.product_photo2);
        text3.setText(R.string.posm_photo2);
        demoPhoto1.setImageResource(R.drawable.demo_outlet2);
        demoPhoto2.setImageResource(R.drawable.demo_produce2);
        demoPhoto3.setImageResource(R.drawable.demo_posm2);
    }
    public void setNetWork(){
        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        TextView text3 = (TextView) findViewById(R.id.text3);
        ImageView demoPhoto1 = (ImageView) findViewById(R.id.demoPhoto1);
        ImageView demoPhoto2 = (ImageView) findViewById(R.id.demoPhoto2);
        ImageView demoPhoto3 = (ImageView) findViewById(R.id.demoPhoto3);
        text1.setText(R.string.outlet_facade);
        text2.setText(R.string.resort);
        text3.setText(R.string.resort_freezer);
        demoPhoto1.setImageResource(R.mipmap.competitor_fornt_view_of_outlet_photos);
        demoPhoto2.setImageResource(R.mipmap.competitor_product_photo);
        demoPhoto3.setImageResource(R.mipmap.competitor_freezer);
    }

    public Boolean photoIsAlltake(){
        // For example, slots [photo, null, photo] give false, and three photos give true.
        return !takedPhotosList.contains(null);
    }


    public void setDes(String content){
        // Sets the description text that was found during inflation.
        desTv.setText(content);
    }
}
