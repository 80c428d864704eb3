/*
 * Loads device locations for the map screen and starts navigation from the user's position to a
 * device. The two loaders build a request map, call DataService on an IO thread and pass the
 * HttpResult data to LocationView.onLoad on the main thread. After any failure that does not send
 * the user to login, they pass null to onLoad. startNavigation checks both positions and then
 * shows a RoutesOrMapDialog, whose choice either requests routes through getGoogleRoutes (which
 * hands the parsed reply to onRoutesDecode) or opens a MapDialog. Every request is bound to the
 * fragment's view lifecycle and runs between showFlush and dismissFlush.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.LocationView;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.MyClickListener;
import com.pelralia.coldchain.hiron.widget.dialog.MapDialog;
import com.pelralia.coldchain.hiron.widget.dialog.RoutesOrMapDialog;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is read through getView() in each callback and can be null once detached, so most
 * callbacks check it before use.
 */
public class DeviceMapPresenter extends BasePresenter<LocationView> {

    /**
     * Each check exits early. A missing activity shows nothing, while a null user location or a
     * device that fails isLocationValid only shows a toast.
     */
    public void startNavigation(final BaseFragment context, final DeviceLocation device, final AMapLocation location) {
        final FragmentActivity activity = context.getActivity();
        if(activity==null){
            return;
        }
        if(location==null){
            Toast.makeText(activity, activity.getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!isLocationValid(device)){
            Toast.makeText(activity, activity.getResources().getString(R.string.device_location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        RoutesOrMapDialog dialog = new RoutesOrMapDialog(activity, new MyClickListener<Integer>(){

            @Override
            public void onMyItemClick(Integer position) {
                // Position 1 asks the server for routes and passes both ends as "lat,lng" text,
                // for example "31.2,121.4". Position 2 opens a MapDialog with the device's
                // coordinates and address plus the user's address and coordinates as strings. Any
                // other position does nothing.
                if(position==1){
                    getGoogleRoutes(context, location.getLatitude()+","+location.getLongitude(), device.getLatitude()+","+device.getLongitude());
                }else if(position==2){
                    MapDialog mapDialog = new MapDialog(activity, device.getLatitude(), device.getLongitude(), device.getLocationAddress(), location.getAddress(), location.getLatitude()+"", location.getLongitude()+"");
                    mapDialog.show();
                }
            }

            @Override
            public void onMyItemLongClick(Integer position) {

            }
        });
        dialog.show();
    }

    /**
     * A device counts as locatable only when it is non-null, neither coordinate is exactly 0, and
     * TextUtil.isNull does not flag its address. So a device at latitude 0 with a valid longitude
     * is rejected.
     */
    public boolean isLocationValid(DeviceLocation device){
        if(device==null || device.getLatitude()==0 || device.getLongitude()==0 || TextUtil.isNull(device.getLocationAddress())){
            return false;
        }else{
            return true;
        }
    }

    /**
     * clientId and inspectTimeSelect must be non-null because contains is called on them directly.
     * The other text filters go through TextUtil.notNull before being put in the request.
     */
    public void getDeviceLocationMap(final BaseFragment fragment, String clientId, String outletsName, String assetNumber, String cityName, String delptName, String inspectTimeSelect){
        //多个状态组合时换成对应的查询值
        Boolean data1=inspectTimeSelect.contains("1");
        // Each digit is found by substring, and a combination collapses to one code: all three
        // give "0", 1+2 give "5", 1+3 give "6", 2+3 give "4". For example, "1,3" becomes "6",
        // while a single value such as "2" is sent unchanged.
        Boolean data2=inspectTimeSelect.contains("2");
        Boolean data3=inspectTimeSelect.contains("3");
        if(data1 == true && data2 == true && data3 == true){
            inspectTimeSelect="0";
        }else if(data1 == true && data2 == true){
            inspectTimeSelect="5";
        }else if(data1 == true && data3 == true){
            inspectTimeSelect="6";
        }else if(data2 == true && data3 == true){
            inspectTimeSelect="4";
        }
        String version = "V1";
        Map<String, Object> datas = MyRequest.basicRequest();
        // A comma marks several clients, so "12,15" is sent under clientIds while "12" goes under
        // clientId. Only one of the two keys is set.
        if(clientId.contains(",")){
            datas.put("clientIds", TextUtil.notNull(clientId));
        }else{
            datas.put("clientId", TextUtil.notNull(clientId));
        }
        datas.put("cityNames",TextUtil.notNull(cityName));
        datas.put("deptNames",TextUtil.notNull(delptName));
        datas.put("outletsName", TextUtil.notNull(outletsName));
        datas.put("assetNumber", TextUtil.notNull(assetNumber));
        datas.put("inspectTimeSelect", inspectTimeSelect);
        datas.put("version", version);
        // The call runs on an IO thread, delivers on the main thread and is bound to DESTROY_VIEW,
        // so results that arrive after the view is gone are not delivered. doFinally runs on
        // completion, error or disposal, which keeps dismissFlush paired with the showFlush from
        // doOnSubscribe.
        RetrofitUtil.createService(DataService.class).getDeviceMapNew(datas,UserInfoSp.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<DeviceLocation>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<DeviceLocation>> response) {
                        if(getView()==null) return;
                        getView().onLoad(response.getData());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A fixed server message for an expired token leads to gotoLoginActivity2,
                        // and a message equal to the password_error string leads to
                        // gotoLoginActivity. Both return early, so the view does not get
                        // onLoad(null) in those cases.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(fragment.getActivity());
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(fragment.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        // ApiException messages are shown as they are, and any other failure shows
                        // the generic network error text. onLoad(null) then tells the view the
                        // load produced no data.
                        String msg = e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show();
                        if(getView()!=null)
                            getView().onLoad(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same pipeline and error handling as getDeviceLocationMap, but the request body
     * comes from MyRequest.getDeviceMap with only the client id.
     */
    public void getDeviceLocation(final BaseFragment fragment, String clientId) {

        RetrofitUtil.createService(DataService.class).getDeviceMap(MyRequest.getDeviceMap(clientId),UserInfoSp.getInstance().getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<DeviceLocation>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<DeviceLocation>> response) {
                        if(getView()==null) return;
                        getView().onLoad(response.getData());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(fragment.getActivity());
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(fragment.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        String msg = e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show();
                        if(getView()!=null)
                           getView().onLoad(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //谷歌导航
    private void getGoogleRoutes(final BaseFragment fragment, String startLocation, String destination) {
        // The reply is a raw Gson JsonObject rather than an HttpResult, so login messages get no
        // special handling here. Any failure shows sys_err and calls onLoad(null).
        RetrofitUtil.createService(DataService.class).getGoogleRoutes(MyRequest.getGoogleRoutes(startLocation, destination),UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if(getView()!=null) {
                            try {
                                // The Gson tree is serialized and reparsed because onRoutesDecode
                                // takes an org.json JSONObject. A parse failure is only printed,
                                // and the view then gets neither onRoutesDecode nor onLoad.
                                JSONObject obj = new JSONObject(response.toString());
                                getView().onRoutesDecode(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.sys_err), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        if(getView()!=null)
                            getView().onLoad(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds one non-draggable marker per device and stores the DeviceLocation on it with setObject,
     * so a marker can be mapped back to its device. A device is skipped only when both coordinates
     * are 0, and a null list adds nothing.
     */
    private void addMarkersToMap(BaseFragment fragment, AMap aMap, List<DeviceLocation> markerList) {
        if(markerList == null) return;
        LatLng myLatLong = null;
        for (int i = 0; i < markerList.size(); i++) {
            DeviceLocation device = markerList.get(i);
            if (device.getLatitude() != 0 || device.getLongitude() != 0) {
                myLatLong = new LatLng(device.getLatitude(), device.getLongitude());
                Marker marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_small)).position(myLatLong).draggable(false));
                marker.setObject(device);
            }
        }
        // The camera centres on the last device that got a marker and keeps the current zoom. With
        // no markers it stays where it is.
        if(myLatLong!=null)
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatLong));//移动地图
    }
}
