/*
 * Loads one service order's detail for ServiceDetailActivity and passes it to the attached view.
 * loadMsg builds request parameters from the id and calls the polling service with the stored user
 * token on an IO thread. Results come back on the main thread, and the stream is bound to the
 * activity so delivery stops at its DESTROY event. A progress indicator is shown on subscribe and
 * dismissed in doFinally. Success passes the response data through onResult; a failure either
 * sends the user to a login screen or shows a toast and passes null.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.polling.ServiceDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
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

import java.util.Map;

public class ServiceDetailPresenter extends BasePresenter<ServiceDetailView> {

    /**
     * The same activity supplies the lifecycle binding, the toast context, string resources and
     * login navigation.
     */
    public void loadMsg(final BaseActivity activity, String id) {
        Map<String, Object> param = MyRequest.getPollingFreezerDetail(id);
        PollingService service = RetrofitUtil.createService(PollingService.class);
        // Network work runs on the IO scheduler while callbacks run on the main thread, so
        // onResult can touch views directly.
        service.getServiceDetail(param, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<ServiceDetail>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<ServiceDetail>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<ServiceDetail> result) {
                        // The view may already be detached, so it is checked first. onResult
                        // ignores a null payload.
                        if (getView() != null) {
                            getView().onResult(result.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both message checks test for an empty message before comparing. The
                        // first compares against a fixed literal, the second against the
                        // password_error string. A match opens a login screen and returns,
                        // skipping the toast and onResult.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        // ApiException messages are shown as they are, and any other failure shows
                        // the generic network error string. The following onResult(null) leaves
                        // the screen's fields as they were.
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onResult(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
