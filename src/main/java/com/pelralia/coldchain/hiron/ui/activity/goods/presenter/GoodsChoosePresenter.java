/*
 * Loads data for the goods choosing screen: a product list matching a search text, and the details
 * of one order. Both methods build a ProductOrder request with the stored user token. Each runs it
 * on the IO scheduler, delivers on the main thread and binds it to the activity until DESTROY.
 * Each wraps the request in showFlush and dismissFlush. Results go to a GoodsChooseView, with an
 * empty message on success, or a null payload plus a message on failure. Two session errors,
 * matched by exact message text, redirect to a login screen instead.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Goods;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ProductOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.GoodsChooseView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GoodsChoosePresenter extends BasePresenter<GoodsChooseView> {

    /**
     * The search text goes into the request built by MyRequest.getGoodList. The view receives the
     * result's list on success, or null and an error message on failure.
     */
    public void getProductList(BaseActivity context, String searchText) {
        ProductOrder retrofit = RetrofitUtil.createService(ProductOrder.class);
        retrofit.getProductList(MyRequest.getGoodList(searchText), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<Result<Goods>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The indicator appears before the request goes out. doFinally hides it on
                        // success, error or disposal alike.
                        showFlush();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<Result<Goods>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<Goods>> httpResult) {
                        // A successful response with no data gives the view a null list.
                        Result<Goods> result = httpResult.getData();
                        if (getView() != null) {
                            getView().onLoad(result != null ? result.getList() : null, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A session error matched here returns right after redirecting to login,
                        // so the view never receives onLoad for it.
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
                        // On failure the list is null and the message is not empty, because it is
                        // either an ApiException's message or msg_network_error. On success the
                        // message is "", so the view can tell the two cases apart.
                        if (getView() != null) {
                            getView().onLoad(null, (e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error)));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one order by id. The order, or null on failure, goes to the view's onOrderDetail.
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
                        // getData may be null, and it is passed on unchecked, so the view must
                        // handle a null order even on the success path.
                        GoodOrder order = httpResult.getData();

                        if (getView() != null) {
                            getView().onOrderDetail(order, "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A matched session error redirects to login and returns, skipping
                        // onOrderDetail.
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
                            // Failure gives a null order together with either the ApiException's
                            // message or the generic network error text.
                            getView().onOrderDetail(null, (e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error)));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
