/*
 * Presenter for the customer edit screen: it creates or updates a customer, loads one customer's
 * details, loads two area lists, and fetches the user's permissions, then hands each result to the
 * attached EditCustomerView. Every method follows the same path. It builds a Retrofit service,
 * sends a MyRequest body together with the token stored in UserInfoSp, runs the call on the io
 * scheduler and delivers results on the main thread. The chain is bound to the activity's DESTROY
 * event, and the presenter's flush indicator is shown on subscribe and dismissed when the chain
 * ends. Most methods share one error routine: a session message or a password message goes to the
 * login flow, and any other error shows a toast and reports a null or false result.
 */
package com.pelralia.coldchain.hiron.ui.activity.customer.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.customer.EditCustomer;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.net.http.service.CustomerService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.customer.view.EditCustomerView;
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

import java.util.List;

/**
 * Holds no state of its own beyond what BasePresenter provides, so the methods can run
 * concurrently; each one reports through its own view callback.
 */
public class EditCustomerPresenter extends BasePresenter<EditCustomerView> {

    /**
     * Sends the edited customer to the update endpoint and reports success or failure through
     * onEditResult; the error message is passed on so the view can show it.
     */
    public void editCustomer(BaseActivity context, EditCustomer editCustomer) {
        // Without an activity there is nothing to bind the lifecycle to and no resources for error
        // strings, so the view gets an immediate failure with an empty message and no request is
        // made.
        if (context == null){
            if (getView() != null){
                getView().onEditResult(false,"");
            }
            return ;
        }
        CustomerService service = RetrofitUtil.createService(CustomerService.class);
        // The token is read when the call is built, so a token refreshed later does not affect a
        // request already created here.
        Observable<HttpResult> observable = service.updateCustomer(MyRequest.editCustomer(editCustomer), UserInfoSp.getInstance().getToken());
        // The network call runs on the io scheduler and the callbacks run on the main thread; that
        // is why the Toast and view calls below can touch the UI directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown when the subscription starts, before the request goes out, so the
                        // indicator covers the whole round trip.
                        EditCustomerPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after onNext and onComplete, after onError, and also on
                        // disposal, so the indicator is dismissed even when the lifecycle binding
                        // ends the chain early.
                        EditCustomerPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        // The HttpResult body is not inspected, so any emitted result counts as
                        // success; a failure reaches the view only through onError. The null check
                        // covers a view that has already detached.
                        if (getView() != null){
                            getView().onEditResult(true,"");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Only a non-empty message exactly equal to the hard-coded literal skips
                        // this block and goes to gotoLoginActivity2; a null or empty message
                        // always falls through to the toast path.
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals("授权token过期")) {
                        // The second check compares against the password_error string resource,
                        // which is resolved through the activity, so it follows the current
                        // locale. A match goes to gotoLoginActivity instead of the toast.
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                        throwable.printStackTrace();
                        // For an ApiException the server's own message is shown; any other
                        // throwable, such as a timeout, shows the generic msg_network_error text.
                        // The raw message is still passed to the view below in both cases.
                        Toast.makeText(context, throwable instanceof ApiException ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            getView().onEditResult(false, throwable.getMessage());
                        }
                        }else{
                            // This branch is reached only for the password message, and neither it
                            // nor the gotoLoginActivity2 branch below calls the view.
                            MyApp.getInstance().gotoLoginActivity(context);
                        }
                        }else {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same flow as editCustomer, but builds the body with MyRequest.addCustomer and posts
     * it to the add endpoint. The view gets the same onEditResult callback, so it cannot tell a
     * create from an update by the callback alone.
     */
    public void addCustomer(BaseActivity context, EditCustomer editCustomer) {
        if (context == null){
            if (getView() != null){
                getView().onEditResult(false,"");
            }
            return ;
        }
        CustomerService service = RetrofitUtil.createService(CustomerService.class);
        // The EditCustomer bean is reused as the payload for creation, so the fields the add
        // request needs come from the same object the edit screen fills in.
        Observable<HttpResult> observable = service.addCustomer(MyRequest.addCustomer(editCustomer), UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EditCustomerPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EditCustomerPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        if (getView() != null){
                            getView().onEditResult(true,"");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // The routing matches editCustomer: the literal goes to
                        // gotoLoginActivity2, password_error goes to gotoLoginActivity, and
                        // anything else shows a toast and reports failure.
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals("授权token过期")) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                        throwable.printStackTrace();
                        Toast.makeText(context, throwable instanceof ApiException ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            getView().onEditResult(false, throwable.getMessage());
                        }
                        }else{
                            MyApp.getInstance().gotoLoginActivity(context);
                        }
                        }else {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads one customer by clientId and delivers the bean through onInfoResult. Null is the
     * failure signal for a missing context, for an error, and also when the response carries no
     * data.
     */
    public void getCustomerInfo(BaseActivity context, String clientId) {
        if (context == null){
            if (getView() != null){
                // The failure here is a null bean, the same value an empty response produces, so
                // the view must treat null as "nothing to show".
                getView().onInfoResult(null);
            }
            return ;
        }
        CustomerService service = RetrofitUtil.createService(CustomerService.class);
        Observable<HttpResult<EditCustomer>> observable = service.getClientDetail(MyRequest.basicRequestById(clientId), UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EditCustomerPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EditCustomerPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<EditCustomer>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<EditCustomer> editCustomerHttpResult) {
                        // getData may be null if the server returns no body data; it is passed on
                        // unchanged without a check.
                        EditCustomer editCustomer = editCustomerHttpResult.getData();
                        if (getView() != null){
                            getView().onInfoResult(editCustomer);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals("授权token过期")) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                        throwable.printStackTrace();
                        Toast.makeText(context, throwable instanceof ApiException ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            // On an error the view gets null with no message; the toast above is
                            // the only place the user sees the reason.
                            getView().onInfoResult(null);
                        }
                        }else{
                            MyApp.getInstance().gotoLoginActivity(context);
                        }
                        }else {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the full area list from the admin service and delivers it through the view's
     * getAreaAll; null means failure or a missing context.
     */
    public void getAreaAll(final BaseActivity context) {
        if (context == null){
            if (getView() != null){
                getView().getAreaAll(null);
            }
            return ;
        }
        AdminService service = RetrofitUtil.createService(AdminService.class);
        Observable<HttpResult<List<Area>>> observable = service.getAreaAll(MyRequest.getAreaList(""), UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EditCustomerPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EditCustomerPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<Area>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Area>> areaAllHttpResult) {
                        // The list is forwarded as returned, so an empty list and a null list
                        // reach the view as different values.
                        List<Area> list = areaAllHttpResult.getData();
                        if (getView() != null){
                            getView().getAreaAll(list);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals("授权token过期")) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                        throwable.printStackTrace();
                        Toast.makeText(context, throwable instanceof ApiException ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            // A null list is reported only on the toast path; the two login
                            // branches leave the view without a callback.
                            getView().getAreaAll(null);
                        }
                        }else{
                            MyApp.getInstance().gotoLoginActivity(context);
                        }
                        }else {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the area list from the customer service's getAllActualArea with a plain basic request
     * and delivers it through getActualAreaList. It runs independently of getAreaAll, so each of
     * the two calls shows and dismisses the flush indicator on its own.
     */
    public void getActualAreaList(final BaseActivity context) {
        if (context == null){
            if (getView() != null){
                getView().getActualAreaList(null);
            }
            return ;
        }
        CustomerService service = RetrofitUtil.createService(CustomerService.class);
        Observable<HttpResult<List<Area>>> observable = service.getAllActualArea(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EditCustomerPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EditCustomerPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<Area>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Area>> listHttpResult) {
                        List<Area> list = listHttpResult.getData();
                        if (getView() != null){
                            // As with getAreaAll, null or empty data from the server passes
                            // straight through to the view.
                            getView().getActualAreaList(list);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals("授权token过期")) {
                        if (TextUtils.isEmpty(throwable.getMessage()) || !throwable.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                        throwable.printStackTrace();
                        Toast.makeText(context, throwable instanceof ApiException ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            getView().getActualAreaList(null);
                        }
                        }else{
                            MyApp.getInstance().gotoLoginActivity(context);
                        }
                        }else {
                            MyApp.getInstance().gotoLoginActivity2(context);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the current user's permissions as a User bean and reports them through
     * onGetPermissionResult, pairing a boolean with the bean. The context is dereferenced right
     * away for the lifecycle binding.
     */
    public void getPermission(BaseActivity context){
        AdminService service = RetrofitUtil.createService(AdminService.class);
        Observable<HttpResult<User>> observable = service.getPermission(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EditCustomerPresenter.this.showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        EditCustomerPresenter.this.dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<User>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<User> userHttpResult) {
                        User user = userHttpResult.getData();
                        if (getView() != null){
                            // Success is true even if getData returns null, so the view should
                            // check the user as well as the flag.
                            getView().onGetPermissionResult(true, user);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // This error path does not test for the session or password messages;
                        // every error shows a toast and reports false with a null user, and
                        // nothing navigates to login.
                        throwable.printStackTrace();
                        Toast.makeText(context, throwable instanceof ApiException ? throwable.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            getView().onGetPermissionResult(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
