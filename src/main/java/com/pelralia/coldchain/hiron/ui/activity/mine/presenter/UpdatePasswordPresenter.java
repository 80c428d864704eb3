/*
 * Sends a password change for the logged-in user and reports either success or an error message to
 * the UpdatePasswordView. CommonUtil MD5-hashes the plain password before MyRequest builds the
 * body, and the stored token authorizes the call. The request runs on the IO scheduler, returns on
 * the main thread, stops when the activity is destroyed, and shows a progress indicator from
 * subscription until it ends.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.UpdatePasswordView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.util.CommonUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordView> {

    /**
     * password arrives unhashed because it is hashed here before it is placed in the request.
     */
    public void updatePassword(BaseActivity context, String password){
        RetrofitUtil
                .createService(MineService.class)
                .updatePassword(MyRequest.updatePassword(CommonUtil.encodeMD5(password)), UserInfoSp.getInstance().getToken())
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
                        // doFinally runs on success, on error and on disposal, so the indicator is
                        // also hidden when the activity's DESTROY cancels the call.
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {}

                    @Override
                    public void onNext(@NonNull HttpResult result) {
                        if(getView() != null){
                            // Success carries an empty message, and the response body is not read.
                            getView().onResult(true, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Session errors send the user to a login screen instead of reporting to
                        // the view. The fixed literal goes to gotoLoginActivity2 and the
                        // password_error resource text goes to gotoLoginActivity, and both return
                        // before the view is told.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        } else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if(getView() != null){
                            // Server-side ApiException messages pass through unchanged. Every
                            // other failure becomes the generic msg_network_error text.
                            String msg = e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                            getView().onResult(false, msg);
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
    }
    
}
