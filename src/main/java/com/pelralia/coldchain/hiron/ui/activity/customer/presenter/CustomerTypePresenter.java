/*
 * Fetches the list of customer types from the customer web service and passes it to the attached
 * view, with an empty message on success and an error text on failure. The request runs on the io
 * scheduler, delivers on the main thread, is tied to the activity's lifetime and keeps a progress
 * indicator up while in flight. As in the list presenter, two fixed error messages redirect to
 * login and end handling without a view callback.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.customer.CustomerType;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.CustomerService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.CustomerTypesView;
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

public class CustomerTypePresenter extends BasePresenter<CustomerTypesView> {

    public void getCustomerTypes(final BaseActivity activity) {
        // The activity is needed for lifecycle binding, resources and the login redirect, so
        // without one the view is told at once with a null list and no request is sent.
        if (activity == null) {
            if (getView() != null) {
                getView().getCustomerTypes(null, "");
            }
            return;
        }
        java.util.Map request = MyRequest.basicRequest();
        CustomerService customerService = RetrofitUtil.createService(CustomerService.class);
        customerService.getClientTypes(request, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<CustomerType>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<CustomerType>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<CustomerType>> customerTypeListResult) {
                        // The data is passed on as it is; a null list reaches the view together
                        // with an empty message.
                        List<CustomerType> departmentList = customerTypeListResult.getData();
                        if (getView() != null) {
                            getView().getCustomerTypes(departmentList, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Matching messages go to one of two login routes and return, so neither
                        // the toast nor the view callback below runs.
                        if(!TextUtils.isEmpty(e.getMessage())) {
                            if (e.getMessage().equals("授权token过期")) {
                                MyApp.getInstance().gotoLoginActivity2(activity);
                                return;
                            }

                            if (e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                                MyApp.getInstance().gotoLoginActivity(activity);
                                return;
                            }
                        }
                        e.printStackTrace();
                        // The user sees a toast, and the view also gets a null list with the same
                        // text: an ApiException's own message, or the generic network-error string
                        // for anything else.
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage()
                                : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().getCustomerTypes(null, e instanceof ApiException ? e.getMessage()
                                    : activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
