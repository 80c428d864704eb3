/*
 * Sends a feedback entry made of type, title and content, and tells the attached FeedBackView
 * whether the request went through as a plain boolean. A single call chain does the work: the
 * request goes out on an io thread, and the outcome comes back on the main thread until the
 * activity is destroyed. A loading indicator stays up for as long as the request lives. Errors
 * whose message is either of two specific texts lead to a login screen instead of a view callback;
 * every other error shows a toast and reports false.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.FeedBackView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    /**
     * The body comes from MyRequest.feedBack(type, title, content) and the stored token. Threading, DESTROY binding
     * and the loading indicator follow the same pattern as the other presenters here.
     */
    public void feedBack(BaseActivity context, int type, String title, String content) {
        // The response is typed as a raw HttpResult, so any data payload in it is ignored; only
        // the fact that a response arrived is used.
        RetrofitUtil.createService(MineService.class)
                .feedBack(MyRequest.feedBack(type, title, content), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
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
                }).subscribe(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult result) {
                if (getView() != null) {
                    // Any response that reaches onNext counts as true; isSuccess() is not
                    // consulted here, unlike in AboutPresenter.
                    getView().onResult(true);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // This is the same message-based routing as in the other presenters: an exact
                // match on the literal string or on the password_error resource starts a login
                // screen and skips onResult.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                    MyApp.getInstance().gotoLoginActivity2(context);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(context);
                } else {
                    e.printStackTrace();
                    // The user sees a toast with either the ApiException text or the generic
                    // network error text, and then the view is told false so it can stay on the
                    // form.
                    Toast.makeText(context, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    if (getView() != null) {
                        getView().onResult(false);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
