/*
 * Loads one device's detail from DeviceService and returns it to DeviceDetailView.onResult. The
 * request runs on an io thread, delivers on the main thread and ends when the given activity is
 * destroyed. A progress indicator shows from subscribe until the request finishes. Calls are
 * throttled through loadTime, and authorization errors send the user to a login screen instead of
 * reaching the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.device.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.device.view.DeviceDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class DeviceDetailPresenter extends BasePresenter<DeviceDetailView> {

    /**
     * 上次加载时间
     */
    private long loadTime = 0L;

    public DeviceDetailPresenter() {
        super();
    }

    public void loadMsg(final BaseActivity context, String assetNumber) {
        // At most one request per minute per presenter. Because loadTime starts at 0 the first
        // call passes; a call 30 000 ms after it is dropped, and one 61 000 ms after it proceeds.
        if (System.currentTimeMillis() - loadTime < 60 * 1000) {
            return;
        }
        // Stamped before the request runs, so a failed request also blocks retries until the
        // minute is up.
        loadTime = System.currentTimeMillis();
        Map<String, Object> map = MyRequest.getDeviceDetail(assetNumber);
        DeviceService service = RetrofitUtil.createService(DeviceService.class);
        service.getDeviceDetail(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown on subscribe and dismissed in doFinally, which runs on completion,
                        // on error and on disposal at destroy.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<DeviceDetail>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<DeviceDetail> httpResult) {
                        // The data is forwarded even when it is null; only a detached view is
                        // skipped.
                        if (getView() != null) {
                            getView().onResult(httpResult.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Compared against exact message texts. The token-expired text and the
                        // password-error string lead to two different login routes, and in both
                        // cases the view gets no onResult call.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                        } else {
                            e.printStackTrace();
                            // An ApiException shows its own message; any other failure shows the
                            // generic network error text.
                            Toast.makeText(context, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
