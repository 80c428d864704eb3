/*
 * Runs three authenticated network calls for the message screen and hands each outcome to the
 * attached MessageView: a paged message list, deleting one message, and fetching the user's
 * permission record. Each call builds a service through RetrofitUtil, sends a MyRequest body with
 * the stored token, works on the IO scheduler, delivers on the main thread, and is bound to the
 * activity so it stops at DESTROY. A progress indicator is shown on subscribe and hidden in
 * doFinally. Only the list call keeps state, a page counter that advances after each delivered
 * page.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.MessageView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<MessageView> {

    /**
     * Next page to request. It starts at 1, is reset by a first load, and is incremented only
     * after a successful list response while a view is attached. For example, a first load
     * requests page 1 and leaves this at 2, so the next non-first load asks for page 2.
     */
    private int page = 1;

    /**
     * isFirst restarts paging at page 1 and is passed back as the view's refresh flag. Failures
     * always report a null list with isRefresh false.
     */
    public void loadData(BaseActivity context, boolean isFirst){
        if(isFirst){
            page = 1;
        }
        // bindUntilEvent(DESTROY) disposes the chain when the activity is destroyed, so no
        // callback reaches a torn-down screen. doFinally also runs on disposal, so the indicator
        // is still hidden.
        RetrofitUtil
                .createService(MineService.class)
                .getMessageList(MyRequest.getMessageList(page), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<MessageListData>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown at subscription, before the request is sent, and paired with
                        // dismissFlush in doFinally.
                        showFlush();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissFlush();
                    }
                })
                .subscribe(new Observer<HttpResult<MessageListData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<MessageListData> result) {
                        // The counter moves only when a view takes the data. A page that arrives
                        // with no view attached leaves page unchanged, so the same page is
                        // requested again.
                        if(getView() != null) {
                            page++;
                            getView().onLoad(result.getData(), "", isFirst);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A message equal to the fixed literal goes to gotoLoginActivity2, and one
                        // equal to the password_error resource goes to gotoLoginActivity. Both
                        // return early, so the view gets no error callback.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        } else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        if(getView() != null){
                            // ApiException messages are shown as they are. Any other throwable,
                            // such as an I/O failure, is replaced by the msg_network_error text.
                            String errorMsg = e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                            getView().onLoad(null, errorMsg, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deletes the message with the given id. Success calls onDelete without reading the response
     * body. Errors appear as a Toast instead of going to the view.
     */
    public void deleteMsg(BaseActivity context, String id){
        RetrofitUtil
                .createService(MineService.class)
                .deleteMessage(MyRequest.deleteMsg(id), UserInfoSp.getInstance().getToken())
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
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        if(getView() != null) {
                            getView().onDelete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        } else if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().gotoLoginActivity(context);
                            return;
                        }
                        e.printStackTrace();
                        // The Toast appears only while a view is attached.
                        if(getView() != null){
                            String errorMsg = e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the current user's record through AdminService with a basic request body. On success
     * it passes true and the User from the result data.
     */
    public void getPermission(BaseActivity context){
        RetrofitUtil
                .createService(AdminService.class)
                .getPermission(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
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
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<User> result) {
                        User user = result.getData();
                        if(getView() != null){
                            getView().onGetPermissionResult(true, user);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only the fixed-literal check redirects here. A password_error message
                        // falls through to the Toast and a false result.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            MyApp.getInstance().gotoLoginActivity2(context);
                            return;
                        }
                        e.printStackTrace();
                        // The Toast is shown whether or not a view is attached. After it, an
                        // attached view gets false and a null user.
                        String msg = e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            getView().onGetPermissionResult(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
