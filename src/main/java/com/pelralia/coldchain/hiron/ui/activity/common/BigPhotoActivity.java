/*
 * Full-screen horizontal viewer for a list of photos passed in the launching intent, started for a
 * result with request code SHOW_PHOTO. The static show overloads write the photos, an edit flag, a
 * start position and an optional title, and the static getters read them back with null-safe
 * defaults. initView builds the title bar, then the list, then loads the data and scrolls to the
 * start position. Scrolling updates nowPosition and, when no title was given, an "n/total"
 * counter. In edit mode a delete button removes the current photo after confirmation, and leaving
 * returns the remaining list as RESULT_OK data.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.adapter.BigPhotoAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import java.util.ArrayList;

public class BigPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult; in edit mode the result intent carries the
     * remaining photos under the same "photos" key used for input.
     */
    public final static int SHOW_PHOTO = 1;

    private BigPhotoAdapter photoAdapter;

    private RecyclerView rvPhoto;
    private TextView tvTitle;
    /**
     * Index of the photo treated as current. showVisiblePosition sets it even when the index is
     * out of range, and deleteImage uses it as the index to remove.
     */
    private int nowPosition;

    /**
     * Passes an empty title, which makes the header show the index counter instead of fixed text.
     */
    public static void show(Activity activity, ArrayList<Photo> arrayList, boolean editAble, int position) {
        show(activity, arrayList, editAble, position, "");
    }

    /**
     * Does nothing when the activity or the list is null, so no screen opens without photos.
     */
    public static void show(Activity activity, ArrayList<Photo> arrayList, boolean editAble, int position, String title) {
        if (activity == null) {
            return;
        }
        if (arrayList == null) {
            return;
        }
        Intent intent = new Intent(activity, BigPhotoActivity.class);
        intent.putParcelableArrayListExtra("photos", arrayList);
        intent.putExtra("editAble", editAble);
        intent.putExtra("title", title);

        intent.putExtra("position", position);

        activity.startActivityForResult(intent, SHOW_PHOTO);
    }

    public static boolean isEdit(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("editAble", false);
    }

    public static int getPosition(Intent intent) {
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra("position", 0);
    }

    /**
     * Returns null both for a null intent and when the extra is absent.
     */
    public static ArrayList<Photo> getPhotos(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableArrayListExtra("photos");
    }

    /**
     * The screen supplies no presenter and no view; all of its data comes from the intent.
     */
    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Order matters: initPhotos must create rvPhoto and photoAdapter before initData sets the
        // data, and showVisiblePosition needs both the adapter count and the tvTitle created by
        // initTitle.
        initTitle();
        init();
        initPhotos();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        ArrayList<Photo> parcelableArrayListExtra = intent.getParcelableArrayListExtra("photos");
        // The extras are copied into a fresh list before being handed to the adapter.
        ArrayList<Photo> photos = new ArrayList<>();
        if (parcelableArrayListExtra != null) {
            photos.addAll(parcelableArrayListExtra);
            ((BigPhotoAdapter) (rvPhoto.getAdapter())).setData(photos);
            // The start position is scrolled to and shown in the counter; for example, position 2
            // of 5 photos with no title shows "3/5".
            int position = getPosition(getIntent());
            rvPhoto.scrollToPosition(position);
            showVisiblePosition(position);
        } else {
            // An intent without a photos extra closes the screen at once.
            finish();
        }
    }

    private void init() {
        // Replaces the click listener that initTitle set on the same view; both lead to
        // onBackPressed.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initTitle() {
        tvTitle = findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title puts a default string here, which showVisiblePosition then
        // overwrites with the counter; a given title stays fixed.
        if (title == null || title.equals("")) {
            tvTitle.setText(getResources().getString(R.string.polling_msg));
        } else {
            tvTitle.setText(title);
        }
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));

        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
        // The delete button appears only in edit mode; otherwise it is hidden.
        if (isEdit(getIntent())) {
            TextView tvRight = findViewById(R.id.tv_right);
            tvRight.setText(getResources().getString(R.string.delete));
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setTextColor(getResources().getColor(R.color.black_44));
            tvRight.setOnClickListener(this);
        } else {
            findViewById(R.id.tv_right).setVisibility(View.GONE);
        }
    }

    private void initPhotos() {
        rvPhoto = findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new BigPhotoAdapter();
        rvPhoto.setAdapter(photoAdapter);
        //只有一张照片，滑动的时候会滚动到最后一个第一个
        if (getPosition(getIntent()) != 0 || getPhotos(getIntent()).size() != 1) {
            // The listener is added unless the start position is 0 with exactly one photo; in that
            // case the title simply keeps the "1/1" set by initData.
            rvPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Updates the counter each time the scroll state changes, which includes the
                    // settle after a swipe.
                    showLastVisible();
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.i("PhotoActivity", "onScrolled ");
                }
            });
        }
    }

    /**
     * Treats the first visible item as the current photo; the update is skipped only when the
     * launch position is -1.
     */
    private void showLastVisible() {
        RecyclerView.LayoutManager layoutManager = rvPhoto.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            Log.i("PhotoActivity", "onScrollStateChanged = " + firstVisibleItemPosition);
            if (getPosition(getIntent()) != -1) {
                showVisiblePosition(firstVisibleItemPosition);
            }
        }
    }


    /**
     * Always records the index in nowPosition but changes the title only for a valid index.
     * findFirstVisibleItemPosition returns -1 when nothing is visible, and that value is stored
     * but not shown.
     */
    private void showVisiblePosition(int playerPosition) {
        nowPosition = playerPosition;
        if (playerPosition >= 0 && playerPosition < photoAdapter.getItemCount()) {
            // The index replaces the header only when the caller passed no title or an empty one.
            if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                tvTitle.setText((playerPosition + 1) + "/" + photoAdapter.getItemCount());

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Deletion runs only after the user confirms; the dialog gets request code 1,
                // which the callback does not check.
                CustomAlertDialog dialog = new CustomAlertDialog(this, getResources().getString(R.string.dialog_delete_title), 1, new CustomAlertDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(int requestCode, boolean isPositive) {
                        if (isPositive) deleteImage();
                    }
                }, getResources().getString(R.string.delete));
                dialog.show();

                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Removes the current photo from the adapter's list, animates the removal, then brings the
     * counter back in line with the new count.
     */
    private void deleteImage() {
        // The bounds check skips removal when nowPosition is -1 or past the end.
        if (nowPosition >= 0 && nowPosition < photoAdapter.getItemCount()) {
            photoAdapter.getData().remove(nowPosition);
            photoAdapter.notifyItemRemoved(nowPosition);
            if (nowPosition == photoAdapter.getItemCount() - 1) {
                showVisiblePosition(nowPosition);
            }
            // Example: with two photos and the second one current, removal leaves one item while
            // nowPosition is 1, so the counter resets to "1/1"; every other case reads the first
            // visible item instead.
            if (nowPosition == photoAdapter.getItemCount() && photoAdapter.getItemCount() == 1) {
                showVisiblePosition(0);
            } else {
                showLastVisible();
            }
        }
        // Once the last photo is gone the screen closes, which in edit mode returns the empty list
        // as the result.
        if (photoAdapter.getData().isEmpty()) {
            onBackPressed();
        }
    }

    /**
     * Outside edit mode this is a normal back with no result data. In edit mode it always reports
     * RESULT_OK with the adapter's current list, even when nothing was deleted.
     */
    @Override
    public void onBackPressed() {
        if (!isEdit(getIntent())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("photos", photoAdapter.getData());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
