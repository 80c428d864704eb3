/*
 * Sends an edited client record to the polling service and tells EditClientInfoView whether the
 * save worked. The request runs on the IO scheduler, delivers on the main thread, ends on activity
 * destroy and shows a loading indicator while it runs. On failure, the expired-token and password
 * errors redirect to login. Any other error shows a toast and reports false to the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.EditClientInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.EditClientInfoView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EditClientInfoPresenter extends BasePresenter<EditClientInfoView> {

    /**
     * MyRequest.editClientInfo turns the record into the request body, and the stored token goes
     * with it.
     */
    public void editClientInfo(BaseActivity activity, EditClientInfo editClientInfo) {
        RetrofitUtil.createService(PollingService.class)
                .editClientInfo(MyRequest.editClientInfo(editClientInfo),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the chain is subscribed, on the thread that called this
                        // method, before the request starts on the IO scheduler.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                }).subscribe(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult result) {
                // Any emitted result counts as success, so only onError can lead to
                // onEditResult(false).
                if (getView() != null) {
                    getView().onEditResult(true);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On these two login redirects the view is not told the outcome, so onEditResult
                // is never called for them.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    MyApp.getInstance().gotoLoginActivity2(activity);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(activity);
                } else {
                    e.printStackTrace();
                    // The reason is shown to the user here, and the view receives only the
                    // boolean.
                    Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    if (getView() != null) {
                        getView().onEditResult(false);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
