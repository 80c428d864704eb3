/*
 * Requests pages of service records from PollingService, filtered by the given text and sent with
 * the user's token. There are two entry points, one for a fragment host and one for an activity
 * host. Both share the page counter: a refresh always asks for page 1, while loading more asks for
 * the stored page, and any non-empty response moves the counter forward. Results and errors reach
 * ServiceView.onLoad on the main thread. A token-expiry message or the password-error message
 * sends the user to login instead. The activity version also shows a progress indicator from
 * subscription until the stream ends.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.ServiceItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ServicePresenter extends BasePresenter<ServiceView> {
    /**
     * Next page to request when loading more. Example: a refresh that returns rows sets this to 1
     * and then 2, and the following load-more asks for 2 and leaves 3.
     */
    private int page = 1;
    public void loadMore(BaseFragment context, String text, boolean isRefresh) {
        RetrofitUtil.createService(PollingService.class)
                .getServiceRecord(MyRequest.getPollingRecordList("", "", text, isRefresh ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<ServiceItem>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<ServiceItem>> result) {
                        Result<ServiceItem> data = result.getData();
                        // A null or zero-count response leaves the page unchanged, so the next
                        // load-more asks for the same page again.
                        if (data != null && data.getCount() != 0) {
                            if (isRefresh) {
                                //第一页（刷新）
                                page = 1;
                            }
                            page++;
                        }
                        // The page counter is updated before this check, so it still advances when
                        // the view has been detached.
                        if (getView() == null) return;
                        // Missing data is reported as a null list with count 0, which the view
                        // treats like an empty result.
                        getView().onLoad(data != null ? data.getList() : null, data != null ? data.getCount() : 0, isRefresh, "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A message equal to the fixed token-expiry text redirects to the second
                        // login route. The view then gets no onLoad call for this request.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        }
                        // The password-error comparison uses the localized string resource, so it
                        // matches only the message in the device's current language.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        if (getView() == null) return;
                        // An ApiException carries a server message that is shown as-is; any other
                        // failure is replaced by the generic network-error string, which becomes
                        // the empty view's hint.
                        getView().onLoad(null, 0, isRefresh, e instanceof ApiException ? e.getMessage() : context
                                .getResources().getString(R.string.msg_network_error));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadMore(BaseActivity context, String text, boolean isRefresh) {
        RetrofitUtil.createService(PollingService.class)
                .getServiceRecord(MyRequest.getPollingRecordList("", "", text, isRefresh ? 1 : page), UserInfoSp.getInstance().getToken())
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
                .subscribe(new Observer<HttpResult<Result<ServiceItem>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<ServiceItem>> result) {
                        Result<ServiceItem> data = result.getData();
                        if (data != null && data.getCount() != 0) {
                            if (isRefresh) {
                                //第一页（刷新）
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() == null) return;
                        getView().onLoad(data != null ? data.getList() : null, data != null ? data.getCount() : 0, isRefresh, "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() == null) return;
                        getView().onLoad(null, 0, isRefresh, e instanceof ApiException ? e.getMessage() : context
                                .getResources().getString(R.string.msg_network_error));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
