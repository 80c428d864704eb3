/*
 * Loads a paged list of salesmen for a client, filtered by name and phone, and passes each page to
 * SalesManView. The page field is the only state between calls. A first load always requests page
 * 1, while later loads request the stored page. The counter moves forward only after a non-empty
 * response. Errors follow the same login routing as the other presenters, and the message is also
 * passed to the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.customer.SalesMan;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.CustomerService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.SalesManView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SalesManPresenter extends BasePresenter<SalesManView> {

    /**
     * Holds the next page to request for a load-more call. It starts at 1 and changes only in
     * onNext when the returned count is non-zero.
     */
    private int page = 1;

    /**
     * isFirst selects a refresh or a load-more and is passed back to the view with the list, so
     * the view knows whether to replace its items or append to them.
     */
    public void getSalesmanList(BaseActivity activity, String id, String userName, String phone, final boolean isFirst){
        CustomerService service = RetrofitUtil.createService(CustomerService.class);
        // For example, a refresh requests page 1 whatever page holds; a load-more after two
        // successful loads requests page 3.
        Observable<HttpResult<Result<SalesMan>>> observable = service.getClientSalesman(MyRequest.getSalesmanList(id, userName, phone, isFirst ? 1 : page), UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        SalesManPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        SalesManPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<Result<SalesMan>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<SalesMan>> resultHttpResult) {
                        Result<SalesMan> result = resultHttpResult.getData();
                        // Only advance the page when the server returned entries
                        if (result != null && result.getCount() != 0){
                            // Trace: a refresh that returns 10 entries resets page to 1 and then
                            // increments it to 2, and the next load-more sends 2. A response with
                            // count 0 leaves page unchanged, so the next load-more asks for the
                            // same page again, and a refresh that returns nothing keeps the old
                            // value.
                            if (isFirst){
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null){
                            // A null result gives the view a null list. On success the message
                            // argument is empty, which the view can use to tell success from
                            // error.
                            getView().getSalesMan(result != null ? result.getList() : null, isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().equals("授权token过期")) {
                        if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                        e.printStackTrace();
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            // Unlike the customer presenter, the view also receives the same text
                            // shown in the toast, so it can display the reason inline; page is not
                            // changed on error.
                            getView().getSalesMan(null, isFirst, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                        }
                        }else{
                            MyApp.getInstance().gotoLoginActivity(activity);
                        }
                        }else {
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
