/*
 * Loads pages of customers and deletes a customer through the customer web service, reporting
 * results to the attached list view. Both requests run on the io scheduler, deliver on the main
 * thread and are tied to the activity so they stop when it is destroyed. The page counter is kept
 * across calls: a first load asks for page 1 and restarts the count, later loads ask for the
 * stored page, and the counter moves on only after a response with a nonzero count. Errors
 * carrying one of two fixed messages send the user to login instead of reporting a failure.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.customer.Customer;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.CustomerService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.CustomerListView;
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

public class CustomerListPresenter extends BasePresenter<CustomerListView> {

    /**
     * Next page to request on a non-first load; starts at 1.
     */
    private int page = 1;

    /**
     * Example: a first load requests page 1 and, if results come back, sets page to 2; the next
     * call with isFirst false requests page 2 and moves page to 3. A null or zero-count response
     * leaves page unchanged, so the same page is asked for again next time.
     */
    public void loadMore(final BaseActivity activity, String searchCode, final boolean isFirst) {
        CustomerService customerService = RetrofitUtil.createService(CustomerService.class);
        java.util.Map request = MyRequest.getCustomerList(searchCode, isFirst ? 1 : page);
        customerService.getClientList(request, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<Result<Customer>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<Customer>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<Customer>> result) {
                        Result<Customer> customerResult = result.getData();
                        // A null body or zero count is still passed to the view below, as a null
                        // list or the server's list, with an empty message marking success.
                        if (customerResult != null && customerResult.getCount() != 0) {
                            if (isFirst) {
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null) {
                            getView().onLoad(customerResult != null ? customerResult.getList() : null, isFirst, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // One fixed message text and the localized password-error string each
                        // route to a login screen and end handling there, so the view gets no
                        // onLoad call in those cases.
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

                        if (!TextUtils.isEmpty(e.getMessage())){
                            if (e.getMessage().equals("授权token过期")) {
                                MyApp.getInstance().gotoLoginActivity2(activity);
                                return;
                            }
                            if (e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                                MyApp.getInstance().gotoLoginActivity(activity);
                                return;
                            }
                        }

                        // Only ApiException messages reach the view as they are; any other failure
                        // is reported with the generic network-error string.
                        if (getView() != null) {
                            getView().onLoad(null, isFirst, e instanceof ApiException ? e.getMessage()
                                    : activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the progress indicator when the request is subscribed and hides it in doFinally, which
     * runs whether the request succeeds, fails or is disposed, so the indicator is not left on
     * screen.
     */
    public void deleteCustomer(final BaseActivity activity, final Customer customer) {
        CustomerService customerService = RetrofitUtil.createService(CustomerService.class);
        java.util.Map request = MyRequest.deleteCustomer(customer);
        customerService.deleteCustomer(request, UserInfoSp.getInstance().getToken())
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
                        // Any delivered response counts as success; the body is not inspected.
                        if (getView() != null) {
                            getView().onDeleteResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
                        // Failures are shown both in an alert dialog and through
                        // onDeleteResult(false), so the view need not show its own message.
                        CustomAlertDialog.alertDialog(activity, e instanceof ApiException ? e.getMessage()
                                : activity.getResources().getString(R.string.msg_network_error));
                        if (getView() != null) {
                            getView().onDeleteResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
