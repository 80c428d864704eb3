/*
 * Loads the current user's permissions through AdminService for the OrderManageView, showing the
 * progress indicator while the request runs. The request is bound to the activity's DESTROY event,
 * and the outcome reaches the view as a success flag plus the returned User.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderManageView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderManagePresenter extends BasePresenter<OrderManageView> {

    /**
     * Network work runs on io and callbacks on the main thread; doFinally hides the indicator
     * after success, failure or disposal, matching the showFlush done at subscription.
     */
    public void getPermission(final BaseActivity context){
        RetrofitUtil.createService(AdminService.class)
                .getPermission(MyRequest.basicRequest(),UserInfoSp.getInstance().getToken())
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
                    public void onNext(@NonNull HttpResult<User> result) {
                        // Any emitted response counts as success, even when getData returns null,
                        // so the view may receive true with a null User.
                        User user = result.getData();
                        if (getView() != null){
                            getView().onGetPermissionResult(true,user);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only the hard-coded literal message redirects to gotoLoginActivity2 and
                        // returns early; this presenter has no R.string.password_error check.
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        e.printStackTrace();
                        // The toast appears even when no view is attached, using the ApiException
                        // message or the generic network error string, before the view is told
                        // false with a null user.
                        Toast.makeText(context, e instanceof ApiException ?
                                e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null){
                            getView().onGetPermissionResult(false,null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
