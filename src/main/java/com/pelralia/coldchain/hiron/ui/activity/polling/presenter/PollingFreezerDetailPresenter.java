/*
 * Fetches the inspection details of one freezer by asset number, and the full channel list,
 * delivering each to PollingFreezerDetailView. Both methods build a request map and call the
 * polling service with the stored token on an IO thread. The reply is handled on the main thread
 * while a loading indicator is shown. A successful reply passes its data to the view. A failure
 * either redirects to login on token expiry or password error, with no view callback, or shows a
 * Toast and passes null. The methods keep no state of their own between calls.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingFreezerDetailView;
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

public class PollingFreezerDetailPresenter extends BasePresenter<PollingFreezerDetailView> {
    /**
     * context must be non-null, since the lifecycle binding and error handling use it; assetNumber
     * is placed in the request as given.
     */
    public void loadMsg(BaseActivity context, String assetNumber) {
        Map<String, Object> map = MyRequest.getPollingFreezerDetail(assetNumber);
        PollingService service = RetrofitUtil.createService(PollingService.class);
        service
                .getPollingDetail(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<PollingDetail>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Hides the indicator shown on subscribe, after success, failure or
                        // disposal alike.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<PollingDetail>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<PollingDetail> httpResult) {
                        // Skipped if the view was detached before the reply; otherwise the data,
                        // null included, goes to onResult.
                        if (getView() != null) {
                            PollingDetail pollingDetail = httpResult.getData();
                            getView().onResult(pollingDetail);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Routing is by message text: the token-expiry text opens
                        // gotoLoginActivity2, the password_error resource text opens
                        // gotoLoginActivity, and anything else is reported to the user.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage()
                                .equals(context.getResources().getString(R.string.password_error))) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity(context);
                        } else {
                            e.printStackTrace();
                            // An ApiException's own message is shown; other errors fall back to
                            // the generic network-error resource.
                            String msg = e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // onResult(null) is the failure signal, the same value a reply
                                // without data would deliver through onNext.
                                getView().onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getChannelAll(BaseActivity activity) {
        // With no activity there is nothing to bind the request to or read resources from. Null is
        // reported at once and no request is made.
        if (activity == null) {
            if (getView() != null) {
                getView().getChannelAll(null);
            }
            return;
        }

        // The channel list needs no parameters beyond the basic request map and token.
        Map<String, Object> map = MyRequest.basicRequest();
        PollingService service = RetrofitUtil.createService(PollingService.class);
        service
                .getChannelAll(map, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<Channel>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<Channel>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Channel>> httpResult) {
                        // Channels are read before the view check and passed on unchanged.
                        List<Channel> channels = httpResult.getData();
                        if (getView() != null) {
                            getView().getChannelAll(channels);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage()
                                .equals(activity.getResources().getString(R.string.password_error))) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity(activity);
                        } else {
                            e.printStackTrace();
                            String msg = e instanceof ApiException ?
                                    e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // getChannelAll(null) on the view means the list could not be
                                // loaded, matching the null-activity case above.
                                getView().getChannelAll(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
