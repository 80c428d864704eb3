/*
 * Fetches alarm statistics and a list of chart colors from DataService and hands each result to
 * the attached AlarmStatisticsView. Both loaders use the same pipeline: the user's stored token
 * goes with the request, the work runs on the io scheduler, and results come back on the Android
 * main thread. The stream is bound to the fragment until its view is destroyed, and showFlush and
 * dismissFlush from BasePresenter wrap the request. On success the payload goes to the view; on
 * failure two specific messages lead to a login screen, and any other error shows a toast and
 * passes null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.data.view.AlarmStatisticsView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AlarmStatisticsPresenter extends BasePresenter<AlarmStatisticsView> {

    public AlarmStatisticsPresenter() {
    }

    /**
     * Requests alarm statistics for the given type and returns the same type to onLoad on success
     * and on failure, so the view can match each answer to the request that produced it. Calling
     * this twice starts two independent requests; nothing here cancels the earlier one.
     */
    public void loadData(BaseFragment context,int type) {
          RetrofitUtil.createService(DataService.class)
                .getAlarmData(MyRequest.getAlarmStatistics(type), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs as soon as the chain is subscribed, so the loading indicator
                        // appears before the request goes out.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally fires after an error, after completion, or when the lifecycle
                        // binding disposes the stream. That hides the indicator on every exit
                        // path, including the login redirects below.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<DeviceAlarmInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<DeviceAlarmInfo> resp) {
                        // Skips delivery when no view is attached, since the reply can arrive
                        // after the view has gone.
                        if (getView() != null) {
                            getView().onLoad(resp.getData(), type);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Compares the whole message. The literal expired-token text and then the
                        // localized password_error string each redirect through MyApp and return
                        // early. In those two cases no toast is shown and onLoad is never called.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();

                        // An ApiException's own message is shown as it is; any other throwable
                        // gets the generic msg_network_error text instead.
                        Toast.makeText(context.getContext(), (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // Null data with the original type tells the view that this load
                            // failed.
                            getView().onLoad(null, type);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches the chart color list using the basic request and delivers it through onLoadColors.
     * It passes null after any error that is not a login redirect, and its error handling matches
     * loadData.
     */
    public void loadColors(BaseFragment context) {
        RetrofitUtil.createService(DataService.class)
                .getColors(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<String>> resp) {
                        if (getView() != null) {
                            getView().onLoadColors(resp.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        Toast.makeText(context.getContext(), (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onLoadColors(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
