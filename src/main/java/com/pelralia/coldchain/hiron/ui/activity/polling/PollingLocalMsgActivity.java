/*
 * Runs one inspection screen for a scanned asset. The launching intent's ScanResultInfo is copied
 * into a SubmitPollingInfo record, which then collects the location, three photos, the accessory
 * choice, the checkbox states and a remark before the presenter submits it. Location callbacks
 * write the address and coordinates into that shared record and refresh the address label. Camera,
 * album, photo viewer and accessory picker results arrive through onActivityResult. After each
 * input, setSaveBtnEnable decides whether the commit button can be tapped, and fillingInfo checks
 * again on tap. A successful submit returns RESULT_OK to the activity that called show.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.AccessoriesActivityNew;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.PollingLocalMsgPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingLocalMsgView;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.util.BitmapUtils;
import com.pelralia.coldchain.hiron.util.CameraManager;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.widget.RemarkView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 巡检中
 *
 */

public class PollingLocalMsgActivity extends BaseLocationActivity<PollingLocalMsgPresenter, PollingLocalMsgView> implements PollingLocalMsgView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code that show passes to startActivityForResult, so the calling activity can match
     * this screen's result.
     */
    public static final int SCAN_RESULT = 6;
    /**
     * Request code for the accessory picker; when that result comes back, onActivityResult reads
     * the chosen list and the remark from it.
     */
    public static final int GOODSCHOOSE = 8;

    /**
     * Kept from the launching intent so the add-goods click can pass its planogram picture to the
     * accessory picker.
     */
    private ScanResultInfo scanResultInfo;//扫描到的信息
    /**
     * Record built by getFreezer and filled by onLocationChanged, the picker result and
     * fillingInfo; onDestroy sets it to null so later location callbacks skip it.
     */
    private SubmitPollingInfo freezer;//提交的巡检信息

    private TextView address;
    private ItemPhotoView photoView;
    private CheckboxItem cbiNeedAdd;
    private CheckboxItem cbiGoodsNormal;
    private MessageTextItem mDevicestate;
    private MessageTextItem mAddGoods;
    private TextView tvConfirm;

    private RemarkView remarkView;

    /**
     * Set only by showLocation, and true only when the record holds a non-empty inspection
     * address; it is one of the three conditions that enable commit.
     */
    private boolean bLocation;
    //配件选择时所传入的数据
    private ArrayList<String> chooseDatasList;
    /**
     * Starts empty and is replaced by the remark the picker returns; the add-goods click passes it
     * back to the picker together with the current selection.
     */
    private String remark;

    /**
     * The extra key "freezer" must match the key getFreezer reads, or the new screen finishes at
     * once.
     */
    public static void show(Activity activity, ScanResultInfo freezer) {
        Intent intent = new Intent(activity, PollingLocalMsgActivity.class);
        intent.putExtra("freezer", freezer);
        activity.startActivityForResult(intent, SCAN_RESULT);
    }

    /**
     * Sets both fields so that an add-goods click before any picker result passes an empty list
     * and an empty remark.
     */
    public PollingLocalMsgActivity(){
        chooseDatasList=new ArrayList<>();
        remark = "";
    }

    /**
     * Returns null when the intent is null or carries no extra, and initView then finishes the
     * screen. Only the type, asset number and start time are copied; location, photos and the
     * remaining fields are filled in later. It also stores the raw scan result in scanResultInfo.
     */
    public SubmitPollingInfo getFreezer(Intent intent) {
        SubmitPollingInfo inspectionInfo = null;
        if (intent != null) {
            ScanResultInfo freezer = intent.getParcelableExtra("freezer");
            this.scanResultInfo=freezer;
            if (freezer==null){
                return null;
            }
            inspectionInfo = new SubmitPollingInfo();
            inspectionInfo.setType(freezer.getType());
            inspectionInfo.setAssetNumber(freezer.getAssetNumber());
            inspectionInfo.setStartInspectionTime(freezer.getStartInspectionTime());
        }
        return inspectionInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_local_msg;
    }

    @Override
    protected PollingLocalMsgView getView() {
        return this;
    }

    @Override
    protected PollingLocalMsgPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingLocalMsgPresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Must run before init, because init reads the asset number from the record; the return
        // after finish keeps the rest of setup from touching a null record.
        freezer = getFreezer(getIntent());
        if (freezer == null) {
            finish();
            return;
        }
        initTitle();
        init();

        // The Google location client is prepared only when the language type is 2, while onResume
        // starts the other location path only for type 1.
        if (MyApp.getInstance().getLanguageType() == 2) {
            buildGoogleApiClient();
            createLocationRequest();
        }
    }

    private void init() {
        // This label is written by showLocation and by the relocation button below.
        address = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        //重新获取定位
        findViewById(R.id.relocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the in-progress text at once; the next onLocationChanged replaces it
                // through showLocation.
                address.setText(getResources().getString(R.string.get_locationing));
                startLocation();
            }
        });
        ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.mit_asset_number)).setValue(freezer.getAssetNumber());
        mDevicestate = (MessageTextItem) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.device_state);
        mDevicestate.setOnClickListener(this);
        mAddGoods = (MessageTextItem) findViewById(R.id.add_goods);
        //选中加货的数据只显示第一行
        mAddGoods.value.setSingleLine();
        mAddGoods.value.setEllipsize(TextUtils.TruncateAt.END);
        mAddGoods.setOnClickListener(this);

        cbiGoodsNormal = (CheckboxItem) findViewById(R.id.cbi_goods_normal);
        cbiNeedAdd = (CheckboxItem) findViewById(R.id.cbi_need_add_goods);
        // Default states; fillingInfo copies both into the record when commit is tapped.
        cbiGoodsNormal.setChecked(true);
        cbiNeedAdd.setChecked(false);

        remarkView = (RemarkView) findViewById(R.id.remark_view);
        remarkView.setHint(R.string.admin_remark_hint);

        photoView = (ItemPhotoView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.photo_view);
        photoView.setAddPhotoListener(new ItemPhotoView.AddPhotoListener() {
            @Override
            public void catchPhoto() {
                // The camera opens only if all four permissions are already held; otherwise a
                // request is made and the user has to tap again after granting.
                if (checkCameraAndStorage()) {
                    CameraManager.startTakeAPhoto(PollingLocalMsgActivity.this);
                }
            }

            @Override
            public void fromAlbum() {
                CameraManager.fromAlbum(PollingLocalMsgActivity.this);
            }
        });
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onClick(ArrayList<Photo> photos, int pos) {
                if (photos != null) {
                    // The viewer's result comes back with request code 1, and onActivityResult
                    // replaces the photo list with it.
                    BigPhotoActivity.show(PollingLocalMsgActivity.this, photos, true, pos);
                }
            }
        });

        tvConfirm = (TextView) findViewById(R.id.tv_commit);
        tvConfirm.setOnClickListener(this);
        // Stays disabled until setSaveBtnEnable sees a location, an accessory choice and three
        // photos.
        tvConfirm.setEnabled(false);
    }




    private void setAddGoodEnable(String device_state) {
        mAddGoods.setVisibility(View.VISIBLE);
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.polling_msg));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: type 1 restarts location, then showLocation refreshes the label
        // from the record, which also re-evaluates the button.
        if (MyApp.getInstance().getLanguageType() == 1) {
            startLocation();
        }
        showLocation();
    }

    private void showLocation() {
        // There are three outcomes. A known address is shown and sets bLocation true. With no
        // address and no error, the in-progress text is shown. With no address and an error, the
        // error text is shown. Only the first outcome can enable commit.
        if (freezer != null  && !TextUtil.isNull(freezer.getInspectionAddress())) {
            address.setText(freezer.getInspectionAddress());
            bLocation = true;
        } else {
            if (TextUtil.isNull(locationErrorMsg)) {
                address.setText(getResources().getString(R.string.get_locationing));
                bLocation = false;
            } else {
                address.setText(locationErrorMsg);
                bLocation = false;
            }
        }
        setSaveBtnEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.add_goods:
                // Passes the current selection and remark so the picker receives the earlier
                // choices; its result returns under GOODSCHOOSE.
                AccessoriesActivityNew.showForResult(this, chooseDatasList, remark, GOODSCHOOSE,scanResultInfo.getPlanogramPicture());
                break;
            case R.id.tv_commit:
                // fillingInfo checks the inputs again and writes the form state into the record
                // before the presenter receives it.
                if (fillingInfo()) {
                    ((PollingLocalMsgPresenter) mPresenter).submitPolling(this, freezer, photoView.getPhoto());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both system back and the close icon come here, so leaving needs a confirmation. Cancel
        // keeps the inspection open; confirm finishes without setting a result.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.confirm_to_abort_this_inspection)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch. The photo is read from CameraManager.getCatchFilePath on an io thread and
        // delivered on the main thread. The subscription is dropped at DESTROY, so no view is
        // touched after that.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            //相机
            Observable
                    .create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Photo> emitter) {
                            emitter.onNext(BitmapUtils.getPhoto(CameraManager.getCatchFilePath()));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Photo>bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    })
                    .subscribe(new Observer<Photo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The progress indicator appears at subscribe time, and doFinally
                            // hides it after success, error or disposal.
                            showProgress();
                        }

                        @Override
                        public void onNext(@NonNull Photo photo) {
                            // The photo is added first and the button re-evaluated after, so the
                            // third photo can enable commit.
                            photoView.addPhoto(photo);

                            setSaveBtnEnable();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            //跳转到登录页面
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                                MyApp.getInstance().gotoLoginActivity2(PollingLocalMsgActivity.this);
                                return;
                            }
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                MyApp.getInstance().gotoLoginActivity(PollingLocalMsgActivity.this);
                                return;
                            }
                            e.printStackTrace();
                            Toast.makeText(PollingLocalMsgActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (requestCode == 4371 && resultCode == RESULT_OK) {
            //相册
            Observable
                    .create(new ObservableOnSubscribe<Photo>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Photo> emitter) {
                            // Album branch; it differs only in resolving the returned content Uri
                            // to a file path, which also happens on the io thread.
                            String path = CameraManager.getRealPathFromUri(getApplicationContext(), data.getData());
                            emitter.onNext(BitmapUtils.getPhoto(path));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Photo>bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    })
                    .subscribe(new Observer<Photo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            showProgress();
                        }

                        @Override
                        public void onNext(@NonNull Photo photo) {
                            photoView.addPhoto(photo);

                            setSaveBtnEnable();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            //跳转到登录页面
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                                MyApp.getInstance().gotoLoginActivity2(PollingLocalMsgActivity.this);
                                return;
                            }
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                MyApp.getInstance().gotoLoginActivity(PollingLocalMsgActivity.this);
                                return;
                            }
                            e.printStackTrace();
                            Toast.makeText(PollingLocalMsgActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The photo viewer returns its full list, which replaces the current photos.
            photoView.setPhotos(BigPhotoActivity.getPhotos(data));
        } else if (requestCode == GOODSCHOOSE && resultCode == RESULT_OK) {
            // Accessory picker result: both the selection and the remark come back from the
            // picker.
            chooseDatasList = data.getStringArrayListExtra("chooseDatas");
            remark = data.getStringExtra("remark");
            freezer.setAccessoryRemark(remark);
            // The choices are joined with commas and the trailing comma is cut off, so ["A","B"]
            // becomes "A,B," and then "A,B". The string is shown and stored as the accessories
            // list.
            if (chooseDatasList.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (String chooseData : chooseDatasList) {
                    sb.append(chooseData + ",");
                }
                String s1 = sb.toString();
                String s = s1.substring(0, s1.length() - 1);
                mAddGoods.setValue(s);
                freezer.setAccessoriesList(s);
            } else {
                // An empty selection puts the placeholder text back, which setSaveBtnEnable treats
                // as no choice, so commit becomes disabled.
                mAddGoods.setValue(getString(R.string.please_choose));
            }
            setSaveBtnEnable();
        }
    }

    /**
     * 填充巡检信息
     */
    private boolean fillingInfo() {
        // Any photo count other than exactly three blocks submission with a toast.
        boolean hasPhoto = photoView.getPhoto().size() == 3;
        if (!hasPhoto) {
            Toast.makeText(this, getResources().getString(R.string.must_3_photos_toast), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (freezer != null) {
            // The inspection time is stamped when commit is tapped; the start time was copied from
            // the scan result.
            freezer.setInspectionTime(System.currentTimeMillis());
            freezer.setGoodsNormal(cbiGoodsNormal.getChecked());
            freezer.setNeedReplenishment(cbiNeedAdd.getChecked());
            freezer.setRemark(remarkView.getRemark());

            // Passes with a non-empty address and at least one non-zero coordinate. For example,
            // latitude 0.0 with longitude 5.0 passes, but 0.0 with 0.0 fails even when address
            // text is present.
            if (!TextUtil.isNull(freezer.getInspectionAddress()) && (freezer.getInspectionLatitude()!=0.0 || freezer.getInspectionLongitude()!=0.0)) {
                return true;
            } else {
                // Shows the location error if one exists, otherwise the "locating" text.
                Toast.makeText(this, TextUtil.isNull(locationErrorMsg) ? getResources().getString(R.string.locationing) : locationErrorMsg, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onCommit(boolean success, String msg) {
        // On success, returns RESULT_OK with an empty intent to the caller that used SCAN_RESULT.
        // On failure the screen stays open with the presenter's message, so the user can tap
        // commit again.
        if (success) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the record null, the guard in onLocationChanged ignores any location callback that
        // arrives late.
        freezer = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (freezer != null) {
            // The address and coordinates are written before showLocation reads them; fillingInfo
            // later checks these same three values.
            freezer.setInspectionAddress(getAddress(location, location.getLatitude(), location.getLongitude()));
            freezer.setInspectionLatitude(location.getLatitude());
            freezer.setInspectionLongitude(location.getLongitude());
            // The view updates in showLocation are posted to the main thread, whatever thread
            // delivers the location callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLocation();
                }
            });
        }
    }

    /**
     * Uses the map service's address when it has one; otherwise it returns longitude first, so lat
     * 39.9 and lon 116.4 give "116.4,39.9". That text still counts as an address in showLocation.
     */
    private String getAddress(AMapLocation location, double lat, double lon) {
        String address = location.getAddress();
        if (!TextUtil.isNull(address)) {
            return address;
        }
        return lon + "," + lat;
    }

    private void setSaveBtnEnable() {
        // For example, with bLocation true and three photos but the add-goods value still the
        // placeholder, the button stays disabled. All three conditions are required.
        boolean hasPhoto = photoView.getPhoto().size() == 3;
        boolean hasType = getString(R.string.please_choose).equals(mAddGoods.getValue());
        tvConfirm.setEnabled(bLocation && !hasType && hasPhoto);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog opens only when a permission was permanently denied; otherwise
        // nothing happens and the user can tap the camera again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("友情提醒")
                    .setRationale("为了您正常的使用,请您开启相机、存储权限!")
                    .build()
                    .show();
        }
    }

    /**
     * Checks camera, storage and both location permissions together. When any is missing it
     * requests all four with request code 1 and returns false, so the caller does not open the
     * camera.
     */
    private Boolean checkCameraAndStorage() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION);
            return false;
        } else {
            return true;
        }
    }
}
