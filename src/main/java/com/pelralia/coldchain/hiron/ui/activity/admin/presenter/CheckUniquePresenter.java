/*
 * Asks the server whether a value is unique and reports a single boolean to the CheckUniqueView.
 * checkUnique goes through AdminService and checkClientCode through CustomerService, but both
 * follow the same path. Each rejects a null activity at once and builds the request from keyword,
 * type and id. The request runs on an IO thread bound to the activity's DESTROY event, with a
 * loading indicator for its duration. Both answer through the view's checkUnique callback. Every
 * failure that does not redirect to login arrives there as false, after a toast.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.net.http.service.CustomerService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.CheckUniqueView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CheckUniquePresenter extends BasePresenter<CheckUniqueView> {

    /**
     * keyWord is the value being tested. type and id are forwarded to MyRequest.checkUnique as
     * given, with no checks here.
     */
    public void checkUnique(BaseActivity activity, final String keyWord, int type, final String id){

        // Without an activity there is no lifecycle to bind to and no context for toasts. The view
        // is told false and no request is sent.
        if(activity == null){
            if (getView() != null) {
                getView().checkUnique(false);
            }
            return;
        }

        // The token is read from UserInfoSp when the call is built, so a token stored later does
        // not change a request already under way.
        RetrofitUtil.createService(AdminService.class)
                .checkUnique(MyRequest.checkUnique(keyWord, type, id), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Boolean> result) {
                        if (getView() != null) {
                            // The server's Boolean goes straight to the view. The true or false
                            // verdict comes from the response, not from any logic here.
                            getView().checkUnique(result.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // An expired token sends the user to login through gotoLoginActivity2 and
                        // returns. The view gets no checkUnique call in this case, so whatever the
                        // screen showed stays as it was.
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }
                        // A message equal to the localized password_error string goes to
                        // gotoLoginActivity instead.
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        throwable.printStackTrace();
                        // The toast text is the ApiException message, or msg_network_error for any
                        // other throwable such as a connection failure.
                        Toast.makeText(activity, (throwable instanceof ApiException) ? throwable.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // A failed check therefore reaches the view exactly like a negative
                            // answer from the server.
                            getView().checkUnique(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检查经销商编号是否存在
     */
    public void checkClientCode(BaseActivity activity, final String keyWord, int type, final String id){

        // Same null-activity rule as checkUnique: report false and send nothing.
        if(activity == null){
            if (getView() != null) {
                getView().checkUnique(false);
            }
            return;
        }

        // Uses CustomerService and MyRequest.checkClientCode, but answers through the same view
        // callback as checkUnique. A view that fires both at once cannot tell by the callback
        // alone which answer arrived.
        RetrofitUtil.createService(CustomerService.class)
                .checkClientCode(MyRequest.checkClientCode(keyWord, type, id), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Boolean> result) {
                        if (getView() != null) {
                            // observeOn above guarantees this runs on the main thread, so the view
                            // can update widgets directly.
                            getView().checkUnique(result.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        throwable.printStackTrace();
                        // Same error order as checkUnique: expiry, then password_error, then a
                        // toast followed by false to the view.
                        Toast.makeText(activity, (throwable instanceof ApiException) ? throwable.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().checkUnique(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
