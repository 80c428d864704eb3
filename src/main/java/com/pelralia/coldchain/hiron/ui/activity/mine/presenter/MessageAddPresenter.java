/*
 * Supports the screen for writing a new message. It first loads the available message-type
 * constants, then sends a message built from a type id, a type name and a title. Both calls follow
 * the same chain: the request carries the stored token, runs on an io thread, delivers on the main
 * thread until DESTROY and shows the loading indicator while active. Results reach MessageAddView
 * together with a message string, where an empty string means no error. Errors whose message is
 * either of two specific texts start a login screen, and the view is then not called.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.MessageConstant;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.MessageAddView;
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

public class MessageAddPresenter extends BasePresenter<MessageAddView> {

    /**
     * The request body is MyRequest.basicRequest(), so the call takes no parameters from the
     * caller.
     */
    public void loadConstant(BaseActivity context) {
        RetrofitUtil.createService(MineService.class)
                .getMessageConstant(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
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
                }).subscribe(new Observer<HttpResult<List<MessageConstant>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<List<MessageConstant>> result) {
                if (getView() != null) {
                    // isSuccess() is not checked here, so the view receives whatever data the
                    // response carries, always with an empty message.
                    getView().loadConstant(result.getData(), "");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On these two login redirects loadConstant is not called back, so the view's
                // loading state is left as it was.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                    MyApp.getInstance().gotoLoginActivity2(context);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(context);
                } else {
                    e.printStackTrace();
                    if (getView() != null) {
                        // A null list together with a non-empty message tells the view the load
                        // failed; ApiException text is preferred over the generic network error
                        // string.
                        getView().loadConstant(null, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The three arguments are passed unchanged to MyRequest.sendMsg; the returned HttpResult is
     * used only for its success flag and error message.
     */
    public void sendMsg(BaseActivity context, String msgTypeId, String msgTypeName, String title) {
        RetrofitUtil.createService(MineService.class)
                .sendMessage(MyRequest.sendMsg(msgTypeId, msgTypeName, title), UserInfoSp.getInstance().getToken())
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
                    // The view gets an empty string when the server reports success, and otherwise
                    // the server's own error message.
                    getView().sendMsgBack(result.isSuccess() ? "" : result.getErrorMsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                    MyApp.getInstance().gotoLoginActivity2(context);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(context);
                } else {
                    e.printStackTrace();
                    if (getView() != null) {
                        // Transport and API errors use the same callback as server-reported
                        // failures, so the view handles all three cases in one place.
                        getView().sendMsgBack(e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
