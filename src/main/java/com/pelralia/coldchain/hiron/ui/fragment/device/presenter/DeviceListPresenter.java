/*
 * Loads pages of freezer devices for a keyword from DeviceService and reports each page, or an
 * error, to the attached DeviceListView. The fragment and activity overloads share one page
 * counter and the same request and result handling. They differ in lifecycle binding: the fragment
 * version stops at DESTROY_VIEW, the activity version stops at DESTROY and also shows a loading
 * indicator. Every success or ordinary failure ends in one onLoad call, whose isFirst flag tells
 * the view whether to replace the list or append to it. Authentication failures send the user to a
 * login screen instead.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DeviceListPresenter extends BasePresenter<DeviceListView> {

    /**
     * Next page number to request on load-more. Both overloads read and advance it. It changes
     * only after a reply whose count is non-zero.
     */
    private int page = 1;

    /**
     * Returns nothing. The request runs on the io scheduler, and its result comes back on the main
     * thread through getView().onLoad.
     */
    public void loadMore(BaseFragment context, String keyWord, String provinceId, String cityId,
                         String areaId, final int state, final boolean isFirst) {
        // A first load asks for page 1 whatever the counter holds, and later loads ask for the
        // counter value.
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceList(MyRequest.getDeviceList(keyWord, 1, 0, 0, (isFirst ? 1 : page)), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<FreezerDevice>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<FreezerDevice>> httpResult) {
                        Result<FreezerDevice> result = httpResult.getData();
                        // Example: a refresh with a non-empty reply sets page to 1 and then to 2,
                        // so the next load-more asks for page 2 and leaves 3 behind. A reply with
                        // count 0, or no data, leaves page unchanged, so the same page is asked
                        // for again.
                        if (result != null && result.getCount() != 0) {
                            if (isFirst) {
                                page = 1;
                            }
                            page++;
                        }
                        // The view may have been detached while the request was running. A null
                        // result is passed on as a null list.
                        if (getView() != null) {
                            getView().onLoad(result != null ? result.getList() : null, isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Compares the error message with a fixed literal and then with the
                        // password_error string. A match opens one of two login screens, and in
                        // both of these branches the view gets no onLoad callback.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // An ApiException shows its own message, and any other failure
                                // shows the generic network error text. The page counter stays as
                                // it was, so a retry asks for the same page again.
                                getView().onLoad(null, isFirst, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Does the same as the fragment overload but binds to the activity's DESTROY event.
     */
    public void loadMore(BaseActivity context, String keyWord, String provinceId, String cityId,
                         String areaId, final int state, final boolean isFirst) {
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceList(MyRequest.getDeviceList(keyWord, 1, 0, 0, (isFirst ? 1 : page)), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe shows the indicator when the request starts. doFinally
                        // hides it after success, error or disposal, so it cannot stay on screen.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<Result<FreezerDevice>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<FreezerDevice>> httpResult) {
                        Result<FreezerDevice> result = httpResult.getData();
                        // Uses the same page counter rule as the fragment overload, and shares the
                        // counter with it.
                        if (result != null && result.getCount() != 0) {
                            if (isFirst) {
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            getView().onLoad(result != null ? result.getList() : null, isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Unlike the fragment overload, it passes the activity itself to the login
                        // redirects.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().onLoad(null, isFirst, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
