/*
 * Handles a service scan screen's two requests: a fake-GPS report and an after-sales submission.
 * fakeGpsBack sends a basic request and calls the view's fakeGpsBack after success and after
 * ordinary failures alike, so the screen can move on either way. submitService builds a multipart
 * body from the basic request fields, the form text, nine boolean flags and optional photos, then
 * posts it to afterSalesAdd. Both share the threading, DESTROY binding, busy indicator and
 * login-redirect handling of the other scan presenters.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitRequest;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.SdCardStorage;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ServiceScanView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

public class ServiceScanPresenter extends BasePresenter<ServiceScanView> {


    public void fakeGpsBack(final BaseActivity activity) {
        RetrofitUtil.createService(PollingService.class).fakeGps(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onNext(@NonNull HttpResult result) {
                        if (getView() != null) {
                            // The response content is not read; the callback only signals that the
                            // call finished.
                            getView().fakeGpsBack();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // An ordinary error triggers the same callback as success. Only the
                            // login redirects leave the view without a callback.
                            getView().fakeGpsBack();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Preconditions: checkList needs at least nine entries, since indexes 0 to 8 map in order to
     * the named fault flags, and fewer entries throw before any request is sent. photoList may be
     * null or hold null slots, and it is modified in place.
     */
    public void submitService(final BaseActivity context, String gpsLocationAddress, String freezerLocation, String assetNumber , List<Boolean> checkList , String other ,String phenomenonDescription, @Nullable List<Photo> photoList) {
        //创建SubmitRequest
        SubmitRequest submitRequest = SubmitRequest.create();

        //添加参数
        Map map = MyRequest.basicRequest();
        // The raw map is read as String entries, and toString is called on every value, so every
        // basic-request value must be non-null.
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            submitRequest.addText(entry.getKey(), entry.getValue().toString());
        }
        submitRequest.addText("assetNumber" , assetNumber);
        submitRequest.addText("phenomenonDescription" , phenomenonDescription);
        submitRequest.addText("other", other);
        submitRequest.addText("freezerLocation", freezerLocation);
        submitRequest.addText("gpsLocationAddress", gpsLocationAddress);
        // String.valueOf on a Boolean gives "true" or "false", or "null" for a null entry; the
        // empty-string prefix does not change the result.
        submitRequest.addText("freezerNotCold", ""+String.valueOf(checkList.get(0)));
        submitRequest.addText("temperatureHigh", ""+String.valueOf(checkList.get(1)));
        submitRequest.addText("electricShock", ""+String.valueOf(checkList.get(2)));
        submitRequest.addText("thermometerBroken", ""+String.valueOf(checkList.get(3)));
        submitRequest.addText("powerCableBroken", ""+String.valueOf(checkList.get(4)));
        submitRequest.addText("alarmBroken", ""+String.valueOf(checkList.get(5)));
        submitRequest.addText("glassDoorBroken", ""+String.valueOf(checkList.get(6)));
        submitRequest.addText("thermostatBroken", ""+String.valueOf(checkList.get(7)));
        submitRequest.addText("lampBroken", ""+String.valueOf(checkList.get(8)));

        // Looks for at least one real photo. A null photoList stops the loop at once and leaves
        // hasImage false, so the fill loop below never dereferences a null list.
        boolean hasImage = false;
        for (int n = 0; photoList != null && n < photoList.size(); n++) {
            if (null!=photoList.get(n)){
                hasImage = true;
                break;
            }
        }
        // Null slots are filled with a placeholder Photo pointing at the temporary null-image
        // file, so the attached photos keep their positions: [p1, null, p3] becomes [p1,
        // placeholder, p3]. If every slot is null, no images are attached at all.
        if (hasImage){
            for (int n = 0; n < photoList.size(); n++) {
                if (null==photoList.get(n)){
                    Photo photo = new Photo();
                    photo.setPhotoPath(SdCardStorage.create().getTempNullImageFile().getAbsolutePath());
                    photoList.set(n,photo);
                }
            }
            submitRequest.images(photoList);
        }

        submitRequest.build();
        //获取list
        List<MultipartBody.Part> datas = submitRequest.build();

        // Login redirects match the other presenters. Any other failure is logged, shown in a toast
        // and reported to the view as an unsuccessful submission.
        RetrofitUtil.createService(PollingService.class).afterSalesAdd(datas, UserInfoSp.getInstance().getToken())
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
                    public void onNext(@NonNull HttpResult result) {
                        if (getView() != null) {
                            // The view receives the result's own isSuccess() value, so a response
                            // the server marks unsuccessful is reported as a failed submission.
                            getView().onServiceSumit(result.isSuccess());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        Toast.makeText(context, e instanceof ApiException ? e.getMessage()
                                : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // Reached only for failures other than the login redirects, after the
                            // toast has been shown.
                            getView().onServiceSumit(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
