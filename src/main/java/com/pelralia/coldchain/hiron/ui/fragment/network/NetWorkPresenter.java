/*
 * Loads the survey record list page by page for either a fragment or an activity and reports each
 * page through NetWorkView.onLoad. Both loadMore overloads share the page field: a call with
 * isFirst true requests page 1, other calls request the current page, and page only advances when
 * a reply carries a non-zero count. The fragment overload is bound to the fragment's DESTROY_VIEW
 * event and shows no progress. The activity overload is bound to DESTROY and shows a progress
 * indicator around the request. Errors either redirect to login or reach the view as a null list
 * with a message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.NetWorkItem;
import com.pelralia.coldchain.hiron.data.bean.Result;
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

public class NetWorkPresenter extends BasePresenter<NetWorkView> {

    // 第一次加载的时候，加载第1页
    private int page = 1;


    /**
     * The caller supplies the lifecycle binding and, on error, the activity for the login redirect
     * and the resources for the error text.
     */
    public void loadMore(final BaseFragment context, String keyWord, final boolean isFirst) {

        RetrofitUtil.createService(PollingService.class)
                .getSurveyList(MyRequest.getSurveyList(keyWord, isFirst ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<NetWorkItem>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<NetWorkItem>> result) {
                        Result<NetWorkItem> device = result.getData();
                        // A reply with count 0 or no data leaves page unchanged, so the next
                        // load-more requests the same page again.
                        if (device != null && device.getCount() != 0) {
                            if (isFirst) {
                                // Resetting before the increment leaves page at 2 after a refresh
                                // that returns data, whatever earlier loads had reached.
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            if (device != null) {
                                getView().onLoad(device.getList(), device.getCount(), isFirst, "");
                            } else {
                                // Missing data is reported as an empty result, not as an error, so
                                // err stays empty.
                                getView().onLoad(null, 0, isFirst, "");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On both login redirects onLoad is not called, and page is left
                        // unchanged.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //授权过期，直接跳转到登录页面
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            //密码错误，直接跳转到登录页面
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // The list is null and count 0; the fragment shows this message as the
                            // empty view's hint.
                            getView().onLoad(null, 0, isFirst, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same paging as the fragment overload, but with a progress indicator and the activity's
     * DESTROY event as the binding.
     */
    public void loadMore(final BaseActivity context, String keyWord, final boolean isFirst) {

        RetrofitUtil.createService(PollingService.class)
                .getSurveyList(MyRequest.getSurveyList(keyWord, isFirst ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                dismissFlush();
            }
        }).subscribe(new Observer<HttpResult<Result<NetWorkItem>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull HttpResult<Result<NetWorkItem>> result) {
                Result<NetWorkItem> device = result.getData();
                // Same page rule as the fragment overload; both overloads update the one counter
                // of this presenter.
                if (device != null && device.getCount() != 0) {
                    if (isFirst) {
                        page = 1;
                    }
                    page++;
                }
                if (getView() != null) {
                    if (device != null) {
                        getView().onLoad(device.getList(), device.getCount(), isFirst, "");
                    } else {
                        getView().onLoad(null, 0, isFirst, "");
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    //授权过期，直接跳转到登录页面
                    MyApp.getInstance().gotoLoginActivity2(context);
                    return;
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    //密码错误，直接跳转到登录页面
                    MyApp.getInstance().gotoLoginActivity(context);
                    return;
                }
                e.printStackTrace();
                if (getView() != null) {
                    getView().onLoad(null, 0, isFirst, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
