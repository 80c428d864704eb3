/*
 * Sends two requests for the scan-result message screen: one saves client details built from a
 * ScanResultInfo, the other fetches the full channel list. Each request runs on the io scheduler,
 * delivers on the main thread, is bound to the activity's DESTROY event, and shows the busy
 * indicator from subscription until the stream ends. An error whose message equals the
 * expired-token literal or the password_error string sends the user to a login screen and skips
 * the view. Other errors show a toast and report a failed or empty result. The view is
 * null-checked before every callback because it may already be detached.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultMsgView;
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

public class ScanResultMsgPresenter extends BasePresenter<ScanResultMsgView> {


    /**
     * The body comes from MyRequest.editClientInfo and the stored token is passed as a separate
     * argument. The view only learns true or false; the response content is never read.
     */
    public void editClientInfo(final BaseActivity activity , ScanResultInfo scanResultInfo) {
        RetrofitUtil.createService(PollingService.class).editClientInfo(MyRequest.editClientInfo(scanResultInfo), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Paired with doFinally below. doFinally also runs when the stream is
                        // disposed, so the indicator is cleared even if DESTROY cuts the request
                        // short.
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
                        // Any emitted HttpResult counts as success here; its data and flags are
                        // ignored.
                        if (getView() != null) {
                            getView().onEditResult(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // The two redirects differ: the expired-token match uses
                        // gotoLoginActivity2 and the password match uses gotoLoginActivity. Both
                        // return before the view callback, so the view never receives
                        // onEditResult(false) in these cases.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }

                        // The comparison text is read from resources, so it must match whatever
                        // the server sends in the current locale.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        // An ApiException's own message is shown as is; any other throwable, such
                        // as an IO failure, gets the generic msg_network_error text.
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().onEditResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getChannelAll(final BaseActivity activity) {

        // The chain needs the activity for lifecycle binding, so a null activity reports a null
        // list straight away and sends no request.
        if (null==activity){
            if (getView() != null) {
                getView().getChannelAll(null);
            }
            return;
        }
        RetrofitUtil.createService(PollingService.class).getChannelAll(MyRequest.basicRequest(), UserInfoSp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<Channel>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<Channel>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull HttpResult<List<Channel>> result) {
                        // getData() may be null; it is passed through unchanged, so the view must
                        // handle null lists on success as well as on failure.
                        List<Channel> channelList = result.getData();
                        if (getView() != null) {
                            getView().getChannelAll(channelList);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals("授权token过期")){
                            MyApp.getInstance().gotoLoginActivity2(activity);
                            return;
                        }

                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().gotoLoginActivity(activity);
                            return;
                        }
                        e.printStackTrace();
                        Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // A null list is the failure signal, the same one the null-activity
                            // path gives.
                            getView().getChannelAll(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
