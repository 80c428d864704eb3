/*
 * Runs the survey screen's network calls and hands the outcomes to NetWorkView: loading actual
 * areas, submitting survey data with photos in two request formats, and the fake-GPS report. Each
 * call follows the same RxJava path: the request runs on the io scheduler, callbacks run on the
 * main thread, and the call ends when the passed activity is destroyed. showFlush runs on
 * subscribe and dismissFlush when the stream ends. Errors carrying the token-expiry message or the
 * password_error text send the user to a login screen and return without notifying the view. Other
 * errors reach the view as a failure, except in fakeGpsBack, which notifies the view the same way
 * as on success. The view may be detached, so every view call checks getView() first.
 */
package com.pelralia.coldchain.hiron.ui.activity.survey;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.CustomerService;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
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

public class NetWorkPresenter extends BasePresenter<NetWorkView> {

    public NetWorkPresenter() {
    }

    //查询实际区域
    public void getActualAreaList(BaseActivity activity) {
        // A null activity can't supply the lifecycle binding or resources, so the view gets a null
        // list straight away, the same signal a failed request gives.
        if (activity == null) {
            if (getView() != null) {
                getView().getActualAreaList(null);
            }
        } else {
            RetrofitUtil.createService(CustomerService.class)
                    .getAllActualArea(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        // showFlush runs as the subscription starts; dismissFlush in doFinally
                        // runs on success, error or disposal alike, so each showFlush is followed
                        // by one dismissFlush.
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
                    .subscribe(new Observer<HttpResult<List<Area>>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull HttpResult<List<Area>> result) {
                            // The data is forwarded without a null check.
                            List<Area> data = result.getData();
                            if (getView() != null) {
                                getView().getActualAreaList(data);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Login errors are matched by exact message text. The fixed
                            // token-expiry string leads to gotoLoginActivity2 and the localized
                            // password_error string to gotoLoginActivity. Both return before the
                            // toast and the view update.
                            if(!TextUtils.isEmpty(e.getMessage())){
                                if(e.getMessage().equals("授权token过期")){
                                    MyApp.getInstance().gotoLoginActivity2(activity);
                                    return;
                                }else if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                    MyApp.getInstance().gotoLoginActivity(activity);
                                    return;
                                }
                            }
                            e.printStackTrace();
                            // ApiException messages are shown as they are; any other throwable
                            // shows msg_network_error.
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // Failure is reported with the same null list as the no-activity
                                // case.
                                getView().getActualAreaList(null);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 提交数据及图片到服务器
     */
    public void submitNetWork(BaseActivity context, SubmitPollingInfo bean, @Nullable List<Photo> photos) {
        // Passes the survey bean and the photo list, which may be null, to MyRequest.submitNetWork
        // to build the surveyAdd request.
        RetrofitUtil.createService(PollingService.class)
                .surveyAdd(MyRequest.submitNetWork(bean, photos), UserInfoSp.getInstance().getToken())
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
                        // Any emitted result counts as success; its contents are not inspected,
                        // and the message is null.
                        if (getView() != null) {
                            getView().onCommit(true, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Same login handling as getActualAreaList; these errors leave the view
                        // without an onCommit call.
                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals("授权token过期")){
                                MyApp.getInstance().gotoLoginActivity2(context);
                                return;
                            }else if(e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().gotoLoginActivity(context);
                                return;
                            }
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // Failure carries a message for the user, either the ApiException text
                            // or msg_network_error; no toast is shown here, so showing it is up to
                            // the view.
                            getView().onCommit(false, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 提交数据及图片到服务器  NEW
     */
    public void submitNetWorkNew(BaseActivity context, SubmitPollingInfo bean, @Nullable List<Photo> photos) {
        // Same as submitNetWork, including the endpoint and callbacks, except that the request
        // body comes from MyRequest.submitNetWorkNew.
        RetrofitUtil.createService(PollingService.class)
                .surveyAdd(MyRequest.submitNetWorkNew(bean, photos), UserInfoSp.getInstance().getToken())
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
                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals("授权token过期")){
                                MyApp.getInstance().gotoLoginActivity2(context);
                                return;
                            }else if(e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().gotoLoginActivity(context);
                                return;
                            }
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().onCommit(false, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 假的定位服务
     *
     */
    public void fakeGpsBack(BaseActivity activity) {
        // Sends the basic request and stored token to the fakeGps endpoint; the view's fakeGpsBack
        // is the only outcome callback.
        RetrofitUtil.createService(PollingService.class)
                .fakeGps(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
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
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult result) {
                        Log.e("12312312312312","1");
                        if (getView() != null) {
                            getView().fakeGpsBack();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals("授权token过期")){
                                MyApp.getInstance().gotoLoginActivity2(activity);
                                return;
                            }else if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().gotoLoginActivity(activity);
                                return;
                            }
                        }

                        e.printStackTrace();
                        // Non-login errors also end in fakeGpsBack, so the view continues the same
                        // way whether or not the report succeeded; only the login redirects skip
                        // it.
                        if (getView() != null) {
                            getView().fakeGpsBack();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
