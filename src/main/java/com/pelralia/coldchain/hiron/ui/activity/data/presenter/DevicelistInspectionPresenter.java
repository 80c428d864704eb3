/*
 * Loads inspection records for one group, type and date range and reports them to
 * DevicelistInspectionView. loadData builds the request, runs it on an IO thread, delivers results
 * on the main thread and stops once the activity is destroyed. A loading indicator shows from
 * subscription until the stream ends. Login-related errors send the user to a login screen, and
 * other errors give the view a null list with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.data.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.data.view.DevicelistInspectionView;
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

/**
 * 设备巡检页面
 */
public class DevicelistInspectionPresenter extends BasePresenter<DevicelistInspectionView> {

    /**
     * startTime and endTime arrive as the hyphenated texts built by the activity's search(); the
     * token is read from UserInfoSp on each call.
     */
    public void loadData(BaseActivity context, String groupName, int type, String startTime, String endTime) {
        RetrofitUtil.createService(DataService.class).getDeviceListInspection(
                MyRequest.getDevicelistInspection(groupName, type, startTime, endTime),
                UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showFlush runs when the subscription starts and dismissFlush in
                        // doFinally, which fires after success, error or disposal through the
                        // DESTROY binding, so the indicator is not left showing.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<DeviceInspection>>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<DeviceInspection>> httpResult) {
                        // The view may be detached by the time a result arrives, so the callbacks
                        // check getView(); success always reports an empty message.
                        if (getView() != null)
                            getView().onLoad(httpResult.getData(), "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The fixed token-expiry text is checked before the password_error string;
                        // each match goes to a different MyApp login method and skips the view
                        // callback.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                        } else {
                            // Any other error reaches the view as a null list: an ApiException
                            // keeps its own message, and anything else becomes the
                            // msg_network_error text.
                            e.printStackTrace();
                            if (getView() != null)
                                getView().onLoad(null, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
