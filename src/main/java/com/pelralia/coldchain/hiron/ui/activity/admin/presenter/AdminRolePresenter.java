/*
 * Loads the list of admin roles and hands it to the attached AdminRoleView. onLoad builds the
 * request with MyRequest and the stored token, runs the call on an IO thread, and delivers the
 * result on the main thread. The stream is tied to the activity's DESTROY event. A loading
 * indicator is shown on subscribe and dismissed in doFinally. On success the view gets the list
 * and an empty message. On failure the user is either sent to a login screen, or the view gets a
 * null list plus an error text.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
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

public class AdminRolePresenter extends BasePresenter<AdminRoleView> {

    /**
     * Needs a non-null activity, because it supplies both the lifecycle binding and the string
     * resources read in onError. Each call starts a separate request.
     */
    public void onLoad(BaseActivity activity){

        RetrofitUtil.createService(AdminService.class)
                .getRoleList(MyRequest.getAdminRole(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs once when the subscription starts. doFinally below pairs it with
                        // dismissFlush after success, error or disposal, so the indicator does not
                        // stay up.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<List<AdminRole>>>(){

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<AdminRole>> listHttpResult) {
                        // The data is passed through unchanged, with no null or empty check here.
                        List<AdminRole> list = listHttpResult.getData();

                        // The view can be detached by the time the response arrives on the main
                        // thread, hence the check before each callback.
                        if (getView()!=null){
                            // An empty message string is what the view receives on success.
                            getView().onLoad(list, "");
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Checks run in a fixed order: first the literal expired-token message,
                        // then the password_error resource text. Either match leaves for a login
                        // screen and returns, so the view hears nothing.
                        if(!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals("授权token过期")){
                            //跳转到登录页面重新登录
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }
                        // This case uses gotoLoginActivity, not the gotoLoginActivity2 used for
                        // expiry.
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        throwable.printStackTrace();
                        if(getView() != null){

                            // The view shows an ApiException's own message. Any other throwable,
                            // for example a connection failure, becomes the generic
                            // msg_network_error text. No toast is shown here; the view gets the
                            // message instead.
                            getView().onLoad(null, (throwable instanceof ApiException) ? throwable.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
