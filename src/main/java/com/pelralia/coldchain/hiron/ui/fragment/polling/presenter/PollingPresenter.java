/*
 * Fetches pages of polling records over HTTP and hands each page, or an error message, to the
 * attached PollingView. Two entry points build the same request: one from a fragment with blank
 * filters, the other from an activity with start time, end time and type filters plus a loading
 * indicator. Both share the page counter, so a first load restarts at page 1 and each non-empty
 * reply moves the counter forward for the next load-more. Requests run on the io scheduler,
 * results arrive on the main thread, and the subscription ends when the owning view or activity is
 * torn down.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PollingPresenter extends BasePresenter<PollingView> {
    /**
     * Next page to ask for on a load-more; both overloads read and advance this single value.
     */
    private int page = 1;
    /**
     * Passes empty strings for the three filters; a first load always asks for page 1 whatever the
     * counter holds.
     */
    public void loadMore(final BaseFragment fragment , final boolean isFirst){
        // The subscription ends when the fragment's view is destroyed; getView() is still checked
        // for null before each call to the view.
        RetrofitUtil.createService(PollingService.class)
                .getPollingRecord(MyRequest.getPollingRecordList("", "", "",isFirst ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<PollingRecord>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<PollingRecord>> result) {

                        Result<PollingRecord> pollingRecordResult = result.getData();
                        // Counter update, e.g. a first load with a non-zero count sets page to 1
                        // then 2, so the next load-more requests page 2; a null result or zero
                        // count leaves the counter unchanged, so the same page is asked for again.
                        if (pollingRecordResult != null && pollingRecordResult.getCount() != 0){
                            if (isFirst){
                                page = 1;
                            }
                            page++;
                        }
                        // A null result is reported as a null list with count 0; the empty string
                        // means no error.
                        if (getView() != null) getView().onLoad(pollingRecordResult != null ? pollingRecordResult.getList() : null,
                                pollingRecordResult != null ? pollingRecordResult.getCount() : 0, isFirst, "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A message equal to the hard-coded expired-token text sends the user to
                        // login through gotoLoginActivity2, while the password_error resource text
                        // uses gotoLoginActivity; in both cases the view gets no onLoad call.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(fragment.getActivity());
                        }else if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(fragment.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(fragment.getActivity());
                        }else {
                            e.printStackTrace();
                            // Other failures show the server's message for an ApiException and the
                            // generic network error text for anything else, with a null list and
                            // count 0.
                            if (getView() != null) getView().onLoad(null, 0, isFirst,e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same request and handling as the fragment overload but with caller-supplied filters, bound
     * until the activity is destroyed.
     */
    public void loadMore(final BaseActivity activity , String startTime, String endTime, String type, final boolean  isFirst){
        RetrofitUtil.createService(PollingService.class)
                .getPollingRecord(MyRequest.getPollingRecordList(startTime,endTime, type,isFirst ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the loading indicator as soon as the request is subscribed.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the indicator is
                        // hidden whichever way the request ends, including cancellation by the
                        // lifecycle binding.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<Result<PollingRecord>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<PollingRecord>> result) {
                        Result<PollingRecord> pollingRecordResult = result.getData();
                        // Same counter rule as the fragment overload, applied to the shared page
                        // field.
                        if (pollingRecordResult != null && pollingRecordResult.getCount() != 0){
                            if (isFirst){
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) getView().onLoad(pollingRecordResult != null ? pollingRecordResult.getList() : null,
                                pollingRecordResult != null ? pollingRecordResult.getCount() : 0, isFirst, "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Login redirects here use the activity itself rather than a fragment's
                        // host activity.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        }else if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) getView().onLoad(null, 0, isFirst,e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
