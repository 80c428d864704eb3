/*
 * Loads one order's details and changes an order's status on behalf of an OrderDetailView. Both
 * calls build a ProductOrder request with the stored user token. They run on the IO scheduler,
 * deliver on the main thread and stop when the given activity is destroyed. Both show the loading
 * indicator at subscription and hide it in doFinally. Each result goes to the view only if it is
 * still attached. The two session errors, matched by exact message text, redirect to a login
 * screen instead.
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
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {

    /**
     * On success the view receives the response's data, which may be null, with an empty message.
     * On failure it receives null and an error text.
     */
    public void getOrderDetail(BaseActivity context, String orderId) {
        ProductOrder retrofit = RetrofitUtil.createService(ProductOrder.class);
        retrofit.getOrderDetail(MyRequest.getOrderDetail(orderId), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<GoodOrder>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<GoodOrder>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<GoodOrder> httpResult) {
                        // The data is not checked, so onOrderDetail can receive a null order even
                        // when the request succeeded.
                        GoodOrder order = httpResult.getData();

                        if (getView() != null) {
                            getView().onOrderDetail(order, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A matched session error sends the user to a login screen and returns, so
                        // the view is not notified.
                        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }else if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        if (getView() != null) {
                            // Only an ApiException's message is shown as is. Other errors become
                            // the generic msg_network_error text.
                            getView().onOrderDetail(null, (e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error)));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * orderStatus is the requested new status, and it is echoed back to the view in both outcomes
     * so the view knows which change was attempted.
     */
    public void changeOrderStatus(BaseActivity context, String orderId, int orderStatus) {
        ProductOrder retrofit = RetrofitUtil.createService(ProductOrder.class);
        retrofit.changeProduceOrderStatus(MyRequest.changeOrderStatus(orderId, orderStatus), UserInfoSp.getInstance().getToken())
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
                    public void onSubscribe(@NonNull Disposable d) {}

                    @Override
                    public void onNext(@NonNull HttpResult httpResult) {
                        if (getView() != null){
                            // Success here comes from the response's isSuccess flag, unlike the
                            // edit call in AccessoriesPresenter, which treats any response as
                            // success. The message is null on this path, even when the flag is
                            // false.
                            getView().onChangeOrderStatus(httpResult.isSuccess(), orderStatus, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A matched session error redirects to login and returns without calling
                        // onChangeOrderStatus.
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
                            // A failed request reports false with the same requested status, plus
                            // either the ApiException's message or the generic network error text.
                            getView().onChangeOrderStatus(false, orderStatus, (e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error)));
                        }
                    }

                    @Override
                    public void onComplete() {}

                });
    }
}
