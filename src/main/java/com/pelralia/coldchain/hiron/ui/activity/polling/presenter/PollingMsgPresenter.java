/*
 * Runs the polling screen's server calls through Retrofit and RxJava and hands each outcome to the
 * attached PollingMsgView: a fakeGps report, a commit of polling data, the device-state list, a
 * newer polling submission with photos and scan data, and a product order. Each method builds a
 * request and adds the token from UserInfoSp. It makes the call on the io scheduler and delivers
 * the result on the main thread. The subscription is tied to the activity's DESTROY event, and the
 * shared loading indicator shows on subscribe and hides when the stream finishes. The error
 * handling is the same in every method: it either sends the user back to login or reports the
 * failure to the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.net.http.service.ProductOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingMsgView;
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

/**
 * Holds no state of its own, so the methods can be called in any order and more than once; each
 * call is an independent request that drives showFlush/dismissFlush and the view callbacks
 * inherited from BasePresenter.
 */
public class PollingMsgPresenter extends BasePresenter<PollingMsgView> {

    /**
     * Sends the basic request with the token to the fakeGps endpoint and then calls the view's
     * fakeGpsBack; the response body is ignored.
     */
    public void fakeGpsBack(BaseActivity activity) {
        RetrofitUtil.createService(PollingService.class)
                .fakeGps(MyRequest.basicRequest(),UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on subscription, so the loading indicator appears before the
                        // request goes out.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the indicator is
                        // dismissed on every path, including when the activity is destroyed.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult result) {
                        // The view may already be detached from the presenter, so every callback
                        // is guarded by this null check.
                        if (getView() != null) {
                            getView().fakeGpsBack();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error message is compared exactly, first with the literal
                        // token-expired string and then with the localized password_error
                        // resource. The first sends the user to gotoLoginActivity2 and the second
                        // to gotoLoginActivity. Neither path calls the view, so the screen gets no
                        // callback in those cases.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                        }else {
                            e.printStackTrace();
                            if (getView() != null){
                                // Any other failure still calls fakeGpsBack with no argument, the
                                // same call as on success, so the view cannot tell the two apart
                                // and carries on either way.
                                getView().fakeGpsBack();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Submits polling data to the commitPollingInfo endpoint and reports the result through
     * onCommit(success, message).
     */
    public void commit(BaseActivity context, SubmitPollingInfo submitPollingInfo) {
        // A null argument returns at once: no request, no loading indicator and no view callback,
        // so the caller waits for a result that never comes.
        if (submitPollingInfo == null) return;
        // The parameters are built on the calling thread before subscribing, so any exception from
        // MyRequest.commitPolling is thrown to the caller rather than reaching onError.
        Map<String, Object> params = MyRequest.commitPolling(submitPollingInfo);
        RetrofitUtil.createService(PollingService.class)
                .commitPollingInfo(params, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                            getView().onCommit(true, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // An ApiException carries a message from the server and is shown
                                // as is. Any other throwable, such as a connection failure, is
                                // replaced by the generic msg_network_error string.
                                getView().onCommit(false, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches the device usage states and passes them to the view's onLoadDeviceState(list,
     * message).
     */
    public void onLoadDeviceState(BaseActivity activity) {
        RetrofitUtil.createService(PollingService.class)
                .getDeviceUseStatus(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<DeviceState>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<DeviceState>> result) {
                        // getData() is passed on unchecked, so the view can receive a null or
                        // empty list on success and must handle both.
                        List<DeviceState> list = result.getData();
                        if (getView() != null) {
                            // An empty message marks success. On failure the list is null and the
                            // message is non-empty, which is how the view tells the two cases
                            // apart.
                            getView().onLoadDeviceState(list, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().onLoadDeviceState(null, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //新的巡检接口提交
    public void submitPolling(BaseActivity context,SubmitPollingInfo submitPollingInfo, @Nullable List<Photo> list,ScanResultInfo scanResultInfo) {
        // The request is built by MyRequest.submitPollingNew from the info, the optional photo
        // list and the scan result. Unlike commit, there is no null check here. The result goes to
        // the same onCommit callback as commit, so the view handles both submit paths the same
        // way.
        RetrofitUtil.createService(PollingService.class)
                .submitPollingInfoNew(MyRequest.submitPollingNew(submitPollingInfo,list,scanResultInfo), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                        if (getView() != null) {
                            // The HttpResult body is not read; reaching onNext counts as success.
                            getView().onCommit(true, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().onCommit(false, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Uses the ProductOrder service instead of PollingService to add a product order built from
     * goodOrder, and reports the result through onAddOrder.
     */
    public void addProductOrder(BaseActivity context, GoodOrder goodOrder) {
        RetrofitUtil.createService(ProductOrder.class)
                .addProduceOrder(MyRequest.addProduceOrder(goodOrder), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                            // Success carries a null message, matching the onCommit convention
                            // above.
                            getView().onAddOrder(true, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // The failure message is chosen as in the other methods: the
                                // server's ApiException text, or the generic network-error string
                                // for anything else.
                                getView().onAddOrder(false, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
