/*
 * Saves an outlet, either edited or new, through the polling service and reports the outcome to
 * EditOutletsInfoView as a success flag plus a string. Both methods turn away a null activity at
 * once with onEditResult(false, ""), because the activity supplies the lifecycle binding, the
 * resources and the login redirect. Requests run on the IO scheduler, deliver on the main thread,
 * end when the activity is destroyed and show a loading indicator while they run. The two methods
 * differ in the endpoint they call and in what success passes on, since add returns the response
 * data. They also differ in how a plain failure is shown: a toast for edit, an alert dialog for
 * add.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.EditOutletsInfoView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.widget.dialog.CustomAlertDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EditOutletsInfoPresenter extends BasePresenter<EditOutletsInfoView> {
    public void editOutletsInfo(BaseActivity activity, EditOutletsInfo editOutletsInfo) {
        // Without an activity, bindUntilEvent, the resources and the login redirect have nothing
        // to use, so the method reports failure with an empty message and sends no request.
        if (activity == null) {
            if (getView() != null) {
                getView().onEditResult(false, "");
            }
            return;
        }
        // MyRequest.editOutletsInfo builds the body from the record, and the stored token goes
        // with it.
        RetrofitUtil.createService(PollingService.class)
                .editOutletsInfo(MyRequest.editOutletsInfo(editOutletsInfo),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Called on the subscribing thread when the chain starts; dismissFlush in
                        // doFinally pairs with it on success, error or disposal.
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
                if (getView() != null) {
                    // Edit reports success with an empty string; only add passes response data on.
                    getView().onEditResult(true, "");
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The expired-token and password_error messages redirect to login without calling
                // the view.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    MyApp.getInstance().gotoLoginActivity2(activity);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(activity);
                } else {
                    e.printStackTrace();
                    // The toast shows an ApiException's own message, or the generic network-error
                    // string for any other Throwable.
                    Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    if (getView() != null) {
                        getView().onEditResult(false, "");
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same guard and chain as editOutletsInfo, but it posts to the add endpoint, which builds its
     * body with MyRequest.addOutletsInfo.
     */
    public void addOutletsInfo(BaseActivity activity, EditOutletsInfo editOutletsInfo) {
        if (activity == null) {
            if (getView() != null) {
                getView().onEditResult(false, "");
            }
            return;
        }
        RetrofitUtil.createService(PollingService.class)
                .addOutletsInfo(MyRequest.addOutletsInfo(editOutletsInfo),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult result) {
                        if (getView() != null) {
                            // The raw result data is cast to String for the view; null data passes
                            // through as null.
                            getView().onEditResult(true, (String) result.getData());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Same login redirects as the edit path, again leaving the view without a
                        // callback.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(activity);
                        } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(activity);
                        } else {
                            e.printStackTrace();
                            // Adding shows the reason in a dialog the user must dismiss, where
                            // editing uses a short toast.
                            CustomAlertDialog.alertDialog(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            if (getView() != null) {
                                // The view gets false with an empty string; the reason has already
                                // gone to the dialog.
                                getView().onEditResult(false, "");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
