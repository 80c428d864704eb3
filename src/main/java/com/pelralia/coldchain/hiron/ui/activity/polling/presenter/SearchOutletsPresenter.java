/*
 * Runs paged outlet searches for SearchOutletsView and keeps a separate next-page counter for each
 * of its two search entry points. A call with isFirst set always asks for page 1, and other calls
 * ask for the stored page. On a response with a non-zero count, the counter is reset when isFirst
 * is set and then advanced, so repeated non-first calls load the following pages. Requests run on
 * io with results on the main thread, bound to the activity's DESTROY event, and errors either
 * send the user back to login or go to the view with a message. Neither method shows a loading
 * indicator.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchOutletsPresenter extends BasePresenter<SearchOutletsView> {
    /**
     * The next page number that search asks for when isFirst is false; it starts at 1 and only
     * moves forward after a response with a non-zero count.
     */
    private int page = 1;
    /**
     * The next page counter for searchByClientId, kept apart from page so the two search paths do
     * not advance each other's paging.
     */
    private int clientPage = 1;

    public void search(BaseActivity context, String keyword,String province,String city, boolean isFirst) {
        // A null keyword is turned into an empty string before the request is built.
        if (keyword == null) {
            keyword = "";
        }
        RetrofitUtil.createService(PollingService.class)
                .searchOutlets(MyRequest.searchOutlets(keyword,province,city, isFirst ? 1 : page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<SearchOutlets>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<SearchOutlets> result) {
                        // Worked example: a first search with a non-zero count resets page to 1
                        // and then increments it to 2, so the next non-first call asks for page 2.
                        // An empty page leaves the counter alone, so asking again repeats the same
                        // page. getData() is dereferenced here without a null check.
                        if (result != null && result.getData().getCount() != 0) {
                            if (isFirst) {
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            // The view gets the whole SearchOutlets data along with isFirst, so it
                            // can decide whether to replace its list or append to it; an empty
                            // message means success.
                            getView().onSearch(result.getData(), isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // On failure the counter does not change, so a retry asks for the
                                // same page again. The message is the server text for an
                                // ApiException, or the generic network-error string for anything
                                // else.
                                getView().onSearch(null, isFirst, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls the same searchOutlets endpoint with the same request builder as search. The only
     * difference is that it pages with clientPage instead of page.
     */
    public void searchByClientId(BaseActivity context, String keyword,String province,String city, boolean isFirst) {
        if (keyword == null) {
            keyword = "";
        }
        RetrofitUtil.createService(PollingService.class)
                .searchOutlets(MyRequest.searchOutlets(keyword,province,city, isFirst ? 1 : clientPage), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<SearchOutlets>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<SearchOutlets> result) {
                        // The same rule as search, applied to clientPage: the counter is reset on
                        // isFirst and advanced only when the count is non-zero.
                        if (result != null && result.getData().getCount() != 0) {
                            if (isFirst) {
                                clientPage = 1;
                            }
                            clientPage++;
                        }
                        if (getView() != null) {
                            // Results go to the same onSearch callback as search, so the view
                            // cannot tell which entry point produced them.
                            getView().onSearch(result.getData(), isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().onSearch(null, isFirst, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
