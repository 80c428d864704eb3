/*
 * Shows one scanned freezer's details and collects an inspection for it: a device-use state, three
 * photos, accessories, goods flags, a remark and the current location. It then hands the assembled
 * SubmitPollingInfo to PollingMsgPresenter for submission. The scan arrives as the "freezer" extra
 * and getFreezer copies it into the freezer field. That field is then filled in place by location
 * callbacks, the onActivityResult branches for the photo, device-state and accessory pickers, the
 * radio group, and finally fillingInfo. After each change setSaveBtnEnable recomputes the confirm
 * button, and the presenter answers through onLoadDeviceState, onCommit, onAddOrder and
 * fakeGpsBack.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Goods;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.activity.goods.AccessoriesActivityNew;
import com.pelralia.coldchain.hiron.ui.activity.polling.presenter.PollingMsgPresenter;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingMsgView;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationActivity;
import com.pelralia.coldchain.hiron.util.BitmapUtils;
import com.pelralia.coldchain.hiron.util.CameraManager;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.util.VirtualAddressUtil;
import com.pelralia.coldchain.hiron.widget.CheckboxItem;
import com.pelralia.coldchain.hiron.widget.ItemThreePhotoView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PollingMsgActivity extends BaseLocationActivity<PollingMsgPresenter, PollingMsgView>
        implements PollingMsgView, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code that show starts this screen under; after a successful submit, onCommit returns
     * RESULT_OK to that caller.
     */
    public static final int SCAN_RESULT = 6;
    /**
     * Request code whose result carries a "GoodOrder" extra, handled in onActivityResult.
     */
    public static final int POLLINGMSG = 7;

    private ItemThreePhotoView photoView;
    private TextView tvConfirm;

    private MessageTextItem mDevicestate;
    private MessageTextItem mAddGoods;

    private RemarkView remarkView;

    private TextView address;

    /**
     * Inspection record passed to the presenter. getFreezer builds it once, then location fixes,
     * picker results and fillingInfo change it in place. onDestroy sets it to null so late
     * location fixes skip it.
     */
    private SubmitPollingInfo freezer;

    private GoodOrder goodOrder;
    /**
     * The original scan, kept next to freezer because submitPolling also receives it and the
     * accessory picker is given its planogram picture.
     */
    private ScanResultInfo scanResultInfo;
    private CheckboxItem cbiGoodsNormal;
    private CheckboxItem cbiNeedAdd;

    /**
     * Location gate for the confirm button; only showLocation sets it.
     */
    private boolean bLocation;

    private List<String> list111 = new ArrayList<>();

    private RadioGroup stateRadioGroup;
    private RadioButton stateBtn1, stateBtn2, stateBtn3;
    /**
     * Becomes true once a device-use state is picked, in the radio group or in the device-state
     * picker. fillingInfo refuses to submit while it is false.
     */
    private boolean deviceIsChoose = false;
    /**
     * Request code for the accessory picker; its result fills chooseDatasList and remark.
     */
    public static final int GOODSCHOOSE = 8;
    /**
     * Accessory names from the last pick, passed back to the picker each time it is opened again.
     */
    private ArrayList<String> chooseDatasList = new ArrayList<>();
    private String remark = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_polling_msg;
    }

    /**
     * Starts this screen for a result under SCAN_RESULT; the "freezer" key must match the one
     * getFreezer reads.
     */
    public static void show(Activity activity, ScanResultInfo info) {
        Intent intent = new Intent(activity, PollingMsgActivity.class);
        intent.putExtra("freezer", info);
        activity.startActivityForResult(intent, SCAN_RESULT);
    }

    /**
     * Copies the scan into a new SubmitPollingInfo field by field and, as a side effect, stores
     * the scan in scanResultInfo. A null intent or a missing extra returns null, which makes
     * initView finish the screen.
     */
    public SubmitPollingInfo getFreezer(Intent intent) {
        if (intent != null) {
            scanResultInfo = intent.getParcelableExtra("freezer");
            if (scanResultInfo != null) {
                SubmitPollingInfo freezer1 = new SubmitPollingInfo();
                freezer1.setClientId(scanResultInfo.getClientId());
                freezer1.setClientName(scanResultInfo.getClientName());
                freezer1.setClientAddress(scanResultInfo.getClientAddress());
                freezer1.setContractPerson(scanResultInfo.getContractPerson());
                freezer1.setPhone(scanResultInfo.getPhone());
                freezer1.setOutletsName(scanResultInfo.getOutletsName());
                freezer1.setOutletsAddress(scanResultInfo.getOutletsAddress());
                freezer1.setOutletsContractPerson(scanResultInfo.getOutletsContractPerson());
                freezer1.setOutletsPhone(scanResultInfo.getOutletsPhone());
                freezer1.setAssetNumber(scanResultInfo.getAssetNumber());
                freezer1.setChipNumber(scanResultInfo.getChipNumber());
                freezer1.setDeviceNumber(scanResultInfo.getDeviceNumber());
                freezer1.setBrand(scanResultInfo.getBrand());
                freezer1.setFreezerModel(scanResultInfo.getFreezerModel());
                freezer1.setAssetProperties(scanResultInfo.getAssetProperties());
                freezer1.setPutOnYear(scanResultInfo.getPutOnYear());
                freezer1.setDeviceUseStatus(scanResultInfo.getDeviceUseStatus());
                freezer1.setFirstChannelInformationId(scanResultInfo.getFirstChannelInformationId());
                freezer1.setSecondChannelInformationId(scanResultInfo.getSecondChannelInformationId());
                freezer1.setThirdChannelInformationId(scanResultInfo.getThirdChannelInformationId());
                freezer1.setFirstChannelInformationName(scanResultInfo.getFirstChannelInformationName());
                // The "-" placeholder of the second and third channel names is sent as blank; an
                // empty name leaves that field unset.
                if (!TextUtils.isEmpty(scanResultInfo.getSecondChannelInformationName())) {
                    freezer1.setSecondChannelInformationName("-".equals(scanResultInfo.getSecondChannelInformationName()) ? "" : scanResultInfo.getSecondChannelInformationName());
                }
                if (!TextUtils.isEmpty(scanResultInfo.getThirdChannelInformationName())) {

                    freezer1.setThirdChannelInformationName("-".equals(scanResultInfo.getThirdChannelInformationName()) ? "" : scanResultInfo.getThirdChannelInformationName());
                }

                freezer1.setImsi(scanResultInfo.getImsi());
                freezer1.setVendorProductCode(scanResultInfo.getVendorProductCode());
                freezer1.setType(scanResultInfo.getType());
                freezer1.setStartInspectionTime(scanResultInfo.getStartInspectionTime());

                return freezer1;
            }
        }
        return null;
    }

    @Override
    protected PollingMsgPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new PollingMsgPresenter();
    }

    @Override
    protected PollingMsgView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        stateRadioGroup = findViewById(R.id.stateRadioGroup);
        stateBtn1 = findViewById(R.id.stateBtn1);
        stateBtn2 = findViewById(R.id.stateBtn2);
        stateBtn3 = findViewById(R.id.stateBtn3);

        // A null result ends the screen before anything else is wired up. Language type 2 prepares
        // the Google API location client here, while onResume starts location directly for type 1.
        freezer = getFreezer(getIntent());
        if (freezer == null) {
            finish();
        } else {
            initTitle();
            init();
            initDeviceState();
            if (MyApp.getInstance().getLanguageType() == 2) {
                buildGoogleApiClient();
                createLocationRequest();
            }

        }
    }

    /**
     * Binds the scanned values into read-only rows and wires the click handlers. The confirm
     * button starts disabled, and only setSaveBtnEnable turns it on.
     */
    private void init() {
        address = findViewById(R.id.tv_address);
        findViewById(R.id.relocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-progress text is shown first; the new fix arrives later through
                // onLocationChanged.
                address.setText(getResources().getString(R.string.get_locationing));
                startLocation();
            }
        });
        ((MessageTextItem) findViewById(R.id.mit_asset_number)).setValue(freezer.getAssetNumber());
        ((MessageTextItem) findViewById(R.id.mit_chip_number)).setValue(freezer.getChipNumber());
        ((MessageTextItem) findViewById(R.id.mit_freezer_mode)).setValue(freezer.getFreezerModel());
        ((MessageTextItem) findViewById(R.id.mit_barcode)).setValue(freezer.getDeviceNumber());
        ((MessageTextItem) findViewById(R.id.mit_brand)).setValue(freezer.getBrand());
        ((MessageTextItem) findViewById(R.id.mit_asset_attributes))
                .setValue(freezer.getAssetProperties());
        ((MessageTextItem) findViewById(R.id.mit_delivery_years)).setValue(freezer.getPutOnYear());
        ((MessageTextItem) findViewById(R.id.mit_client_name)).setValue(freezer.getClientName());

        // isIDN hides the whole channel block. Otherwise the three channel names come from
        // freezer, where getFreezer has already blanked a "-" placeholder.
        if (CommonUtil.isIDN()) {
            findViewById(R.id.level_channel_info).setVisibility(View.GONE);
            findViewById(R.id.first_level_channel).setVisibility(View.GONE);
            findViewById(R.id.second_level_channel).setVisibility(View.GONE);
            findViewById(R.id.third_level_channel).setVisibility(View.GONE);
        } else {
            MessageTextItem first = findViewById(R.id.first_level_channel);
            MessageTextItem second = findViewById(R.id.second_level_channel);
            MessageTextItem third = findViewById(R.id.third_level_channel);
            first.setValue(freezer.getFirstChannelInformationName());
            second.setValue(freezer.getSecondChannelInformationName());
            third.setValue(freezer.getThirdChannelInformationName());
        }


        mDevicestate = findViewById(R.id.device_state);
        mDevicestate.setOnClickListener(this);
        mAddGoods = findViewById(R.id.add_goods);
        mAddGoods.value.setSingleLine();
        mAddGoods.value.setEllipsize(TextUtils.TruncateAt.END);
        mAddGoods.setOnClickListener(this);
        cbiGoodsNormal = findViewById(R.id.cbi_goods_normal);
        cbiNeedAdd = findViewById(R.id.cbi_need_add_goods);
        // Defaults are goods normal checked and replenishment unchecked; fillingInfo copies both
        // into freezer.
        cbiGoodsNormal.setChecked(true);
        cbiNeedAdd.setChecked(false);
        remarkView = findViewById(R.id.remark_view);

        remarkView.setHint(R.string.admin_remark_hint);
        photoView = findViewById(R.id.photo_view);
        photoView.setShowContentForPolling();
        photoView.setPhotoClickListener(new ItemThreePhotoView.PhotoClickListener() {
            @Override
            public void onClick(Photo photo, int position) {
                // An empty slot opens the camera, but only when checkCameraAndStorage finds all
                // four permissions granted. A filled slot opens BigPhotoActivity showing just that
                // photo.
                if (photo == null) {
                    if (checkCameraAndStorage()) {
                        CameraManager.startTakeAPhoto(PollingMsgActivity.this);
                    }
                } else {
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(photo);
                    BigPhotoActivity.show(PollingMsgActivity.this, photos, true, 0, getResources().getString(R.string.photo));
                }
            }
        });

        tvConfirm = (TextView) findViewById(R.id.tv_commit);
        tvConfirm.setOnClickListener(this);
        tvConfirm.setEnabled(false);
    }

    /**
     * The radio group stays hidden until the presenter answers in onLoadDeviceState.
     */
    private void initDeviceState() {
        stateRadioGroup.setVisibility(View.GONE);
        mPresenter.onLoadDeviceState(this);
    }

    private void setAddGoodEnable(String value) {
        mAddGoods.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the white title bar; its close icon goes through onClick to the back confirmation.
     */
    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.polling_msg));
        titleTv.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Language type 1 restarts location on every resume. showLocation then redraws the address
        // from whatever freezer and locationErrorMsg hold now.
        if (MyApp.getInstance().getLanguageType() == 1) {
            startLocation();
        }
        showLocation();
    }

    /**
     * Picks the text in this order: the stored inspection address, then the in-progress text when
     * locationErrorMsg is empty, then that error. All three branches set bLocation to true, so
     * whether the address is usable is checked later in fillingInfo, not by the button state.
     */
    private void showLocation() {
        if (freezer != null && !TextUtil.isNull(freezer.getInspectionAddress())) {
            address.setText(freezer.getInspectionAddress());
            bLocation = true;
        } else {
            if (TextUtil.isNull(locationErrorMsg)) {
                address.setText(getResources().getString(R.string.get_locationing));
                bLocation = true;
            } else {
                address.setText(locationErrorMsg);
                bLocation = true;
            }
        }
        setSaveBtnEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // fillingInfo both validates and copies the form values into freezer, so it has to
                // run right before submitPolling.
                if (fillingInfo()) {
                    mPresenter.submitPolling(this, freezer, photoView.getPhoto(), scanResultInfo);
                }
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.device_state:
                // The picker gets the current state as a DeviceState with only its id set, or null
                // when no state was picked yet.
                String id = freezer.getDeviceUseStatusId();
                DeviceState oldState = null;
                if (!TextUtils.isEmpty(id)) {
                    oldState = new DeviceState();
                    oldState.setId(id);
                }
                DeviceStateActivity.show(PollingMsgActivity.this, oldState);
                break;

            case R.id.add_goods:
                // The previous picks and the remark go back to the picker; its result comes back
                // under GOODSCHOOSE.
                AccessoriesActivityNew.showForResult(this, chooseDatasList, remark, GOODSCHOOSE, scanResultInfo.getPlanogramPicture());
                break;

        }
    }

    /**
     * Both the back key and the close icon ask for confirmation. Only the positive button finishes
     * the screen, and it sets no result.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirm_to_abort_this_inspection))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            // The photo is decoded from CameraManager's catch file path on the io scheduler and
            // delivered on the main thread. The chain is disposed at DESTROY, so a late decode
            // never touches destroyed views. Progress is shown on subscribe, and doFinally
            // dismisses it on success, error or disposal.
            Observable.create(new ObservableOnSubscribe<Photo>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Photo> emitter) {
                    emitter.onNext(BitmapUtils.getPhoto(CameraManager.getCatchFilePath()));
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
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
                            // Fills a slot, then rechecks the button, since all three photos may
                            // now be present.
                            photoView.putTakePhotoInto(photo);
                            setSaveBtnEnable();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                            // A message exactly equal to the fixed expired-token text goes to
                            // gotoLoginActivity2, and one equal to password_error goes to
                            // gotoLoginActivity. Any other failure shows a toast with the
                            // ApiException's own message or the generic network error.
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                                MyApp.getInstance().gotoLoginActivity2(PollingMsgActivity.this);
                                return;
                            }
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                MyApp.getInstance().gotoLoginActivity(PollingMsgActivity.this);
                                return;
                            }
                            e.printStackTrace();
                            Toast.makeText(PollingMsgActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (requestCode == 4371 && resultCode == RESULT_OK) {
            // Same flow as the branch above, but the image path is resolved from the returned Uri
            // through CameraManager.getRealPathFromUri. data must be non-null here, because the
            // emitter reads data.getData().
            Observable.create(new ObservableOnSubscribe<Photo>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Photo> emitter) {
                    emitter.onNext(BitmapUtils.getPhoto(CameraManager.getRealPathFromUri(getApplicationContext(), data.getData())));
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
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
                            photoView.putTakePhotoInto(photo);
                            setSaveBtnEnable();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                                MyApp.getInstance().gotoLoginActivity2(PollingMsgActivity.this);
                                return;
                            }
                            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(getResources().getString(R.string.password_error))) {
                                MyApp.getInstance().gotoLoginActivity(PollingMsgActivity.this);
                                return;
                            }
                            e.printStackTrace();
                            Toast.makeText(PollingMsgActivity.this, e instanceof ApiException ? e.getMessage() : getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // When BigPhotoActivity's result holds no photos, null is passed to putTakePhotoInto
            // and the button is rechecked.
            if (BigPhotoActivity.getPhotos(data).size() == 0) {
                photoView.putTakePhotoInto(null);
                setSaveBtnEnable();
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // A returned state marks the device as chosen and stores only its id in freezer, while
            // the row shows its name. A null state changes nothing, but the button is still
            // rechecked.
            DeviceState deviceState = DeviceStateActivity.getDeviceState(data);
            if (deviceState != null) {
                deviceIsChoose = true;
                freezer.setDeviceUseStatusId(deviceState.getId());
                mDevicestate.setValue(deviceState.getName());
                setAddGoodEnable(deviceState.getName());
            }

            setSaveBtnEnable();
        } else if (requestCode == 16061) {
            // Result of the settings screen opened from the permission dialog; nothing to do
        } else if (requestCode == POLLINGMSG && resultCode == RESULT_OK) {
            // The row shows the first product whose order count is above zero, followed by "...".
            // For example, counts 0, 2, 5 show the second product's name plus "...". When every
            // count is zero the row shows no_goods, and the freezer's asset number is then copied
            // onto the order.
            goodOrder = data.getParcelableExtra("GoodOrder");
            boolean isAllZero = true;
            for (Goods goods : goodOrder.getProductItems()) {
                if (goods.getOrderNum() > 0) {
                    isAllZero = false;
                    mAddGoods.setValue(goods.getProductName() + "...");
                    break;
                }
            }
            if (isAllZero) {
                mAddGoods.setValue(getString(R.string.no_goods));
            }
            goodOrder.setAssetNumber(freezer.getAssetNumber());

            setSaveBtnEnable();
        } else if (requestCode == GOODSCHOOSE && resultCode == RESULT_OK) {
            // The remark is stored whether or not anything was picked. Names are joined with
            // commas and the trailing comma is cut off: ["A","B"] gives "A,B," and then "A,B",
            // which goes to the row and to freezer's accessories list. An empty list shows
            // please_choose, which setSaveBtnEnable reads as nothing picked.
            chooseDatasList = data.getStringArrayListExtra("chooseDatas");
            remark = data.getStringExtra("remark");
            freezer.setAccessoryRemark(remark);
            if (chooseDatasList.size() != 0) {
                StringBuffer sb = new StringBuffer();
                for (String s : chooseDatasList) {
                    String str = s + ",";
                    sb.append(str);
                }
                String end = sb.toString();
                String ends = end.substring(0, end.length() - 1);
                mAddGoods.setValue(ends);
                freezer.setAccessoriesList(ends);
            } else {
                mAddGoods.setValue(getString(R.string.please_choose));
            }
            setSaveBtnEnable();
        }
    }

    /**
     * 填写基本信息
     */
    private boolean fillingInfo() {
        // Checks run in order and stop at the first failure with a toast: a device state was
        // chosen, exactly three photos are present, then the location. The time, both checkboxes
        // and the remark are written into freezer before the location check, so they are stamped
        // even when that check fails. Returns false when freezer is null.
        if (!deviceIsChoose) {
            Toast.makeText(PollingMsgActivity.this, getResources().getString(R.string.please_select_using_status), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean b = photoView.getPhoto().size() == 3;
        if (!b) {
            Toast.makeText(this, getResources().getString(R.string.must_3_photos_toast), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (freezer != null) {
            freezer.setInspectionTime(System.currentTimeMillis());
            freezer.setGoodsNormal(cbiGoodsNormal.getChecked());
            freezer.setNeedReplenishment(cbiNeedAdd.getChecked());
            freezer.setRemark(remarkView.getRemark());
            //判断巡检地址是否为空！
            if (TextUtil.isNull(freezer.getInspectionAddress()) || (freezer.getInspectionLatitude() == 0 && freezer.getInspectionLongitude() == 0)) {
                // Location counts as missing when the address is empty or both coordinates are
                // exactly 0. The toast then shows the in-progress text, or locationErrorMsg when
                // one is set.
                String msg = TextUtil.isNull(locationErrorMsg) ? getResources().getString(R.string.locationing) : locationErrorMsg;
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (plollingAddrIsOK()) {
                    return true;
                } else {
                    Toast.makeText(this, getResources().getString(R.string.beyond_distance), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return false;
    }

    private boolean plollingAddrIsOK() {
        return true;
    }

    /**
     * 计算坐标距离！
     */

    public double getDistance(double lat_a, double lng_a, double lat_b, double lng_b) {
        float[] res = new float[3];
        // Each input is divided by 1E6, so coordinates must be scaled by a million, e.g. 39900000
        // becomes 39.9 degrees. res[0] holds the distance in meters.
        Location.distanceBetween(lat_a / 1E6, lng_a / 1E6, lat_b / 1E6, lng_b / 1E6, res);
        return res[0];
    }

    @Override
    public void onCommit(boolean isOk, String msg) {
        // A successful submit returns RESULT_OK with an empty intent to the starter. A failure
        // only shows the message and keeps the form as it was.
        if (isOk) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddOrder(boolean isOk, String msg) {
        // Once the order is added, the inspection itself is submitted with the same freezer,
        // photos and scan; a failure stops there with a toast.
        if (isOk) {
            mPresenter.submitPolling(this, freezer, photoView.getPhoto(), scanResultInfo);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadDeviceState(final List<DeviceState> list, String msg) {
        // The group is shown even for a null or empty list, in which case no listener is attached.
        // Two states make stateBtn2 visible and three make stateBtn2 and stateBtn3 visible; other
        // sizes leave visibility as laid out. Only the first three states get a label.
        stateRadioGroup.setVisibility(View.VISIBLE);
        if (list == null || list.size() == 0) {
            return;
        } else {
            if (list.size() == 2) {
                stateBtn2.setVisibility(View.VISIBLE);
            } else if (list.size() == 3) {
                stateBtn2.setVisibility(View.VISIBLE);
                stateBtn3.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < list.size(); i++) {
                DeviceState state = list.get(i);
                switch (i) {
                    case 0:
                        stateBtn1.setText(state.getName());
                        boolean isChoose = state.getName().equals(freezer.getDeviceUseStatus().getName());
                        break;
                    case 1:
                        stateBtn2.setText(state.getName());
                        boolean isChoose2 = state.getName().equals(freezer.getDeviceUseStatus().getName());
                        break;
                    case 2:
                        stateBtn3.setText(state.getName());
                        boolean isChoose3 = state.getName().equals(freezer.getDeviceUseStatus().getName());
                        break;
                }
            }
        }


        // The checked button's position in the group picks the state, so button order must match
        // list order: checking the second child selects list.get(1). The listener keeps the list
        // from this call.
        stateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("123123", "123123");
                View btn = group.findViewById(checkedId);
                int i = group.indexOfChild(btn);

                // deviceIsChoose also becomes true for a pick in the picker (request code 5).
                deviceIsChoose = true;
                choosedDeviceState(list.get(i));
                setSaveBtnEnable();
            }
        });
    }

    /**
     * Stores only the state's id in freezer, as the picker branch of onActivityResult does.
     */
    private void choosedDeviceState(DeviceState state) {
        setAddGoodEnable(state.getName());
        freezer.setDeviceUseStatusId(state.getId());
        setSaveBtnEnable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freezer = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // When VirtualAddressUtil's check reports true, the presenter is told through fakeGpsBack;
        // the view callback fakeGpsBack below shows a hint and finishes. The fix is still written
        // into freezer after that call.
        if (VirtualAddressUtil.Companion.isInstall(this)) {
            mPresenter.fakeGpsBack(this);
        }

        // freezer is null after onDestroy, so fixes that arrive then are dropped. Address and
        // coordinates are stored first, and runOnUiThread keeps the text update on the main thread
        // whichever thread delivered the fix.
        if (freezer != null) {
            Log.e("123", location + "123");
            String address = getAddress(location, location.getLatitude(), location.getLongitude());
            freezer.setInspectionAddress(address);
            freezer.setInspectionLatitude(location.getLatitude());
            freezer.setInspectionLongitude(location.getLongitude());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLocation();
                }
            });
        }
    }

    @Override
    public void fakeGpsBack() {
        // Leaves the screen without setting a result.
        Toast.makeText(this, getString(R.string.virtual_address_hint), Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Prefers the address carried by the AMap fix. Otherwise it asks Geocoder for one result and
     * joins country, admin area, locality, sub-locality, thoroughfare and sub-thoroughfare, each
     * through TextUtil.notNull, with no separators. No result or an IOException gives "", which
     * fillingInfo treats as no location.
     */
    private String getAddress(AMapLocation aMapLocation, double latitude, double longitude) {
        String address = "";
        address = aMapLocation.getAddress();
        if (!TextUtil.isNull(address)) {
            return address;
        }
        Geocoder geocoder = new Geocoder(this);
        Address addr = null;
        try {
            List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
            if (list != null && !list.isEmpty()) {
                addr = list.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addr != null) {
            address = TextUtil.notNull(addr.getCountryName()) + TextUtil.notNull(addr.getAdminArea()) + TextUtil.notNull(addr.getLocality()) + TextUtil.notNull(addr.getSubLocality()) + TextUtil.notNull(addr.getThoroughfare()) + TextUtil.notNull(addr.getSubThoroughfare());
        } else {
            address = "";
        }
        return address;
    }

    private void setSaveBtnEnable() {
        // Confirm is enabled when bLocation and deviceIsChoose both hold and the accessories row
        // does not read please_choose. If any photo slot is null, the method returns at once and
        // the button keeps its last state.
        boolean j = true;

        for (Photo photo : photoView.getPhoto()) {
            if (photo == null) {
                return;
            }
        }
        String goodsItem = mAddGoods.getValue();
        if (getString(R.string.please_choose).equals(goodsItem)) {
            j = false;
        }

        tvConfirm.setEnabled(bLocation && deviceIsChoose && j);
        // Calling fillingInfo here repeats its checks on every refresh. Its toasts can appear, and
        // freezer's time, flags and remark are rewritten each time.
        boolean b = fillingInfo();
        Log.e("112333", b + "");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
                                           @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial of any of the permissions opens AppSettingsDialog, so the user
        // can grant it in system settings; the return from there arrives in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("友情提醒");
            builder.setRationale("为了您正常的使用,请您开启相机、存储权限!");
            AppSettingsDialog dialog = builder.build();
            dialog.show();
        }
    }

    private Boolean checkCameraAndStorage() {
        // Returns true only when camera, external-storage write and both location permissions are
        // all granted. Otherwise it requests all four under code 1 and returns false. Because
        // onPermissionsGranted does nothing, the user has to tap the slot again after granting.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储、定位权限", 1,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return false;
    }

}
