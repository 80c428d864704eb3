package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.widget.dialog.VerticalChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class ItemPhotoView extends RelativeLayout implements AddSixPhotoAdapter.PhotoListener{

    private AddSixPhotoAdapter photoAdapter;
    private com.pelralia.coldchain.hiron.widget.ItemPhotoView.AddPhotoListener listener;
    private com.pelralia.coldchain.hiron.widget.ItemPhotoView.PhotoClickListener photoClickListener;

    public ItemPhotoView(Context context) {
        this(context, null);
    }

    public ItemPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initPhotos();
    }

    public void setPhotoClickListener(com.pelralia.coldchain.hiron.widget.ItemPhotoView.PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setEnable(boolean enable){
        findViewById(R.id.tv_desc).setVisibility(enable ? VISIBLE : INVISIBLE);
        photoAdapter.setAddAble(enable);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.photo_view, this, true);
    }

    public void setHeader(int res) {
        TextView headerView = (TextView) findViewById(R.id.tv_header);
        headerView.setText(res);
    }

    private void initPhotos() {
        RecyclerView photoView = (RecyclerView) findViewById(R.id.rv_photo);
        photoView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new AddSixPhotoAdapter(this);
        photoView.setAdapter(photoAdapter);
    }

    public void addPhoto(Photo photo) {
        if (photoAdapter != null) {
            photoAdapter.addData(photo);
        }
    }
    public void setPhotos(List<Photo> photos,List<String> titles){
        if (photoAdapter != null){
            photoAdapter.refreshData(photos,titles);
        }
    }
    public List<Photo> getPhoto(){
        if (photoAdapter != null) {
            return photoAdapter.getData();
        }
        return null;
    }

    @Override
    public void showPhoto(Photo photo, int position) {
        if (photoClickListener != null) {
            photoClickListener.onClick(photoAdapter.getData(), position);
        }
    }

    @Override
    public void takeAPhoto() {
        VerticalChooseDialog verticalChooseDialog = new VerticalChooseDialog(getContext());
        verticalChooseDialog.setCallback(new VerticalChooseDialog.OnChooseCallback() {
            @Override
            public void call1() {
                if (listener != null && !photoAdapter.isFull(getContext())) {
                    listener.catchPhoto();
                }
            }

            @Override
            public void call2() {
                if (listener != null) {
                    listener.fromAlbum();
                }
            }
        });
        verticalChooseDialog.show(getContext().getString(R.string.catch_photo),getResources().getString(R.string.from_album));
    }

    public void setAddPhotoListener(com.pelralia.coldchain.hiron.widget.ItemPhotoView.AddPhotoListener listener) {
        this.listener = listener;
    }

    public interface AddPhotoListener {
        void catchPhoto();
        void fromAlbum();
    }

    public interface PhotoClickListener {
        void onClick(ArrayList<Photo> photoList, int position);
    }
}
