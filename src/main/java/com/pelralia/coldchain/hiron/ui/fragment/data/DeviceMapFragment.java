/*
 * Shows device positions as clustered markers on an AMap 2D map and fills an info panel for the
 * device the user picks. Once the map reports it has loaded, the presenter fetches device
 * locations, and the search button fetches them again with the typed text. Each result arrives in
 * onLoad, which turns it into cluster items and hands them to AggregationUtils. A cluster item
 * click maps the item's id back into deviceLocationList to fill the panel, whose buttons then open
 * the device detail or start navigation. The user's own fix, kept in location, is drawn once on
 * the first fix, again after every load and when the LocationSource activates. MapView lifecycle
 * calls are forwarded from the fragment's callbacks, and the device event bus is registered in
 * initView and unregistered in onDestroyView.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DeviceMapPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.LocationView;
import com.pelralia.coldchain.hiron.util.AggregationUtils;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as its own LocationView for the presenter, click listener for the panels, map-load
 * listener and cluster click listener, so every callback lands in this one object.
 */
public class DeviceMapFragment extends BaseLocationFragment<DeviceMapPresenter, LocationView> implements LocationView, View.OnClickListener, AMap.OnMapLoadedListener, AggregationUtils.OnAggregationMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    private RelativeLayout deviceInfoLayout;
    private TextView assetsNumber, freezerModel, lastInspectionTime;//设备信息
    private TextView address,UninspectedDurationTitle ,UninspectedDuration;//地址
    private RelativeLayout addressLayout;//地址布局

    /**
     * Device shown in the panel, set only by showLocationInfo; the panel and navigation clicks
     * read it to know which device to act on.
     */
    private DeviceLocation currentDeviceLocation;
    /**
     * Latest own fix from onLocationChanged; while it is null, every path that draws the user's
     * position skips drawing.
     */
    private AMapLocation location;
    /**
     * Set after the first fix is drawn, so later fixes only update location and do not redraw the
     * position.
     */
    private boolean showMyMarker;

    private ItemInputSearch mItemInputSearch;
    private ImageView img_search;

    /**
     * List from the last non-null onLoad; cluster item ids are indexes into this list, so it must
     * stay the same list the helper was given.
     */
    private List<DeviceLocation> deviceLocationList;

    /**
     * Created on the first onLoad and reused afterwards, with resetData called before it gets each
     * new set of points.
     */
    private AggregationUtils aggregationutils;//聚合

    public static DeviceMapFragment newInstance() {
        return new DeviceMapFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_map;
    }

    @Override
    protected LocationView getMyView() {
        return this;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        //获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.map);
        //在onCreate方法中调用
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = mapView.getMap();
        // Device fetching waits for this callback (onMapLoaded), so markers are added only to a
        // map that is ready.
        aMap.setOnMapLoadedListener(this);
        // If any setup call below throws, the exception is printed and initView still goes on to
        // bind the panels and the search box.
        try {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            mUiSettings.setZoomControlsEnabled(true);
            mUiSettings.setZoomPosition(1);
            // activate draws the stored fix only if one exists. The listener it gets is not kept,
            // so later positions are drawn through showMyLocation and not through this source.
            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    if(location != null){
                        showMyLocation(aMap,new LatLng(location.getLatitude(),location.getLongitude()), location.getAccuracy());
                    }
                }

                @Override
                public void deactivate() {
                }
            });
            mUiSettings.setMyLocationButtonEnabled(true);
            //显示定位蓝点
            aMap.setMyLocationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true for every marker consumes the click, so the map's default marker
        // behaviour does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                if(marker.getObject() instanceof AggregationUtils.Cluster){
                    return true;
                }
                return true;
            }
        });

        deviceInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_device_info);
        deviceInfoLayout.setOnClickListener(this);
        assetsNumber = (TextView) view.findViewById(R.id.tv_assets_number);
        freezerModel = (TextView) view.findViewById(R.id.tv_freezer_model);
        lastInspectionTime = (TextView) view.findViewById(R.id.tv_last_inspection_time);
        addressLayout = (RelativeLayout) view.findViewById(R.id.rl_address);
        address = (TextView) view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        UninspectedDurationTitle = (TextView) view.findViewById(R.id.tv_uninspected_duration_title);
        UninspectedDuration = (TextView) view.findViewById(R.id.tv_uninspected_duration);
        view.findViewById(R.id.iv_address).setOnClickListener(this);

        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        mItemInputSearch = (ItemInputSearch) view.findViewById(R.id.iis_search);
        mItemInputSearch.setEditListener(new ItemInputSearch.OnEditChangeListener() {
            @Override
            public void onEditorAction(String text) {
            }

            @Override
            public void onEditChanged() {
            }

            @Override
            public void onCancel() {
                // Cancelling hides the search box with the same slide-out animation the search
                // icon uses.
                mItemInputSearch.setVisibility(View.GONE);
                mItemInputSearch.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
            }

            @Override
            public void onClear() {
            }
        });
        mItemInputSearch.setHint(getString(R.string.search_client_hint));
        mItemInputSearch.setIsfinish(false);
        TextView searchView = (TextView) view.findViewById(R.id.tv_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching fetches locations again with the typed text; the answer replaces the
                // list and the clusters through onLoad.
                mPresenter.getDeviceLocation(DeviceMapFragment.this, mItemInputSearch.getValue());
            }
        });

        // Sticky events already posted are delivered at this point, so a device sent before the
        // fragment existed can still fill the panel.
        EventBusFactory.getDeviceBus().register(this);
    }

    @Override
    public void onClick(AggregationUtils.ClusterItem item) {
        // item.id holds the position in the full list and not in the point list. Example: from
        // three devices where index 1 sits at 0,0, the items get ids 0 and 2, and the second item
        // opens deviceLocationList.get(2).
        showLocationInfo(deviceLocationList.get(item.id));
    }

    @Override
    public void onClear() {
        // Called by the aggregation helper to hide both panels.
        addressLayout.setVisibility(View.GONE);
        deviceInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMapClick() {
        // A map click is passed to the helper as a click on the marker it currently marks as
        // clicked.
        aggregationutils.onMarkerClick(aggregationutils.getClickMarker());
    }

    private void showLocationInfo(DeviceLocation device) {
        // The device is stored even when the presenter rejects its location, in which case both
        // panels are hidden.
        currentDeviceLocation = device;
        if (mPresenter.isLocationValid(currentDeviceLocation)) {
            addressLayout.setVisibility(View.VISIBLE);
            address.setText(device.getLocationAddress());
            deviceInfoLayout.setVisibility(View.VISIBLE);
            assetsNumber.setText(device.getAssetNumber());
            freezerModel.setText(device.getFreezerModel());
            String inspecStr="";
            // An inspection time of 0 leaves the text empty. Any other value is read as epoch
            // milliseconds and formatted in the phone's default time zone.
            if (0!=device.getInspectionTime()) {
                Date inspecName = new Date(device.getInspectionTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                inspecStr = sdf.format(inspecName);
            }
            lastInspectionTime.setText(inspecStr);
            // The uninspected-days row is shown only when CommonUtil.isIDN() is true. Its value
            // comes from the formatted inspection string, and a result of -1 shows empty text.
            if(CommonUtil.isIDN()){
                UninspectedDurationTitle.setVisibility(View.VISIBLE);
                UninspectedDuration.setVisibility(View.VISIBLE);
                if (CommonUtil.getUninspectedDay(inspecStr)!=-1) {
                    UninspectedDuration.setText(CommonUtil.getUninspectedDay(inspecStr)+getString(R.string.days));
                }else {
                    UninspectedDuration.setText("");
                }
            }else {
                UninspectedDurationTitle.setVisibility(View.GONE);
                UninspectedDuration.setVisibility(View.GONE);
            }
        } else {
            addressLayout.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected DeviceMapPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new DeviceMapPresenter();
    }

    @Override
    protected void onLocationChanged(AMapLocation aMapLocation) {
        // Every fix is stored so that navigation and later loads use the newest position.
        location = aMapLocation;
        if(!showMyMarker) {
            showMyLocation(aMap,new LatLng(location.getLatitude(),location.getLongitude()), location.getAccuracy());
            showMyMarker = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_device_info:
                // Opens the device detail with the asset number and a flag that is true when the
                // device type equals 1.
                DeviceDetailActivity.show(getActivity(), currentDeviceLocation.getAssetNumber(), currentDeviceLocation.getDeviceType() == 1);
                break;
            case R.id.iv_address:
                // Navigation gets both the current device and the latest stored fix.
                mPresenter.startNavigation(this, currentDeviceLocation,location);
                break;
            case R.id.img_search:
                // Toggles the search box, sliding it in when it is hidden and out when it is
                // shown.
                if (mItemInputSearch.getVisibility() == View.VISIBLE) {
                    mItemInputSearch.setVisibility(View.GONE);
                    mItemInputSearch.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
                } else {
                    mItemInputSearch.setVisibility(View.VISIBLE);
                    mItemInputSearch.setAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRoutesDecode(JSONObject jsonObject) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(aMap != null) {
            aMap.clear();
        }
        // Map overlays are cleared and aMap is dropped before the MapView is destroyed, and the
        // bus unregistration balances the register call in initView.
        aMap = null;
        mapView.onDestroy();

        EventBusFactory.getDeviceBus().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Location updates stop while the fragment is hidden and restart when it is shown again.
        if (hidden) {
            //不在最前端界面显示
            stopLocation();
        } else {
            //重新显示到最前端中
            startLocation();
        }
    }

    /**
     * Sticky, and delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event) {
        if (event == null || event.getMessage() == null){
            return;
        }
        if(event.getMessage() instanceof DeviceInfo){
            showLocationInfo((DeviceLocation) event.getMessage());
        }
    }

    @Override
    public void onMapLoaded() {
        // First fetch, with an empty search text, runs once the map can draw.
        mPresenter.getDeviceLocation(this, "");
    }

    @Override
    public void onLoad(List<DeviceLocation> deviceLocationList) {
        // A null result leaves the previous list and clusters unchanged.
        if (deviceLocationList == null){
            return;
        }
        // Stored before building the points, because cluster clicks resolve their ids against this
        // list.
        this.deviceLocationList = deviceLocationList;

        List<AggregationUtils.ClusterItem> allPoints = new ArrayList<>();
        for (int i = 0; i < deviceLocationList.size(); i++) {
            DeviceLocation deviceLocation = deviceLocationList.get(i);
            // skip devices without a reported position
            if(deviceLocation.getLatitude() == 0 && deviceLocation.getLongitude() == 0) {
                continue;
            }
            LatLng latLng = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());

            AggregationUtils.ClusterItem item = new AggregationUtils.ClusterItem();
            item.latLng=latLng;
            item.address="";
            item.id = i;
            item.text1 =deviceLocation.getAssetNumber();
            item.text2 =  deviceLocation.getFreezerModel();

            String inspecStr="";
            // Same timestamp rule as showLocationInfo: 0 gives an empty string, anything else is
            // formatted as a date and time.
            if (0!=deviceLocation.getInspectionTime()) {
                Date inspecName = new Date(deviceLocation.getInspectionTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                inspecStr = sdf.format(inspecName);
            }
            item.text3 =inspecStr;
            item.text4 =deviceLocation.getLocationAddress();
            allPoints.add(item);
        }
        if(aggregationutils == null){
            aggregationutils = new AggregationUtils();
        }
        // The helper is cleared before it gets the map, context, points and listener for this
        // load.
        aggregationutils.resetData();
        aggregationutils.setaMap(aMap);
        aggregationutils.setContext(getActivity());
        aggregationutils.setAllPoints(allPoints);
        aggregationutils.setOnAggregationMarkerClickListener(this);

        // Own position is drawn again after the markers change, if a fix is already known.
        if(location != null){
            showMyLocation(aMap,new LatLng(location.getLatitude(),location.getLongitude()), location.getAccuracy());
        }
    }
}
