/*
 * Sends an edited goods order to the server through the ProductOrder service, together with the
 * stored user token, and reports the outcome to an AccessoriesView. The request runs on the IO
 * scheduler and delivers on the main thread. It is cut off when the given activity is destroyed. A
 * loading indicator is shown at subscription and hidden in doFinally, whether the call succeeds,
 * fails or is disposed. Two session errors, recognised by exact message text, send the user to a
 * login screen instead of notifying the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ProductOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.AccessoriesView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AccessoriesPresenter extends BasePresenter<AccessoriesView> {

    /**
     * Every onNext counts as success: the response's content is not inspected, so the view
     * receives (true, null).
     */
    public void editProductOrder(BaseActivity context, GoodOrder order) {
        ProductOrder retrofit = RetrofitUtil.createService(ProductOrder.class);
        retrofit.editProduceOrder(MyRequest.editProduceOrder(order), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showFlush();
                    }
                }).doFinally(new Action() {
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
                    public void onNext(@NonNull HttpResult httpResult) {
                        // The view may have detached before the response arrives, so each callback
                        // checks for it first.
                        if (getView() != null){
                            getView().onEditOrder(true, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The literal message text compared here leads to gotoLoginActivity2, and
                        // the password_error resource text leads to gotoLoginActivity. In both
                        // cases the method returns without calling the view.
                        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // Only an ApiException's message reaches the user. Any other
                            // throwable, such as an I/O failure, is replaced by the generic
                            // msg_network_error string.
                            getView().onEditOrder(false, (e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error)));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
