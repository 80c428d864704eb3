/*
 * Loads paged freezer devices from DeviceService and per-colour inspection counts from
 * AlarmService for a NewDeviceAlarmView such as NewAlarmListFragment. Both loadMore overloads send
 * getDeviceList with the keyword, a fixed second argument of 1, the day pair and a page number:
 * the fragment one is bound to DESTROY_VIEW, while the activity one is bound to DESTROY and wraps
 * the call in showFlush/dismissFlush. The page field is shared by both overloads and holds the
 * next page to request. The error handling matches DeviceAlarmPresenter: login redirects for two
 * known messages, otherwise a null list with a message to the view.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.NewDeviceAlarmView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Network work runs on the io scheduler and results arrive on the main thread, where the view
 * callbacks run.
 */
public class NewDeviceAlarmPresenter extends BasePresenter<NewDeviceAlarmView> {
    private int state = 0;

    /**
     * Next page for load-more requests; refreshes always send 1 and then set this field from that
     * response.
     */
    private int page = 1;

    /**
     * Not called by the loadMore methods here; on success it hands the counts to refreshColor, and
     * failures are only printed.
     */
    public void getAlarmInspectStatistic(BaseFragment context) {
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmInspectStatistic(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<InspectStatistic>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<InspectStatistic> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            getView().refreshColor(response.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parameter order is startDay, endDay, isRefresh, matching the calls in NewAlarmListFragment's
     * onFresh and onLoadMore.
     */
    public void loadMore(BaseFragment context, String keyword, int startDay, int endDay, final boolean isRefresh) {
        // The second argument to getDeviceList is always 1 here, whatever filter the fragment
        // shows.
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceList(MyRequest.getDeviceList(keyword, 1, startDay, endDay, isRefresh ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<FreezerDevice>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<FreezerDevice>> response) {
                        Result<FreezerDevice> result = response.getData();
                        // Trace: a refresh that returns rows leaves page at 2; each later
                        // load-more with rows adds one; an empty result keeps the value, so the
                        // next scroll asks for the same page again.
                        if (result != null && result.getCount() != 0) {
                            if (isRefresh) {
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            // A null data object reaches the view as a null list with an empty
                            // code, which the fragment treats as success.
                            getView().onLoad(result != null ? result.getList() : null, isRefresh, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Checked before printing and reporting; after a login redirect the view
                        // gets no onLoad, so the fragment's pending refresh is not finished by
                        // this path.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().
                                equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // An ApiException keeps its own message; any other throwable becomes
                            // the generic network-error text shown in the empty view.
                            getView().onLoad(null, isRefresh, (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    // List loads do not fetch inspection counts here, so the fragment's tab counts
                    // do not change when the list is reloaded.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Activity version: bound to DESTROY, with the loading indicator shown on subscribe and hidden
     * in doFinally after completion, error or disposal.
     */
    public void loadMore(BaseActivity context, String keyword, int startDay, int endDay, final boolean isRefresh) {
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceList(MyRequest.getDeviceList(keyword, 1, startDay, endDay, isRefresh ? 1 : page), UserInfoSp.getInstance().getToken())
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
                .subscribe(new Observer<HttpResult<Result<FreezerDevice>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<FreezerDevice>> response) {
                        // Same paging rule as the fragment overload, and it changes the same page
                        // field.
                        Result<FreezerDevice> result = response.getData();
                        if (result != null && result.getCount() != 0) {
                            if (isRefresh) {
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            getView().onLoad(result != null ? result.getList() : null, isRefresh, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            // The activity itself is the context for the login screen, unlike the
                            // fragment overload, which passes getActivity().
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().
                                equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // Reports the failure with a null list so the view can finish its
                            // refresh or load-more and show the message.
                            getView().onLoad(null, isRefresh, (e instanceof ApiException) ? e.getMessage()
                                    : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 获取指定报警类型
     */
    public int getAlarmType(int state) {
        // Same mapping as DeviceAlarmPresenter.getAlarmType: indices 0..4 give 6, 2, 1, 3 and 4,
        // and anything else gives 5.
        int type=0;
        switch (state){
            case 0:
                //正常
                type=6;
                break;
            case 1:
                //超温
                type=2;
                break;
            case 2:
                //离线
                type=1;
                break;
            case 3:
                //掉电
                type=3;
                break;
            case 4:
                //低电
                type=4;
                break;
            default:
                //全部
                type=5;
                break;

        }
        return type;

    }

}
