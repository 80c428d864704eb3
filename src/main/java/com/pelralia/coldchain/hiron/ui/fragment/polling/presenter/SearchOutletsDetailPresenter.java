/*
 * Loads pages of outlet detail records for a given state and date string and passes them to a
 * SearchOutletsDetailView. A single method builds the request, runs it on the io scheduler,
 * delivers results on the main thread and stops when the fragment's view is destroyed. The page
 * counter moves forward only on non-empty replies, and authentication failures send the user to a
 * login screen instead of reporting to the view.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.SearchOutletsDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchOutletsDetailPresenter extends BasePresenter<SearchOutletsDetailView> {

    /**
     * Next page for a load-more; a successful first load resets it to 1 before advancing it.
     */
    private int page = 1;

    /**
     * state and dateTime go straight into the request built by MyRequest; a first load asks for
     * page 1 regardless of the counter.
     */
    public void loadMore(final BaseFragment fragment, int state, String dateTime, final boolean isFirst) {
        RetrofitUtil.createService(PollingService.class)
                .searchOutletsDetail(MyRequest.searchOutletsDetail(state, dateTime, isFirst ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<SearchOutletsDetail>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<SearchOutletsDetail>> result) {
                        Result<SearchOutletsDetail> pollingRecordResult = result.getData();
                        // E.g. after a first load with results the counter is 2; a reply with a
                        // null body or zero count leaves it unchanged, so a later load-more
                        // repeats the same page.
                        if (pollingRecordResult != null && pollingRecordResult.getCount() != 0) {
                            if (isFirst) {
                                page = 1;
                            }
                            page++;
                        }
                        // Unlike the polling list, the view gets no count, only the list (null
                        // when the body is null), the first-load flag and an empty error text.
                        if (getView() != null)
                            getView().onLoad(pollingRecordResult != null ? pollingRecordResult.getList() : null, isFirst, "");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Expired-token and wrong-password messages are matched by exact text and
                        // redirect to login without an onLoad call; other errors report a null
                        // list with the ApiException message or the generic network error string.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(fragment.getActivity());
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(fragment.getActivity());
                        } else {
                            e.printStackTrace();
                            if (getView() != null)
                                getView().onLoad(null, isFirst, e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
