/*
 * Shows a read-only detail screen for one service order. show() starts it with an id extra, init()
 * sets up two photo grids and asks ServiceDetailPresenter to load that id, and the presenter later
 * calls onResult with the fetched ServiceDetail or with null. onResult fills each labelled
 * MessageTextItem, turning numeric codes into string resources through getSLA, getTimeSLA and
 * getServiceState, and turning boolean flags into paired label strings. Both photo grids are built
 * from lists of file names, each name appended to a fixed upload base path. The close icon in the
 * title bar is the only click this activity handles itself.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.ServiceDetail;
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.ItemPhotoView;
import com.pelralia.coldchain.hiron.widget.MessageTextItem;
import com.pelralia.coldchain.hiron.yili_en.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ServiceDetailView: getView returns this, so the presenter's onResult calls land
 * back in this activity.
 */
public class ServiceDetailActivity extends BaseActivity<ServiceDetailPresenter, ServiceDetailView>
        implements View.OnClickListener, ServiceDetailView {

    /**
     * Assigned in init before the load starts, and filled in onResult only when the freezer photo
     * list is non-null.
     */
    private ItemPhotoView photoView; //巡检设备照片
    /**
     * Assigned in init next to photoView, and filled only when the service image list is non-null.
     */
    private ItemPhotoView repairPhotoView; //维修设备照片

    /**
     * Stores the order id under the "id" extra, the same key init reads back. A null context makes
     * this a silent no-op, so no screen opens.
     */
    public static void show(Context context, String id) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Most ids here come from the com.pelralia.coldchain.hiron R class. tv_title, photo_view and
        // mit_delivery_years come from the imported yili_en R instead, so both must resolve to
        // views in this layout.
        return com.pelralia.coldchain.hiron.R.layout.activity_service_msg_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Title bar first, then content. init ends by starting the network load, so every view
        // onResult relies on is looked up before that call.
        initTitle();
        init();
    }

    @Override
    protected ServiceDetailPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        // Each activity instance gets a new presenter, and its loadMsg is what later triggers
        // onResult.
        return new ServiceDetailPresenter();
    }


    @Override
    protected ServiceDetailView getView() {
        return this;
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.service_msg));
        tvTitle.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));
        // The close icon is made visible with a back arrow and sends its clicks to onClick, which
        // treats them as back navigation.
        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(com.pelralia.coldchain.hiron.R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));
    }

    private void init() {
        photoView = (ItemPhotoView) findViewById(R.id.photo_view);
        // Both grids get the same setup: setEnable(false), a header string, and a listener that
        // opens BigPhotoActivity at the tapped position.
        photoView.setEnable(false);
        photoView.setHeader(com.pelralia.coldchain.hiron.R.string.device_photo);
        photoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onClick(ArrayList<Photo> list, int position) {
                // A null list is ignored. Otherwise the whole list and the tapped position are
                // passed on, so the viewer can start at that photo.
                if (list != null) {
                    BigPhotoActivity.show(ServiceDetailActivity.this, list, false, position);
                }
            }
        });
        repairPhotoView = (ItemPhotoView) findViewById(com.pelralia.coldchain.hiron.R.id.repair_photo_view);
        repairPhotoView.setEnable(false);
        repairPhotoView.setHeader(com.pelralia.coldchain.hiron.R.string.device_repair_photo);
        repairPhotoView.setPhotoClickListener(new ItemPhotoView.PhotoClickListener() {
            @Override
            public void onClick(ArrayList<Photo> list, int position) {
                if (list != null) {
                    BigPhotoActivity.show(ServiceDetailActivity.this, list, false, position);
                }
            }
        });
        // Reads back the id put in by show(). If the activity was started without it, the
        // presenter receives null. This runs last so both grids exist before any result can
        // arrive.
        mPresenter.loadMsg(this, getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registered in initTitle is handled. Clicks from any other view do
        // nothing.
        if (v.getId() == com.pelralia.coldchain.hiron.R.id.iv_close) {
            onBackPressed();
        }
    }


    @Override
    public void onResult(ServiceDetail serviceDetail) {
        // A null detail, which the presenter sends after a failed request, leaves every field as
        // the layout set it. Times go through DateUtil.getTime2. Location shows from_save_room
        // only when getFreezerLocation() is 1, and from_outlet for any other value, for example 0
        // or 2.
        if (serviceDetail != null) {
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceMsgMti)).setValue(serviceDetail.getCode());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.assetsNumMti)).setValue(serviceDetail.getAssetNumber());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.barcodeMti)).setValue(serviceDetail.getDeviceNumber());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.freezerTypeMti)).setValue(serviceDetail.getFreezerModel());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.brandNameMti)).setValue(serviceDetail.getBrandName());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.orderNumMti)).setValue(serviceDetail.getOrderNum());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.clientNameMti)).setValue(serviceDetail.getClientName());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.departmentMti)).setValue(serviceDetail.getDept());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.provinceMti)).setValue(serviceDetail.getActualProvince());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.cityMti)).setValue(serviceDetail.getActualCity());
            ((MessageTextItem) findViewById(R.id.mit_delivery_years)).setValue(serviceDetail.getPutOnYear());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.mit_asset_attributes)).setValue(serviceDetail.getAssetProperties());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.locationMti)).setValue(getResources()
                    .getString(serviceDetail.getFreezerLocation() == 1 ? com.pelralia.coldchain.hiron.R.string.from_save_room : com.pelralia.coldchain.hiron.R.string.from_outlet));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.locationAddressMti)).setValue(serviceDetail.getLocationAddress());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.lastPollingTimeMti)).setValue(DateUtil.getTime2(serviceDetail.getLastInspectionTime()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.lastPollingPersonMti)).setValue(serviceDetail.getLastInspectionPerson());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.desMti)).setValue(serviceDetail.getPhenomenonDescription());
            // A null freezer photo list leaves the grid untouched. A non-null list always replaces
            // the grid's contents, so a list of only blank names gives an empty grid. Example:
            // names "a.jpg", "", "b.jpg" produce two Photo objects, each holding its name and the
            // base path with that name appended.
            if (serviceDetail.getFreezerPhotos() != null) {
                List<Photo> photos = new ArrayList<>();
                for (String name : serviceDetail.getFreezerPhotos()) {
                    // Entries that TextUtil.isNull reports are skipped, so no Photo is built with
                    // a blank name or a bare base path.
                    if (!TextUtil.isNull(name)) {
                        Photo photo = new Photo();
                        photo.setName(name);
                        photo.setPhotoPath("http://uploads.example/UploadedFile/" + name);
                        photos.add(photo);
                    }
                }
                photoView.setPhotos(photos);
            }
            // Same build as the freezer photos, but from the service image list into the repair
            // grid. A null list leaves that grid unchanged.
            if (serviceDetail.getFreezerServiceImages() != null) {
                List<Photo> photos = new ArrayList<>();
                for (String name : serviceDetail.getFreezerServiceImages()) {
                    if (!TextUtil.isNull(name)) {
                        Photo photo = new Photo();
                        photo.setName(name);
                        photo.setPhotoPath("http://uploads.example/UploadedFile/" + name);
                        photos.add(photo);
                    }
                }
                repairPhotoView.setPhotos(photos);
            }
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.distributorPollingPersonMti)).setValue(serviceDetail.getDistributor());
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceStateMti)).setValue(getServiceState(serviceDetail.getStatus()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.submitTimeMti)).setValue(DateUtil.getTime2(serviceDetail.getCreateTime()));
            // Area service name, cancel result, finish result and technician all follow one rule:
            // null or empty text shows "-", anything else shows as given. The other text fields go
            // to setValue without this fallback.
            if (serviceDetail.getAreaServiceName() != null && !serviceDetail.getAreaServiceName().equals("")) {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceAreaNameMti)).setValue(serviceDetail.getAreaServiceName());
            } else {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceAreaNameMti)).setValue("-");
            }
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceLevelMti)).setValue(getSLA(serviceDetail.getSla()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.orderReceiveTimeMti)).setValue(DateUtil.getTime2(serviceDetail.getReceivedTime()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.responseSlaTimeMti)).setValue(getTimeSLA(serviceDetail.getRespondTimeSLA()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.cancelTimeMti)).setValue(DateUtil.getTime2(serviceDetail.getCancelTime()));
            // Same "-" fallback, applied to the cancel result.
            if (serviceDetail.getServiceCancelResult() != null && !serviceDetail.getServiceCancelResult().equals("")) {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.cancelResultMti)).setValue(serviceDetail.getServiceCancelResult());
            } else {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.cancelResultMti)).setValue("-");
            }
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.repairTimeMti)).setValue(DateUtil.getTime2(serviceDetail.getProgressTime()));
            // Same "-" fallback, applied to the finish result.
            if (serviceDetail.getServiceFinishResult() != null && !serviceDetail.getServiceFinishResult().equals("")) {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceFinishResultMti)).setValue(serviceDetail.getServiceFinishResult());
            } else {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceFinishResultMti)).setValue("-");
            }
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceFinishTimeMti)).setValue(DateUtil.getTime2(serviceDetail.getFinishTime()));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.serviceSlaTimeMti)).setValue(getTimeSLA(serviceDetail.getServiceTimeSLA()));
            // Same "-" fallback for the technician. After it, the check flag and each
            // broken-analysis flag become yes or no strings. The temperature flag is the
            // exception: it shows dayu when getTemperatureHigh() is true and xiaoyu otherwise.
            if (serviceDetail.getTechnician() != null && !serviceDetail.getTechnician().equals("")) {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.servicePersonMti)).setValue(serviceDetail.getTechnician());
            } else {
                ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.servicePersonMti)).setValue("-");
            }
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.checkMti)).setValue(getResources()
                    .getString(serviceDetail.getCheck() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.no_refrigeration)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getFreezerNotCold() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.temperature_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getTemperatureHigh() ? com.pelralia.coldchain.hiron.R.string.dayu : com.pelralia.coldchain.hiron.R.string.xiaoyu));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.leakage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getElectricShock() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.thermometer_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getThermometerBroken() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.power_cable_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getPowerCableBroken() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.timer_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getAlarmBroken() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.glass_door_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getGlassDoorBroken() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.thermostat_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getThermostatBroken() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.flashlight_damage)).setValue(getResources()
                    .getString(serviceDetail.getBrokenAnalysis().getLampBroken() ? com.pelralia.coldchain.hiron.R.string.yes : com.pelralia.coldchain.hiron.R.string.no));
            ((MessageTextItem) findViewById(com.pelralia.coldchain.hiron.R.id.other)).setValue(serviceDetail.getBrokenAnalysis().getOther());
        }
    }

    /**
     * Maps the SLA level code to a label: 1 gives province, 2 gives city, 3 gives service_area.
     * Any other code, for example 0 or 4, leaves id at 0, which Android never uses as a resource
     * id, so "-" is returned.
     */
    private String getSLA(int type) {
        int id = 0;
        switch (type) {
            case 1:
                id = com.pelralia.coldchain.hiron.R.string.province;
                break;
            case 2:
                id = com.pelralia.coldchain.hiron.R.string.city;
                break;
            case 3:
                id = com.pelralia.coldchain.hiron.R.string.service_area;
                break;
        }
        return id != 0 ? getResources().getString(id) : "-";
    }

    /**
     * Code 0 means no value and shows "-". Code 1 shows qualified. Every other value, negatives
     * included, shows no_qualified; for example, 2 gives no_qualified.
     */
    private String getTimeSLA(int timSLA) {
        switch (timSLA) {
            case 0:
                return "-";
            case 1:
                return getResources().getString(com.pelralia.coldchain.hiron.R.string.qualified);
            default:
                return getResources().getString(com.pelralia.coldchain.hiron.R.string.no_qualified);
        }
    }

    /**
     * Codes 1 to 4 pick the receive, planning, repairing and cancel labels. Every other code, for
     * example 0 or 5, falls through to service_finish, so an unknown state is shown as finished.
     */
    private String getServiceState(int state) {
        int resId;
        switch (state) {
            case 1:
                resId = com.pelralia.coldchain.hiron.R.string.need_receive_order;
                break;
            case 2:
                resId = com.pelralia.coldchain.hiron.R.string.service_planing;
                break;
            case 3:
                resId = com.pelralia.coldchain.hiron.R.string.service_repairing;
                break;
            case 4:
                resId = com.pelralia.coldchain.hiron.R.string.service_cancel;
                break;
            default:
                resId = com.pelralia.coldchain.hiron.R.string.service_finish;
        }
        return getResources().getString(resId);
    }
}
