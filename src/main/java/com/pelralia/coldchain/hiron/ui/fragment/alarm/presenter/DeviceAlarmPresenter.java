/*
 * Loads paged alarm records and per-colour inspection counts from AlarmService and delivers them
 * to a DeviceAlarmView. Both loadMore overloads send the same getAlarmList request: the fragment
 * one is bound to the view's DESTROY_VIEW and fetches the counts after a successful load, while
 * the activity one is bound to DESTROY and wraps the call in showFlush/dismissFlush. Both share
 * the page field, which holds the next page to request. Errors whose message is the token-expiry
 * text or the password-error string send the user to a login screen; any other error reaches the
 * view as a null list and a message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.DeviceAlarmView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests are built from MyRequest and the stored token and run on the io scheduler; results are
 * observed on the main thread, where the view callbacks run.
 */
public class DeviceAlarmPresenter extends BasePresenter<DeviceAlarmView> {

    /**
     * Next page for non-refresh loads; it moves only after a response whose count is not 0.
     */
    private int page = 1;

    /**
     * A failure is only printed and an unsuccessful response is ignored, so the tabs keep their
     * previous counts.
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
     * Parameter order here is state, isRefresh, startDay, endDay; state is turned into a server
     * type by getAlarmType before sending.
     */
    public void loadMore(BaseFragment context, String keyword, int state, final boolean isRefresh, int startDay, int endDay) {
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmList(MyRequest.getAlarmList(keyword, getAlarmType(state), isRefresh ? 1 : page, startDay, endDay), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<AlarmInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<AlarmInfo>> response) {
                        Result<AlarmInfo> result = response.getData();
                        // Worked trace: a refresh with a nonzero count sets page to 1 and then 2,
                        // and the next load-more asks for 2 and moves it to 3; a zero count or
                        // null data leaves page as is, so the same page is asked for again.
                        if (result != null && result.getCount() != 0) {
                            if (isRefresh) {
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            // Null data still counts as success: the view gets a null list and an
                            // empty code.
                            getView().onLoad(result != null ? result.getList() : null, isRefresh, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // These checks run before anything is printed or sent to the view, and
                        // each returns early, so for these two messages the view never gets
                        // onLoad.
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
                            // An ApiException message is shown as it is; any other error becomes
                            // the generic network-error string.
                            getView().onLoad(null, isRefresh, (e instanceof ApiException) ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls onComplete only when no error occurred, so the counts are
                        // refreshed only after a successful list load.
                        getAlarmInspectStatistic(context);
                    }
                });
    }


    /**
     * Same request and paging as the fragment overload, but bound to the activity's DESTROY and
     * passing the activity itself to the login calls.
     */
    public void loadMore(BaseActivity context, String keyword, int state, final boolean isRefresh, int startDay, int endDay) {
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmList(MyRequest.getAlarmList(keyword, getAlarmType(state), isRefresh ? 1 : page, startDay, endDay), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the loading indicator when the subscription starts; doFinally
                        // below hides it after completion, error or disposal.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<Result<AlarmInfo>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<AlarmInfo>> response) {
                        Result<AlarmInfo> result = response.getData();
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
                            // Because of the return, dismissFlush in doFinally still runs but
                            // onLoad is skipped.
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().
                                equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // The view learns of the failure only through the non-empty code and
                            // the null list.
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
        // Maps the page's state index to the server's alarm type, for example state 1 gives 2; any
        // index outside 0..4 falls to the default, so the initial 0 is never returned.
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
