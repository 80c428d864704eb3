/*
 * Loads device usage states from the polling service and hands them to DeviceStateView.onLoad
 * along with a message. Success delivers the list and an empty message. An ordinary failure
 * delivers null and an error text, and no Toast is shown here, so displaying that text is up to
 * the view. The request runs on an IO thread with results on the main thread and a loading
 * indicator covering its lifetime. Token-expiry or password errors redirect to login without any
 * view callback.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.DeviceStateView;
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

public class DeviceStatePresenter extends BasePresenter<DeviceStateView> {
    /**
     * activity must be non-null because the lifecycle binding and the error-text lookup use it.
     * The request carries only the basic map plus the stored token.
     */
    public void onLoad(BaseActivity activity) {
        Map<String, Object> map = MyRequest.basicRequest();
        PollingService service = RetrofitUtil.createService(PollingService.class);
        service
                .getDeviceUseStatus(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<DeviceState>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success, error or disposal, so the showFlush at subscribe is
                        // matched by this dismissal.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<DeviceState>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<DeviceState>> httpResult) {
                        // Data is read before the view check and passed on unchanged. Success
                        // sends an empty message, which is how the view can tell a null list from
                        // the server apart from the null list an error sends.
                        List<DeviceState> data = httpResult.getData();
                        if (getView() != null) {
                            getView().onLoad(data, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Token expiry goes to gotoLoginActivity2 and the password_error text goes
                        // to gotoLoginActivity; these branches neither print the trace nor call
                        // the view.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage()
                                .equals(activity.getResources().getString(R.string.password_error))) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity(activity);
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // ApiException messages are passed through; other throwables
                                // become the network-error resource text.
                                getView().onLoad(null, e instanceof ApiException ?
                                        e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
