/*
 * Fetches one freezer survey record by id and delivers it to a NetWorkFreezerDetailView. loadMsg
 * builds the request parameters from the id and sends them with the stored user token on an IO
 * thread. The reply is handled on the main thread. The request is tied to the activity's DESTROY
 * event, and a progress indicator is shown on subscribe and dismissed when the request ends.
 * Errors either send the user to a login screen or show a toast and report null to the view.
 */
package com.pelralia.coldchain.hiron.ui.fragment.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.NetWorkMsgItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class NetWorkFrezzerDetailPresenter extends BasePresenter<NetWorkFreezerDetailView> {

    public void loadMsg(final BaseActivity context, String id) {
        Map<String, Object> params = MyRequest.getPollingFreezerDetail(id);
        RetrofitUtil.createService(PollingService.class)
                .getSurveyDetail(params, UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
        }).subscribe(new Observer<HttpResult<NetWorkMsgItem>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull HttpResult<NetWorkMsgItem> result) {
                if (getView() != null) {
                    // getData may be null; the view receives it as is.
                    getView().onResult(result.getData());
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // Both login redirects return early, so the view gets no onResult call on these
                // paths.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                    //授权过期，直接跳转到登录页面
                    MyApp.getInstance().gotoLoginActivity2(context);
                    return;
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    //密码错误，直接跳转到登录页面
                    MyApp.getInstance().gotoLoginActivity(context);
                    return;
                }
                e.printStackTrace();
                // ApiException messages are shown as they are; any other failure shows the generic
                // network error text.
                Toast.makeText(context, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                if (getView() != null) {
                    // null tells the view the request failed.
                    getView().onResult(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
