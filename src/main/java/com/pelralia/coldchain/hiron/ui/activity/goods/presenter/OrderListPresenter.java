/*
 * Presenter that fetches pages of GoodOrder results and submits order status changes for the
 * attached OrderListView, with one overload of each request for a BaseFragment host and one for a
 * BaseActivity host. Each request builds a ProductOrder service call with the stored token, runs
 * it on the io scheduler and delivers callbacks on the Android main thread, bound to the host's
 * lifecycle. The two loadMore overloads share one page counter, so a list should be started with
 * isFirst true before paging on with false. Failures either redirect to a login screen or go back
 * to the view as a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.goods.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.android.FragmentEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.GoodOrder;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ProductOrder;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.goods.view.OrderListView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OrderListPresenter extends BasePresenter<OrderListView> {

    /**
     * Next page to request when isFirst is false; starts at 1 and changes only after a response
     * whose count is non-zero, so an empty or data-less response leaves it as is and the following
     * call asks for the same page again.
     */
    private int page = 1;

    /**
     * Requests page 1 when isFirst is true, otherwise the stored page. For example, a first load
     * with a non-zero count sets page to 1 then 2; the next call with isFirst false requests page
     * 2 and moves page to 3.
     */
    public void loadMore(final BaseFragment context,String orderNo,int status,
                         final boolean isFirst){
        // Binding to FragmentEvent.DESTROY_VIEW disposes the request when the fragment's view is
        // torn down, so no callback arrives after that; the main-thread observeOn lets the
        // callbacks touch the view directly.
        RetrofitUtil.createService(ProductOrder.class)
                .getOrderList(MyRequest.getOrderList(orderNo,status,isFirst?1:page),
                    UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<Result<GoodOrder>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<GoodOrder>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<GoodOrder>> result) {
                        Result<GoodOrder> result1 = result.getData();
                        // The reset before the increment makes every non-empty first load leave
                        // page at 2, whatever earlier paging had reached.
                        if (result1 != null && result1.getCount() != 0){
                            if (isFirst){
                                page = 1;
                            }
                            page++;
                        }
                        // getView can be null once the view has detached, and the result is then
                        // dropped; success always passes an empty message, and a null list when
                        // the response carried no data.
                        if (getView() != null){
                            getView().onLoad(result1 != null ? result1.getList() : null,isFirst,"");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Checked in order: a message equal to the hard-coded literal sends the
                        // host activity to gotoLoginActivity2, one equal to
                        // R.string.password_error sends it to gotoLoginActivity, and either case
                        // returns without notifying the view. A null or empty message skips both
                        // checks.
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        // Any other failure reaches the view with a null list: an ApiException
                        // supplies its own message, any other throwable the generic
                        // msg_network_error string.
                        if (getView() != null){
                            getView().onLoad(null,isFirst,e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends orderNo with the requested orderStatus and passes orderStatus back to the view
     * together with the outcome, on success and failure alike.
     */
    public void changeOrderStatus(final BaseFragment context,String orderNo,final int orderStatus){
        RetrofitUtil.createService(ProductOrder.class)
                .changeProduceOrderStatus(MyRequest.changeOrderStatus(orderNo,orderStatus),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showFlush runs when the subscription starts and dismissFlush in
                        // doFinally, which RxJava runs after error, completion or disposal, so the
                        // progress indicator is hidden on every path including lifecycle disposal.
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

                    @Override
                    public void onNext(@NonNull HttpResult result) {
                        if (getView() != null){
                            // Reports the server's isSuccess flag with a null message; a response
                            // that arrives with success false is handled here, not in onError.
                            getView().onChangeOrderStatus(result.isSuccess(),orderStatus,null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Same two login redirects as loadMore; only failures that match neither
                        // message report false to the view.
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context.getActivity());
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null){
                            // An ApiException contributes its own message, anything else the
                            // generic network error string.
                            getView().onChangeOrderStatus(false,orderStatus,e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Activity counterpart of the fragment loadMore, sharing the same page field; the request is
     * disposed at ActivityEvent.DESTROY and the login redirects receive the activity itself rather
     * than getActivity().
     */
    public void loadMore(final BaseActivity context,String orderNo,int status,
                         final boolean isFirst){
        RetrofitUtil.createService(ProductOrder.class)
                .getOrderList(MyRequest.getOrderList(orderNo,status,isFirst?1:page),
                        UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<Result<GoodOrder>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<GoodOrder>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<Result<GoodOrder>> result) {
                        Result<GoodOrder> result1 = result.getData();
                        if (result1 != null && result1.getCount() != 0){
                            if (isFirst){
                                page = 1;
                            }
                            page++;
                        }
                        if (getView() != null){
                            getView().onLoad(result1 != null ? result1.getList() : null,isFirst,"");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null){
                            getView().onLoad(null,isFirst,e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Activity counterpart of the fragment changeOrderStatus, disposed at ActivityEvent.DESTROY,
     * with the same showFlush and dismissFlush pairing and the same error routing.
     */
    public void changeOrderStatus(final BaseActivity context,String orderNo, final int orderStatus){
        RetrofitUtil.createService(ProductOrder.class)
                .changeProduceOrderStatus(MyRequest.changeOrderStatus(orderNo,orderStatus),
                        UserInfoSp.getInstance().getToken())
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

                    @Override
                    public void onNext(@NonNull HttpResult result) {
                        if (getView() != null){
                            getView().onChangeOrderStatus(result.isSuccess(),orderStatus,null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        if (!TextUtils.isEmpty(e.getMessage()) &&
                                e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null){
                            getView().onChangeOrderStatus(false,orderStatus,e instanceof ApiException ?
                                    e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
