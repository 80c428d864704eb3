/*
 * Runs the account requests for the login screen. Each request builds its parameters with
 * MyRequest.login and MD5-hashes passwords with CommonUtil. The Retrofit AccountService call runs
 * on the io scheduler, delivers results on the main thread and is bound to the activity's DESTROY
 * event. A progress indicator opens on subscribe and closes in doFinally, so it is dismissed on
 * success, error or disposal. Results return through LoginView.onLoginResult, with getView()
 * checked for null each time. login also copies the returned User into UserInfoSp before reporting
 * success.
 */
package com.pelralia.coldchain.hiron.ui.activity.account.login;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AccountService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * userName and password are final because the observer writes them to UserInfoSp after a good
     * response. The request itself carries the MD5 of the password and the app's version name.
     */
    public void login(final BaseActivity context, final String userName, final String password) {
        Map<String, Object> params = MyRequest.login(userName, CommonUtil.encodeMD5(password), AppUtils.getVerName(context));
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so no callback
        // below runs after that point.
        RetrofitUtil.createService(AccountService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<User>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<User>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<User> userHttpResult) {
                        User user = userHttpResult.getData();
                        // A response whose data is null counts as failure, with no toast and
                        // nothing stored.
                        if (user == null) {
                            if (getView() != null) {
                                getView().onLoginResult(false);
                            }
                            return;
                        }
                        // Every session field, the token included, is written before the view is
                        // notified. Code run from onLoginResult(true) can therefore read the new
                        // values from UserInfoSp.
                        UserInfoSp.getInstance().setUsername(userName);
                        UserInfoSp.getInstance().setPassword(password);
                        UserInfoSp.getInstance().setRealName(user.getRealName());
                        UserInfoSp.getInstance().setCompany(user.getCompany());
                        UserInfoSp.getInstance().setAddAccount(user.isAddAccount());
                        UserInfoSp.getInstance().setAddClient(user.isAddClient());
                        UserInfoSp.getInstance().setRegion(user.getRegion());
                        UserInfoSp.getInstance().setProvince(user.getProvince());
                        UserInfoSp.getInstance().setCity(user.getCity());
                        UserInfoSp.getInstance().setManualInput(user.isManualInput());
                        UserInfoSp.getInstance().setToken(user.getToken());
                        Log.e("123123", "onNext");
                        if (getView() != null) {
                            getView().onLoginResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // One exact message text is handled on its own path: control goes to
                        // MyApp.gotoLoginActivity2 and returns, so no toast is shown and the view
                        // gets no callback.
                        if(!TextUtils.isEmpty(t.getMessage()) && t.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        t.printStackTrace();
                        // An ApiException shows its own message. Any other throwable shows the
                        // generic msg_network_error string.
                        CharSequence errContent = (t instanceof ApiException) ? t.getMessage() : context.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(context, errContent, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onLoginResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The MD5 of the old and new passwords go into the same two MyRequest.login arguments that
     * login uses for name and password, and the stored token is passed alongside. Outcomes use
     * onLoginResult, so the view receives the same callback as for a login.
     */
    public void resetPwd(final BaseActivity context, String oldPwd, String newPwd) {
        Map<String, Object> params = MyRequest.login(CommonUtil.encodeMD5(oldPwd), CommonUtil.encodeMD5(newPwd), AppUtils.getVerName(context));
        RetrofitUtil.createService(AccountService.class)
                .resetPwd(params, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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

                    // Any emitted result counts as success; the response body is not inspected.
                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        if (getView() != null) {
                            getView().onLoginResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // Error handling is the same as in login: the one special message
                        // redirects, and any other error toasts and reports false.
                        if(!TextUtils.isEmpty(t.getMessage()) && t.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        t.printStackTrace();
                        String content = (t instanceof ApiException) ? t.getMessage() : context.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onLoginResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
