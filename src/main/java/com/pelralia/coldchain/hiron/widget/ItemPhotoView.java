/*
 * Titled photo strip that inflates photo_view and shows photos in a horizontal RecyclerView
 * through AddPhotoAdapter, while serving as that adapter's PhotoListener. A tap on a photo goes to
 * PhotoClickListener with the adapter's whole list and the tapped index. A tap on the add tile
 * opens a two-choice dialog that leads to AddPhotoListener's camera or album callback. The caller
 * adds the resulting photos through addPhoto or setPhotos and reads them back with getPhoto.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.adapter.AddPhotoAdapter;
import com.pelralia.coldchain.hiron.widget.dialog.VerticalChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class ItemPhotoView extends RelativeLayout implements AddPhotoAdapter.PhotoListener{
    private PhotoClickListener photoClickListener;
    private AddPhotoAdapter photoAdapter;
    private AddPhotoListener listener;

    public ItemPhotoView(Context context) {
        this(context, null);
    }

    public ItemPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initPhotos looks up the RecyclerView inside it.
        init();
        initPhotos();
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener){
        this.photoClickListener = photoClickListener;
    }

    public void setEnable(boolean enable){
        // Enabling shows the description and lets the adapter offer adding; disabling hides the
        // description but keeps its space, because INVISIBLE is used.
        findViewById(R.id.tv_desc).setVisibility(enable?VISIBLE:INVISIBLE);
        photoAdapter.setAddAble(enable);
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.photo_view, this, true);
    }

    public void setHeader(int resId){
        TextView tvHeader = (TextView) findViewById(R.id.tv_header);
        tvHeader.setText(resId);
    }

    private void initPhotos(){
        RecyclerView rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        // Photos scroll horizontally in their natural order (reverseLayout is false).
        rvPhoto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new AddPhotoAdapter(this);
        rvPhoto.setAdapter(photoAdapter);
    }

    public void addPhoto(Photo photo){
        if(photoAdapter != null) photoAdapter.addData(photo);
    }

    public void setPhotos(List<Photo> photos){
        if(photoAdapter != null) photoAdapter.refreshData(photos);
    }

    public List<Photo> getPhoto(){
        if(photoAdapter != null) return photoAdapter.getData();
        return null;
    }

    @Override
    public void showPhoto(Photo photo, int position) {
        // The full adapter list is sent with the index, not just the tapped photo, so the receiver
        // can page through every photo.
        if(photoClickListener != null) photoClickListener.onClick(photoAdapter.getData(), position);
    }

    @Override
    public void takeAPhoto() {
        VerticalChooseDialog dialog = new VerticalChooseDialog(getContext());
        dialog.setCallback(new VerticalChooseDialog.OnChooseCallback() {
            @Override
            public void call1() {
                // The camera callback runs only when a listener is set and the adapter reports it
                // is not full.
                if (listener != null && !photoAdapter.isFull(getContext())) {
                    listener.catchPhoto();
                }
            }

            @Override
            public void call2() {
                // The album callback is forwarded whenever a listener is set.
                if (listener != null) {
                    listener.fromAlbum();
                }
            }
        });
        // call1 leads to catchPhoto and call2 to fromAlbum, and the labels are passed in that same
        // order.
        dialog.show(getContext().getString(R.string.catch_photo), getResources().getString(R.string.from_album));

    }

    public void setAddPhotoListener(AddPhotoListener listener){
        this.listener = listener;
    }

    public interface AddPhotoListener{

        void catchPhoto();

        void fromAlbum();
    }

    public interface PhotoClickListener{
        void onClick(ArrayList<Photo> photoList, int index);
    }
}
