/*
 * Shows the devices returned by a search as markers on a Google map, and lets the user select one
 * to see its details, start navigation to it or open its detail page. The search panel passes its
 * values to DeviceMapPresenter.getDeviceLocationMap, and results come back through the
 * LocationView callbacks onLoad and onRoutesDecode. onLoad keeps the device list and tags each
 * marker with a ClusterItem whose id is that device's list index, so marker clicks can look the
 * device up again. clickMarker holds the single selected marker, and the address and device panels
 * follow it. The fragment registers on the device event bus in initView and unregisters in
 * onDestroyView; in between, a refresh message reruns the last search.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.fragment.data.presenter.DeviceMapPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.LocationView;
import com.pelralia.coldchain.hiron.util.AggregationGoogleUtils;
import com.pelralia.coldchain.hiron.util.CommonUtil;
import com.pelralia.coldchain.hiron.util.DirectionsGoogleRoutesJsonParser;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch3;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own LocationView, handed to the base class by getMyView and to the presenter as
 * "this", so onLoad and onRoutesDecode are called on this instance.
 */
public class DeviceGoogleMapFragment extends BaseLocationFragment<DeviceMapPresenter, LocationView> implements LocationView,View.OnClickListener,GoogleMap.OnMapLoadedCallback,GoogleMap.OnMarkerClickListener{


    /**
     * Set when a camera move starts and cleared by the first move frame after it, so each gesture
     * or animated move dismisses the selection once rather than on every frame.
     */
    private boolean cameraChanged;

    /**
     * Read only in onLocationChanged: while it is false, every location fix redraws the user's
     * position.
     */
    private boolean showMyMarker;

    private RelativeLayout addressLayout;
    private RelativeLayout deviceInfoLayout;

    /**
     * The route line drawn by the last onRoutesDecode; it is removed before a new route is drawn,
     * so at most one route line stays on the map.
     */
    private Polyline polyline = null;

    /**
     * The selected marker, or null when nothing is selected; its ClusterItem tag supplies the
     * position used to tell a repeat click from a click on another marker.
     */
    private Marker clickMarker;

    /**
     * Device last passed to showLocationInfo, which sets it even to null; the navigation and
     * detail-page clicks act on it.
     */
    private DeviceLocation currentDeviceLocation;

    private TextView assetsNumber;
    private TextView freezerModel;
    private TextView freezerModelTitle;
    private TextView lastInspectionTime;
    private TextView UninspectedDurationTitle;
    private TextView UninspectedDuration;
    private TextView address;
    private TextView CustomerName;

    private TextView OutletName;

    private TextView OutletAddress;

    private TextView OutletPhone;

    private TextView LastInspector;

    private ImageView img_search;

    /**
     * List from the last non-null onLoad; ClusterItem.id indexes into it, so it must be the same
     * list the current markers were built from.
     */
    private List<DeviceLocation> deviceLocationList;

    private ItemInputSearch3 mItemInputSearch;

    /**
     * Latest AMap fix, null until the first one arrives; used to draw the user's position and as
     * the start point for navigation.
     */
    private AMapLocation location;

    /**
     * The values of the last search, in the order getDeviceLocationMap takes them; null before
     * the first search.
     */
    private String[] lastSearch;

    public static DeviceGoogleMapFragment newInstance() {

        return new DeviceGoogleMapFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_google_map;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {

        // The map fragment is looked up in the activity's fragment manager, not the child one, and
        // getMapAsync registers this fragment for the map-ready callback.
        MapFragment fragment = (MapFragment)getActivity().getFragmentManager().findFragmentById(R.id.fm_google_map);
        fragment.getMapAsync(this);

        Log.d("Location","initView");

        deviceInfoLayout = (RelativeLayout)rootView.findViewById(R.id.rl_device_info);
        deviceInfoLayout.setOnClickListener(this);
        assetsNumber = (TextView)rootView.findViewById(R.id.tv_assets_number);
        freezerModel = (TextView)rootView.findViewById(R.id.tv_freezer_model);
        freezerModelTitle = (TextView)rootView.findViewById(R.id.tv_freezer_model_title);
        lastInspectionTime = (TextView)rootView.findViewById(R.id.tv_last_inspection_time);
        addressLayout = (RelativeLayout)rootView.findViewById(R.id.rl_address);
        address = (TextView)rootView.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        UninspectedDurationTitle = (TextView)rootView.findViewById(R.id.tv_uninspected_duration_title);
        UninspectedDuration = (TextView)rootView.findViewById(R.id.tv_uninspected_duration);
        CustomerName = (TextView)rootView.findViewById(R.id.tv_freezer_customer_name);
        OutletName = (TextView)rootView.findViewById(R.id.tv_freezer_outlet_name);
        OutletAddress = (TextView)rootView.findViewById(R.id.tv_freezer_outlet_address);
        OutletPhone = (TextView)rootView.findViewById(R.id.tv_freezer_outlet_phone);
        LastInspector = (TextView)rootView.findViewById(R.id.tv_freezer_last_inspector_name);
        rootView.findViewById(R.id.iv_address).setOnClickListener(this);

        img_search = (ImageView)rootView.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

        mItemInputSearch = (ItemInputSearch3)rootView.findViewById(R.id.iis_search);
        mItemInputSearch.setVisibility(View.VISIBLE);
        TextView tvSearch = (TextView)mItemInputSearch.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // Slots 4, 0, 1 and 2 are four search fields of which at least one must be filled,
                // and slot 5 is required on its own; for example, all four blank gives the toast
                // and sends no request even when slot 5 is set.
                String text1 = mItemInputSearch.getValueArray()[4];
                String text2 = mItemInputSearch.getValueArray()[0];
                String text3 = mItemInputSearch.getValueArray()[1];
                String text4 = mItemInputSearch.getValueArray()[2];
                String text5 = mItemInputSearch.getValueArray()[5];


                Boolean ifNull = (text1.isEmpty() || text1==null) &&
                        (text2.isEmpty() || text2==null) &&
                        (text3.isEmpty() || text3==null) &&
                        (text4.isEmpty() || text4==null) ;
                if (ifNull || text5.isEmpty()) {
                    Toast.makeText(getActivity(),getString(R.string.search_cant_empty),Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // The suggestion list and the panel are hidden before the request so the map
                    // is visible when results arrive.
                    mItemInputSearch.hideList();
                    mItemInputSearch.setVisibility(View.GONE);
                    mItemInputSearch.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
                    // Stored in argument order without the fixed empty fourth argument, so onEvent
                    // can replay exactly this request.
                    lastSearch = new String[]{text2, text3, text4, text1, text5};
                    mPresenter.getDeviceLocationMap(DeviceGoogleMapFragment.this,text2,text3,text4,"",text1,text5);
                }
            }
        });
        // Paired with the unregister in onDestroyView, so refresh events only arrive while the
        // view exists.
        EventBusFactory.getDeviceBus().register(this);
    }
    /**
     * Sets up mMap directly, so it needs the map to exist: zoom level 12, a location source fed by
     * AMap, and the click and camera listeners that drive selection.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReadyAfter() {

        Log.i("Location", "onMapReadyAfter");
        //设置缩放级别
        mMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        //设置定位回调
        //定位
        mMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                if (location != null){
                    Log.i("Location", "onMapReadyAfter.showGoogleMyLocation");
                    showGoogleMyLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());
                }
            }

            @Override
            public void deactivate() {

            }
        });



        mMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        mMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        //监听地图加载回调
        mMap.setOnMapLoadedCallback(this);
        // 绑定 Marker 被点击事件
        mMap.setOnMarkerClickListener(this);
        //点击地图时候，移除点击的marker
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (null != mMap && null != clickMarker && clickMarker.isInfoWindowShown()) {
                    clickMarker.hideInfoWindow();
                }

                onMarkerClick(clickMarker);

                Log.i("Location","onMapClick");
            }

        });

        //监听控制取消
        mMap.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener() {
            @Override
            public void onCameraMoveCanceled() {
                Log.i("Location","onCameraMoveCanceled");
            }
        });
        //监听控制脱离
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                Log.i("Location","onCameraMove");
                if (cameraChanged){
                    cameraChanged = false;
                    dissmissClickMaker();
                }
            }
        });
        //监听相机开始移动
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            // Any start reason counts, whether a gesture, an API call or a developer animation.
            @Override
            public void onCameraMoveStarted(int reason) {
                Log.i("Location","onCameraMoveStarted");
                cameraChanged = true;
            }
        });


    }

    /**
     * Hides the selected marker's info window, forgets it and hides both panels; nothing happens
     * when no marker is selected.
     */
    private void dissmissClickMaker() {
        if (null != clickMarker) {
            clickMarker.hideInfoWindow();
            clickMarker = null;
            addressLayout.setVisibility(View.GONE);
            deviceInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the address and device panels from one device, or hides both when the presenter
     * rejects the location or the use status is not "IN USE". currentDeviceLocation is set first
     * in every case, so the click handlers act on whatever was passed last.
     */
    private void showLocationInfo(DeviceLocation location) {
        currentDeviceLocation = location;
        if (mPresenter.isLocationValid(currentDeviceLocation) && location.getDeviceUseStatus().equals("IN USE")) {
            addressLayout.setVisibility(View.VISIBLE);
            address.setText(location.getLocationAddress());
            deviceInfoLayout.setVisibility(View.VISIBLE);
            if (location.getDeviceUseStatus().equals("IN USE")){
                assetsNumber.setText(location.getAssetNumber() + "  " + location.getDeviceUseStatus());
            }else{
                assetsNumber.setText(location.getAssetNumber());
            }

            freezerModel.setText(location.getFreezerModel());
            // The model text is set, but its row stays hidden on this page.
            freezerModel.setVisibility(View.GONE);
            freezerModelTitle.setVisibility(View.GONE);
            CustomerName.setText(location.getClientName());
            OutletName.setText(location.getOutletsName());
            OutletAddress.setText(location.getOutletsAddress());
            OutletPhone.setText(location.getOutletsPhone());
            LastInspector.setText(location.getLastInspector());

            String inspectionTime = "";
            // An inspection time of 0 means none is recorded and leaves the field blank; otherwise
            // the millisecond value is formatted as yyyy-MM-dd HH:mm:ss in the device's default
            // time zone.
            if (0 != location.getInspectionTime()) {
                Date date = new Date(location.getInspectionTime().longValue());
                inspectionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            }
            lastInspectionTime.setText(inspectionTime);
            // The uninspected-days row appears only when CommonUtil.isIDN() is true; the day count
            // is computed from the formatted string, and a result of -1 leaves the value blank.
            if (CommonUtil.isIDN()){
                UninspectedDurationTitle.setVisibility(View.VISIBLE);
                UninspectedDuration.setVisibility(View.VISIBLE);
                if(CommonUtil.getUninspectedDay(inspectionTime)!=-1){
                    UninspectedDuration.setText(CommonUtil.getUninspectedDay(inspectionTime)+getString(R.string.days));
                }else{
                    UninspectedDuration.setText("");
                }

            }else{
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
    protected void onLocationChanged(AMapLocation location) {
        // Every fix is stored for later redraws and navigation. refreshMarker, a base-class flag,
        // is set before showGoogleMyLocation draws the position.
        this.location = location;
        if(!showMyMarker){
            Log.i("Location","onLocationChanged.showGoogleMyLocation");
            Log.i("Location","lat" + location.getLatitude() +"====lon"+location.getLongitude());
            refreshMarker = true;
            showGoogleMyLocation(new LatLng(this.location.getLatitude(), this.location.getLongitude()), this.location.getAccuracy());
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_search) {// 搜索模块
            // Toggles the search panel, which slides out to the left and back in from the left.
            if (mItemInputSearch.getVisibility() == View.VISIBLE) {
                mItemInputSearch.setVisibility(View.GONE);
                mItemInputSearch.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
            } else {
                mItemInputSearch.setVisibility(View.VISIBLE);
                mItemInputSearch.setAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
            }
        } else if (id == R.id.iv_address) {
            // Either argument may be null: the device before any selection, and the user fix
            // before the first location arrives.
            mPresenter.startNavigation(this, currentDeviceLocation, location);
        } else if (id == R.id.rl_device_info) {
            // A device type of 1 becomes the boolean flag the detail activity takes. The panel is
            // only visible after showLocationInfo has set currentDeviceLocation to a shown device.
            DeviceDetailActivity.show(getActivity(), currentDeviceLocation.getAssetNumber(), currentDeviceLocation.getDeviceType() == 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusFactory.getDeviceBus().unregister(this);
    }

    /**
     * HomeActivity posts "refreshMarket" when the data tab opens: the last search runs again, so
     * the markers show the devices as they are now. Other messages on the device bus are not for
     * this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // lastSearch is null until the first search, so a refresh before then does nothing; the
        // empty fourth argument matches the search handler's call.
        if ("refreshMarket".equals(event.getMessage()) && lastSearch != null) {
            mPresenter.getDeviceLocationMap(this, lastSearch[0], lastSearch[1], lastSearch[2], "", lastSearch[3], lastSearch[4]);
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs onLoad with an empty list once the map has loaded. This clears the map and the
        // selection, resets the first-fix flag and draws the user's position if a fix exists, all
        // before any search result arrives.
        onLoad(new ArrayList<DeviceLocation>());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 在最前端显示 相当于调用了onResume();
        if (hidden) {
            // Location updates stop while the fragment is hidden and restart when it is shown
            // again.
            stopGoogleLocation();
        } else {
            startGoogleLocation();
        }
    }

    /**
     * Always returns true, so the map's default marker handling (moving the camera and showing the
     * info window) is replaced by this method. There are three cases: with nothing selected, the
     * marker becomes selected; a click at the selected position deselects it; a click at another
     * position moves the selection. Positions are compared by exact latitude and longitude, so two
     * markers at identical coordinates count as one selection.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.i("Location","onMarkerClick");
        if (null == marker) {
            return true;
        }
        // The window is shown before the tag check, so a marker without a ClusterItem tag shows
        // its window but changes no selection.
        marker.showInfoWindow();

        AggregationGoogleUtils.ClusterItem markerTag = (AggregationGoogleUtils.ClusterItem)marker.getTag();
        if (null == markerTag) {
            return true;
        }

        if (null == clickMarker) {
            clickMarker = marker;
            if (CommonUtil.isIDN()){
                // Selected icon: when isIDN() is true, getMapIcon with false picks it from the
                // uninspected days, outlet type and use status; otherwise a fixed large icon is
                // used.
                marker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(markerTag.text3),false,markerTag.text5,markerTag.text6)));
            }else{
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big));
            }

            // markerTag.id is the index into deviceLocationList that onLoad assigned.
            showLocationInfo(deviceLocationList.get(markerTag.id));
            return true;
        } else {
            AggregationGoogleUtils.ClusterItem floatTag = (AggregationGoogleUtils.ClusterItem)clickMarker.getTag();

            // A selected marker without a position ends the click here and keeps the selection.
            if (null == floatTag.latLng) {
                return true;
            }

            //点击的是已选中的位置，取消选中
            if (floatTag.latLng.latitude == markerTag.latLng.latitude && floatTag.latLng.longitude == markerTag.latLng.longitude) {
                //还原为未选中的图标
                if (CommonUtil.isIDN()){
                    // getMapIcon with true gives the same unselected icon that onLoad drew.
                    clickMarker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(floatTag.text3),true,floatTag.text5,floatTag.text6)));
                }else{
                    clickMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small));
                }
                clickMarker.hideInfoWindow();
                clickMarker = null;
                showLocationInfo(null);
                return true;
            }

            // Reached only when the positions differ, since equal positions returned above. The
            // old marker gets its unselected icon and the new one its selected icon before the
            // panels and clickMarker switch over.
            if (floatTag.latLng.latitude != markerTag.latLng.latitude || floatTag.latLng.longitude != markerTag.latLng.longitude) {
                //还原为未选中的图标
                if (CommonUtil.isIDN()){
                    clickMarker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(floatTag.text3),true,floatTag.text5,floatTag.text6)));
                    marker.setIcon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(markerTag.text3),false,markerTag.text5,markerTag.text6)));
                }else{
                    clickMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small));
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big));
                }
                showLocationInfo(deviceLocationList.get(markerTag.id));
                clickMarker = marker;
                return true;
            }
        }

        return true;
    }


    @Override
    public void onLoad(List<DeviceLocation> list) {
        // Replaces all markers with the given devices. The old selection is dropped first, because
        // its marker and tag index belong to the previous list. A null list stops after that and
        // keeps the old list and markers.
        Log.d("DeviceGoogleMapFragment","onLoad");
        dissmissClickMaker();
        if (null == list) {
            return;
        }
        Log.d("DeviceGoogleMapFragment","list.size()：" + list.size());
        deviceLocationList = list;
        List<AggregationGoogleUtils.ClusterItem> items = new ArrayList<>();
        for (int index=0; index<list.size(); index++) {
            DeviceLocation location = list.get(index);
            // Devices at exactly 0,0 are treated as having no position and get no marker, but the
            // index still advances so ids keep matching list positions; for example, with list [A
            // at 0,0, B], B's item gets id 1.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                continue;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            AggregationGoogleUtils.ClusterItem item = new AggregationGoogleUtils.ClusterItem();
            item.latLng = latLng;
            item.address = "";
            item.id = index;
            item.text1 = location.getAssetNumber();
            item.text2 = location.getFreezerModel();

            // Formatted the same way as in showLocationInfo, so getUninspectedDay reads the same
            // string when the marker is clicked.
            String text3 = "";
            if (0 != location.getInspectionTime()) {
                Date date = new Date(location.getInspectionTime().longValue());
                text3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            }
            item.text3 = text3;
            item.text4 = location.getLocationAddress();
            // text5 and text6 carry the outlet type and use status that getMapIcon needs to choose
            // an icon.
            item.text5 = location.getOutletsType();
            item.text6 = location.getDeviceUseStatus();

            items.add(item);
        }
        // Without a map, only deviceLocationList is updated and no markers are drawn.
        if (mMap != null){
            // clear() removes everything drawn so far, including any route line, which is why the
            // user's position is redrawn at the end.
            mMap.clear();
            setmFirstFix(false);
            for (int k=0; k< items.size(); k++) {
                AggregationGoogleUtils.ClusterItem item = items.get(k);
                MarkerOptions optionk = new MarkerOptions();
                if (CommonUtil.isIDN()){
                    optionk.anchor(0.5F, 0.5F)
                            .icon(BitmapDescriptorFactory.fromResource(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(item.text3),true,item.text5,item.text6))).position(item.latLng);
                }else{
                    optionk.anchor(0.5F, 0.5F)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small))
                            .position(item.latLng);

                }
                // A marker is added only when getMapIcon returns a nonzero resource for the
                // unselected state. The check runs whether or not isIDN() is true, so a device
                // without such an icon is left off the map in both cases.
                if(CommonUtil.getMapIcon(CommonUtil.getUninspectedDay(item.text3),true,item.text5,item.text6)!=0){
                    mMap.addMarker(optionk).setTag(item);
                }

            }
            // Redrawn here because clear() wiped the map.
            if(location != null){
                Log.i("Location","onLoad.showGoogleMyLocation");

                showGoogleMyLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());
            }

        }
    }
    @Override
    public void onRoutesDecode(JSONObject jRoutes) {
        if(polyline != null){
            polyline.remove();
        }
        List<List<HashMap<String, String>>> routes = DirectionsGoogleRoutesJsonParser.parse(jRoutes);
        ArrayList points = null;
        PolylineOptions polyLineOptions = null;
        // traversing through routes
        if (routes.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.fail_routes), Toast.LENGTH_SHORT).show();

        } else {
            MarkerOptions markerOption = new MarkerOptions();
            // Each pass builds fresh options, so the polyline added after the loop holds the
            // points of the last route in the list.
            for (int i = 0; i < routes.size(); i++) {
                points = new ArrayList();
                polyLineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = routes.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap point = path.get(j);
                    // Double.parseDouble throws when a lat or lng value is missing or not numeric,
                    // which ends the drawing.
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                polyLineOptions.addAll(points);
                // Width is 12 screen pixels, and the color comes from the map_line resource.
                polyLineOptions.width(12);
                polyLineOptions.color(getActivity().getResources().getColor(R.color.map_line));
            }
            polyline = mMap.addPolyline(polyLineOptions);
        }

    }

    @Override
    protected LocationView getMyView() {
        return this;
    }
}
