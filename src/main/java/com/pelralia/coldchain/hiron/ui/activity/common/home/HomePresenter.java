/*
 * Fetches home-screen data from the server (departments, cities, alarm inspection statistics, app
 * versions) and performs a silent re-login with stored credentials, passing each result to the
 * attached HomeView. Every request follows the same chain: build a service through RetrofitUtil,
 * run the call on the IO scheduler, deliver callbacks on the Android main thread, and bind to the
 * activity so the request is dropped at DESTROY. Each success callback checks getView() for null
 * before calling the view. Every error handler first compares the message to the server's
 * token-expired text and, on a match, sends the user to login through gotoLoginActivity2.
 */
package com.pelralia.coldchain.hiron.ui.activity.common.home;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.InspectStatistic;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AccountService;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.DepatmentItemBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeView> {

    /**
     * Requests the department list with the basic request map and the stored token;
     * result.getData() is handed to onGetDepatmentBack as it is, without checking isSuccess().
     */
    public void getDepartments(BaseActivity context) {
        // The order of the chain matters. subscribeOn moves the network call off the UI thread,
        // and observeOn brings callbacks back to the main thread so view calls and Toasts are
        // allowed. bindUntilEvent(DESTROY) disposes the subscription when the activity is
        // destroyed.
        RetrofitUtil.createService(AccountService.class)
                .getDepatments(MyRequest.basicRequest(),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new Observer<HttpResult<List<DepatmentItemBean>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<DepatmentItemBean>> result) {
                        if (getView() != null) {
                            getView().onGetDepatmentBack(result.getData());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only an error whose message equals the token-expired text is handled, by
                        // redirecting to login; any other error ends here with no view callback.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as getDepartments, but fetches the list of city names and delivers it to
     * onGetCityBack.
     */
    public void getCitys(BaseActivity context) {
        RetrofitUtil.createService(AccountService.class)
                .getCitys(MyRequest.basicRequest(),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<String>> result) {
                        if (getView() != null) {
                            getView().onGetCityBack(result.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Logs in again with the stored username, MD5 password and app version name. On success it
     * stores the new token, and it reports through onAutoLoginResult whether the session can
     * continue.
     */
    public void autoLogin(BaseActivity context) {
        Map map = MyRequest.login(UserInfoSp.getInstance().getUsername(), UserInfoSp.getInstance().getPasswordMD5(),
                AppUtils.getVerName(context));
        Log.i("GifHeaderParser", "loadProject");
        RetrofitUtil.createService(AccountService.class)
                .login(map)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//异常处理在UI线程执行
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))//开启RxLifecycle自动解除订阅
                .subscribe(new Observer<HttpResult<User>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<User> result) {
                        User data = result.getData();
                        // A response without a user object counts as failure, so the stored user
                        // info is cleared and the view is told false.
                        if (data == null) {
                            UserInfoSp.getInstance().clearUserInfo();
                            if (getView() != null) {
                                getView().onAutoLoginResult(false);
                            }
                            return;
                        }
                        // The fresh token replaces the stored one; every other request in this
                        // class reads it back through UserInfoSp.getToken().
                        UserInfoSp.getInstance().setToken(data.getToken());
                        Log.e("123123123", "onNext");
                        Log.i("GifHeaderParser", "onNext" + result.toString());
                        if (getView() != null) {
                            getView().onAutoLoginResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        // A message equal to the password_error string resource goes to the normal
                        // login screen through gotoLoginActivity, not gotoLoginActivity2.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        // An ApiException clears user info and reports false. Any other throwable
                        // reports true, so the stored login is kept and the user carries on.
                        if (e instanceof ApiException) {
                            UserInfoSp.getInstance().clearUserInfo();
                            if (getView() != null) {
                                getView().onAutoLoginResult(false);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onAutoLoginResult(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches inspection statistics. An unsuccessful result (isSuccess() false) is ignored and the
     * view is not notified.
     */
    public void getAlarmInspectStatistic(BaseActivity context) {

        RetrofitUtil.createService(AlarmService.class)
                .getAlarmInspectStatistic(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//异常处理在UI线程执行
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))//开启RxLifecycle自动解除订阅
                .subscribe(new Observer<HttpResult<InspectStatistic>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<InspectStatistic> result) {
                        if (getView() != null && result.isSuccess()) {
                            // The statistics are kept in static state on InspectStatistic's
                            // companion before being passed to the view. Because this sits inside
                            // the view check, nothing is stored while the view is detached.
                            InspectStatistic.Companion.setInspectStatistic(result.getData());
                            getView().onDataRefresh(result.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        e.printStackTrace();
                        // An ApiException message is shown as it is; any other error shows the
                        // generic network-error string.
                        Toast.makeText(context, (e instanceof ApiException) ?
                                e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks for app versions using only the token, with a loading indicator shown for as long as
     * the request lives.
     */
    public void checkUpdate(BaseActivity context) {
        RetrofitUtil.createService(MineService.class)
                .checkUpdate(UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//异常处理在UI线程执行
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))//开启RxLifecycle自动解除订阅
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showFlush runs when the subscription starts. dismissFlush runs in
                        // doFinally, which fires after completion, error or disposal, so the
                        // indicator also closes if the activity is destroyed mid-request.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<VersionItem>>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<VersionItem>> result) {
                        if (getView() != null) {
                            // An attached view gets a callback either way: the version list on
                            // success, or null otherwise, so it can leave its checking state.
                            if (result.isSuccess()) {
                                getView().onCheckUpdateResult(result.getData());
                            } else {
                                getView().onCheckUpdateResult(null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        Toast.makeText(context, (e instanceof ApiException) ?
                                e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        // Errors other than the two login redirects also end with
                        // onCheckUpdateResult(null), matching the unsuccessful-result branch.
                        if (getView() != null) {
                            getView().onCheckUpdateResult(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
