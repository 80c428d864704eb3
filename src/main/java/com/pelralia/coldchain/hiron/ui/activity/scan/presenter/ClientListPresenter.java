/*
 * Fetches clients matching a name and contact-person filter from the polling service and hands
 * them to ClientListView. The request runs on the IO scheduler, results arrive on the main thread,
 * and the stream ends when the activity is destroyed. A loading indicator is shown on subscribe
 * and dismissed in doFinally. Errors either send the user to a login screen or report a message to
 * the view along with a null list.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientListView;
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

public class ClientListPresenter extends BasePresenter<ClientListView> {

    /**
     * Both filter strings go as they are into MyRequest.getClient, and the stored token from
     * UserInfoSp is sent with the request.
     */
    public void getClientList(BaseActivity activity, String clientName, String contractPerson) {
        RetrofitUtil.createService(PollingService.class).
                getClient(MyRequest.getClient(clientName, contractPerson),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<Client>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                }).subscribe(new Observer<HttpResult<List<Client>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<List<Client>> result) {
                // getView can be null once the view has detached, so the result is dropped rather
                // than delivered.
                if (getView() != null) {
                    // An empty message means success; the list itself is whatever data the result
                    // holds and may be null.
                    getView().onResult(result.getData(), "");
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Matches the exact message text: the expired-token message goes to
                // gotoLoginActivity2, and the localized password_error text goes to
                // gotoLoginActivity; in both cases the view gets no callback.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    MyApp.getInstance().gotoLoginActivity2(activity);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(activity);
                } else {
                    e.printStackTrace();
                    if (getView() != null) {
                        // An ApiException's own message is passed on; any other Throwable becomes
                        // the generic network-error string.
                        getView().onResult(null, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
