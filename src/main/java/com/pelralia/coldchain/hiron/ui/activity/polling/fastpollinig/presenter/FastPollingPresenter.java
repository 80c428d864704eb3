/*
 * Sends a quick-scan list to the polling service and submits a batch of located inspection
 * records, reporting each outcome to FastPollingView. checkScanResult posts the scanned list and
 * passes the returned FastScanDevice list to onScanResult. fastPolling takes a FastScanDevice
 * list, stamps each device with the current location and time, and reports success or failure
 * through onFastPolling. Both methods use the same pipeline: the request runs on an IO thread and
 * results arrive on the main thread. A loading indicator shows while the request is in flight, and
 * token-expiry or password errors send the user to login instead of calling the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.SubmitScanInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.view.FastPollingView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FastPollingPresenter extends BasePresenter<FastPollingView> {


    /**
     * 快速扫描
     */
   public void checkScanResult(BaseActivity context, List<FastScanResult> list) {
        // Null or empty input skips the network call but still reports null to the view, so the
        // view receives the same value as after a failed request.
        if (context == null || list == null || list.isEmpty()) {
            if (getView() != null) {
                getView().onScanResult(null);
            }
            return;
        }

        // The request map is built from the whole scan list, and the stored user token is passed
        // separately with the call.
        Map<String, Object> map = MyRequest.checkFastScan(list);
        PollingService service = RetrofitUtil.createService(PollingService.class);
        // Network work runs on an IO thread and callbacks run on the main thread, so the Toasts
        // and view calls below happen on the UI thread; the stream is also tied to the activity's
        // DESTROY event.
        service
                .quickInspection(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<List<FastScanDevice>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showFlush runs as the subscription starts, before the request goes out.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the indicator is
                        // dismissed however the stream ends, including when the DESTROY binding
                        // cuts it off.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<FastScanDevice>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<FastScanDevice>> httpResult) {
                        // The view may be detached by the time the reply arrives. Whatever getData
                        // returns, null included, is passed on unchanged.
                        if (getView() != null) {
                            List<FastScanDevice> deviceList = httpResult.getData();
                            getView().onScanResult(deviceList);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are matched by message text: the fixed token-expiry message
                        // routes to gotoLoginActivity2, and the password_error string resource
                        // routes to gotoLoginActivity. In both cases the view gets no onScanResult
                        // callback.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage()
                                .equals(context.getResources().getString(R.string.password_error))) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity(context);
                        } else {
                            e.printStackTrace();
                            // ApiException messages are shown as they are; any other throwable is
                            // replaced by the generic network-error string.
                            String msg = e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().onScanResult(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 快速巡检
     */
    public void fastPolling(BaseActivity context, List<FastScanDevice> deviceList, AMapLocation location) {
        // A null context or device list returns silently, with no Toast and no view callback. An
        // empty list passes this check and is submitted as an empty batch.
        if (context == null || deviceList == null) {
            return;
        }

        // Without a location fix nothing is submitted: the user sees the location_failed Toast and
        // the view gets no onFastPolling call.
        if (location == null) {
            Toast.makeText(context, context.getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each device becomes one record carrying the same address, latitude and longitude. For
        // example, three devices give three records that differ only in asset number and perhaps
        // by a millisecond or so in inspection time, since currentTimeMillis is read on each
        // iteration.
        List<SubmitScanInfo> scanArr = new ArrayList<>();
        for (FastScanDevice scanDevice : deviceList) {
            SubmitScanInfo scanInfo = new SubmitScanInfo();
            scanInfo.setAssetNumber(scanDevice.getAssetNumber());
            scanInfo.setInspectionAddress(location.getAddress());
            scanInfo.setLatitude(location.getLatitude());
            scanInfo.setLongitude(location.getLongitude());
            scanInfo.setInspectionTime(System.currentTimeMillis());
            scanArr.add(scanInfo);
        }
        Map<String, Object> map = MyRequest.fastScan(scanArr);
        PollingService service = RetrofitUtil.createService(PollingService.class);
        service
                .quickAdd(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        // Any emitted result counts as success; the HttpResult body is not
                        // inspected here.
                        if (getView() != null) {
                            getView().onFastPolling(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Same login redirects as in checkScanResult; only the fallback branch
                        // reports onFastPolling(false) after the Toast.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage()
                                .equals(context.getResources().getString(R.string.password_error))) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity(context);
                        } else {
                            e.printStackTrace();
                            String msg = e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().onFastPolling(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
