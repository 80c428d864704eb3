/*
 * Shows a scanned freezer's details, passed in through the intent, and gathers what a service
 * request for it needs: a photo, a location-based inspection address, and symptom and remark data
 * read from UserInfoSp. Location fixes arrive in onLocationChanged, are written into the
 * ScanResultInfo and shown by showLocation. setConfirmBtnEnable is the shared gate for the submit
 * button: all photos taken, a non-empty stored remark, and bLocation true. Submitting hands
 * everything to ServiceScanPresenter, which answers through onServiceSumit or fakeGpsBack.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ServiceScanPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ServiceScanView;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.util.BitmapUtils;
import com.pelralia.coldchain.hiron.util.CameraManager;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.VirtualAddressUtil;
import com.pelralia.coldchain.hiron.widget.ItemThreePhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ServiceScanView so the presenter can report results, handles its own clicks, and
 * receives the EasyPermissions callbacks for the camera permission request.
 */
public class ServiceScanResultActivity extends BaseLocationActivity<ServiceScanPresenter, ServiceScanView> implements ServiceScanView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private MessageTextItem assetNoMti;
    private MessageTextItem chipNumMti;
    private MessageTextItem barCodeMti;
    private MessageTextItem brandMti;
    private MessageTextItem modeMti;
    private MessageTextItem assetAttrMti;
    private MessageTextItem putYearMti;
    private MessageTextItem clientNameMti;
    private MessageTextItem warranty_status;
    private ItemThreePhotoView photo_view;
    private MessageTextItem damage_analysis;

    private TextView submitTv;
    private TextView address;
    private RadioGroup fromAddressRg;
    /**
     * The scanned record read in init; onLocationChanged later writes the inspection address and
     * coordinates into it, and onDestroy sets it to null.
     */
    private ScanResultInfo freezer;
    /**
     * Boolean flags loaded from UserInfoSp in onStart and passed unchanged to submitService; the
     * list stays empty if onStart never found a stored remark.
     */
    private List<Boolean> list = new ArrayList<>();
    private String remark_view = "";
    private String symptom = "";
    /**
     * True only while freezer holds a non-empty inspection address; showLocation sets it and
     * setConfirmBtnEnable reads it.
     */
    private boolean bLocation;

    /**
     * Puts info under the "freezer" key that init reads back with getParcelableExtra, so init's
     * setValue calls have a record to use.
     */
    public static void show(Context context, ScanResultInfo info) {
        Intent it = new Intent(context, ServiceScanResultActivity.class);
        it.putExtra("freezer", info);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_result;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitle();
        init();

        // When the language type is 2, the Google location client is prepared here; when it is 1,
        // onResume calls startLocation instead.
        if (MyApp.getInstance().getLanguageType() == 2){
            buildGoogleApiClient();
            createLocationRequest();
        }

    }

    /**
     * Uses the address stored in freezer when there is one; otherwise shows locationErrorMsg from
     * the base class, or the in-progress text if that is empty. Either fallback leaves bLocation
     * false, and every branch ends by re-evaluating the submit button.
     */
    private void showLocation(){
        if(freezer != null && !TextUtil.isNull(freezer.getInspectionAddress())) {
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
        setConfirmBtnEnable();
    }


    @Override
    protected ServiceScanView getView() {
        return this;
    }

    private void init() {

        // The setValue calls below read this record without a null check, so the screen expects to
        // be opened through show.
        freezer = getIntent().getParcelableExtra("freezer");

        assetNoMti = findViewById(R.id.assetNoMti);
        chipNumMti = findViewById(R.id.chipNumMti);
        barCodeMti = findViewById(R.id.barCodeMti);
        brandMti = findViewById(R.id.brandMti);
        modeMti = findViewById(R.id.modeMti);
        assetAttrMti = findViewById(R.id.assetAttrMti);
        putYearMti = findViewById(R.id.putYearMti);
        clientNameMti = findViewById(R.id.clientNameMti);
        photo_view = findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.photo_view);

        submitTv = findViewById(R.id.submitTv);
        address = findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        fromAddressRg = findViewById(R.id.fromAddressRg);
        warranty_status = findViewById(R.id.warranty_status);
        damage_analysis = findViewById(R.id.damage_analysis);

        assetNoMti.setValue(freezer.getAssetNumber());
        chipNumMti.setValue(freezer.getChipNumber());
        barCodeMti.setValue(freezer.getDeviceNumber());
        brandMti.setValue(freezer.getBrand());
        modeMti.setValue(freezer.getFreezerModel());
        assetAttrMti.setValue(freezer.getAssetProperties());
        putYearMti.setValue(freezer.getPutOnYear());
        clientNameMti.setValue(freezer.getClientName());
        // The warranty row joins a localized prefix, one space and the warranty period, for
        // example prefix + " " + period.
        warranty_status.setValue(getResources().getString(R.string.warranty_to) + " " + freezer.getWarrantyPeriod());

        fromAddressRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        findViewById(R.id.relocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is reset before startLocation; bLocation keeps its old value until
                // showLocation runs again.
                address.setText(getResources().getString(R.string.get_locationing));
                startLocation();
            }
        });

        submitTv.setOnClickListener(this);
        damage_analysis.setOnClickListener(this);
        photo_view = findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.photo_view);
        photo_view.setPhotoClickListener(new ItemThreePhotoView.PhotoClickListener() {
            @Override
            public void onClick(Photo photo, int position) {
                // A null photo means an empty slot. The camera opens only if checkCameraAndStorage
                // finds all four permissions already granted; otherwise it starts the request and
                // the user has to tap again. A taken photo opens BigPhotoActivity with that single
                // photo at index 0.
                if (photo == null) {
                    if (checkCameraAndStorage()) {
                        CameraManager.startTakeAPhoto(ServiceScanResultActivity.this);
                    }
                } else {
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(photo);
                    BigPhotoActivity.show(ServiceScanResultActivity.this, photos, true, 0, getResources().getString(R.string.photo));
                }
            }
        });
    }

    private void initTitle() {
        TextView title = findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        title.setText(getResources().getString(R.string.service_request));
        title.setTextColor(getResources().getColor(R.color.black_44));

        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void setConfirmBtnEnable() {

        // Example: a photo is taken and a remark is stored, but no address has arrived yet, so
        // bLocation is false and submit stays disabled.
        boolean b1 = photo_view.photoIsAlltake();

        // Reads the remark from UserInfoSp, not from the remark_view field, so it reflects the
        // value stored at the moment of the call.
        submitTv.setEnabled(b1 && !UserInfoSp.getRemark_view().equals("") && bLocation);
    }

    @Override
    protected ServiceScanPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ServiceScanPresenter();
    }


    @Override
    public void onServiceSumit(boolean isOk) {
        // Only a successful submit leaves the screen; on failure the user stays here and keeps the
        // entered data.
        if (isOk) {
            onBackPressed();
        }
    }

    @Override
    public void fakeGpsBack() {
        // Shows the hint, then closes the screen without submitting.
        Toast.makeText(this, getString(R.string.virtual_address_hint), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.submitTv:
                submit();
                // The stored remark is cleared right after the submit call. Until a new remark is
                // stored, onStart skips its reload and the submit gate stays closed.
                UserInfoSp.setRemark_view("");
                break;
            case R.id.damage_analysis:
                // Once this screen is visible again, onStart reloads symptom, remark and flags
                // from UserInfoSp if a remark is stored.
                startActivity(new Intent(ServiceScanResultActivity.this, DamageAnalysisActivity.class));
                break;
        }
    }

    private void submit() {
        // The tag of the checked radio button becomes the second address argument; the first is
        // the inspection address that onLocationChanged stored in freezer.
        RadioButton rb = (RadioButton) findViewById(fromAddressRg.getCheckedRadioButtonId());
        String address = (String) rb.getTag();
        mPresenter.submitService(this, freezer.getInspectionAddress(), address, freezer.getAssetNumber(), list, symptom, remark_view, photo_view.getPhoto());
    }


    @Override
    protected void onLocationChanged(AMapLocation aMapLocation) {
        // When VirtualAddressUtil reports isInstall, the presenter is told through fakeGpsBack;
        // the fix is still stored below.
        if (VirtualAddressUtil.Companion.isInstall(this)) {
            mPresenter.fakeGpsBack(this);
        }
        if (freezer != null) {
            // getAddress can return an empty string when neither AMap nor the Geocoder gives an
            // address, and showLocation then keeps bLocation false.
            freezer.setInspectionAddress(getAddress(aMapLocation, aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            freezer.setInspectionLatitude(aMapLocation.getLatitude());
            freezer.setInspectionLongitude(aMapLocation.getLongitude());
            // Posted with runOnUiThread because showLocation changes views and the submit button
            // state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLocation();
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result with request code 1 returns the photo list from BigPhotoActivity. An empty
        // list clears the photo slot and re-checks the button; a non-empty list leaves the view as
        // it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<Photo> list = BigPhotoActivity.getPhotos(data);
            if (list.size() == 0) {
                photo_view.putTakePhotoInto(null);
                setConfirmBtnEnable();
            }
        } else if (requestCode == 4369 && resultCode == Activity.RESULT_OK) {

            // Decodes the file at CameraManager.getCatchFilePath on the io scheduler and delivers
            // it on the main thread. Binding to DESTROY stops delivery after the activity is
            // destroyed. Progress shows on subscribe, and doFinally dismisses it after completion,
            // error or disposal.
            Observable.create(new ObservableOnSubscribe<Photo>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Photo> emitter) {
                    emitter.onNext(BitmapUtils.getPhoto(CameraManager.getCatchFilePath()));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).doFinally(new Action() {
                @Override
                public void run() {
                    dismiss();
                }
            }).subscribe(new Observer<Photo>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    showProgress();
                }

                @Override
                public void onNext(@NonNull Photo photo) {
                    Log.e("123", "4");
                    photo_view.putTakePhotoInto(photo);
                    setConfirmBtnEnable();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.e("123", "5");
                    // A specific expired-token message leads to gotoLoginActivity2, and the
                    // localized password_error text to gotoLoginActivity. Any other error prints
                    // its trace and shows a toast: the ApiException message, or the generic
                    // network error text for other exceptions.
                    if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                        MyApp.getInstance().gotoLoginActivity2(ServiceScanResultActivity.this);
                    }
                    else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                        MyApp.getInstance().gotoLoginActivity(ServiceScanResultActivity.this);
                    }else{
                        e.printStackTrace();
                        String msg = e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error);
                        Toast.makeText(ServiceScanResultActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With freezer null, the null check in onLocationChanged ignores any fix that arrives
        // after destruction.
        freezer = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog. A plain denial, or a grant, does
        // nothing more, so the user has to tap the photo slot again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("友情提醒");
            builder.setRationale("为了您正常的使用,请您开启相机、存储权限!");
            builder.build().show();
        }
    }

    private Boolean checkCameraAndStorage() {
        // Camera, storage and both location permissions are checked and requested together. It
        // returns true only when all four are already held; otherwise it sends the request with
        // code 1 and returns false.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            return false;
        }
    }

    /**
     * Uses AMap's own address when it is non-empty. Otherwise it asks the Geocoder for at most one
     * result. An IOException is printed and treated as no result, giving an empty string.
     */
    private String getAddress(AMapLocation aMapLocation, double latitude, double longitude) {
        String address = aMapLocation.getAddress();
        if (!TextUtil.isNull(address)) {
            return address;
        }
        Geocoder g = new Geocoder(this);
        List<Address> list = null;
        Address a = null;
        try {
            list = g.getFromLocation(latitude, longitude, 1);

            if (list != null && !list.isEmpty()) {
                a = list.get(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (a != null) {
            // The parts are joined without separators, each passed through TextUtil.notNull:
            // country, admin area, locality, sub-locality, thoroughfare, then sub-thoroughfare.
            return TextUtil.notNull(a.getCountryName()) + TextUtil.notNull(a.getAdminArea()) + TextUtil.notNull(a.getLocality()) + TextUtil.notNull(a.getSubLocality()) + TextUtil.notNull(a.getThoroughfare()) + TextUtil.notNull(a.getSubThoroughfare());
        }
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // For language type 1, location restarts on every resume. showLocation runs in either
        // case, so the view shows any address already stored in freezer.
        if(MyApp.getInstance().getLanguageType() == 1) {
            startLocation();
        }

        showLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloads only when a remark is stored; otherwise the previous symptom, remark and flags
        // are kept, along with the current button state.
        if (!UserInfoSp.getRemark_view().equals("")) {
            symptom = UserInfoSp.getSymptom();
            remark_view = UserInfoSp.getRemark_view();
            list = UserInfoSp.getBooleanList();
            setConfirmBtnEnable();
        }
    }
}
