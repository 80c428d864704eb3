/*
 * Fetches version information from the server for the about screen and gives the attached
 * AboutView either the returned list or null. The request is built through RetrofitUtil with the
 * stored token. It runs on an io thread, delivers on the main thread and is dropped once the
 * activity reaches DESTROY. A loading indicator is shown when the subscription starts and
 * dismissed in doFinally, so it goes away on success, on error or on disposal. Errors are sorted
 * by their message text: two specific messages lead to a login screen, and every other error shows
 * a toast.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.AboutView;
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

public class AboutPresenter extends BasePresenter<AboutView> {

    /**
     * context serves several roles: it supplies the DESTROY binding, the resources, the toast host
     * and the origin for login navigation, so it must be the live activity that owns this
     * presenter.
     */
    public void checkUpdate(BaseActivity context) {
        RetrofitUtil.createService(MineService.class)
                .checkUpdate(UserInfoSp.getInstance().getToken())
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
                }).subscribe(new Observer<HttpResult<List<VersionItem>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<List<VersionItem>> result) {
                // If the view was detached before the response arrived, the result is discarded
                // with no other effect.
                if (getView() != null) {
                    if (result.isSuccess()) {
                        getView().onResult(result.getData());
                    } else {
                        // A response that arrives but reports failure is passed on as null, just
                        // like a transport error, but no toast is shown on this path.
                        getView().onResult(null);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Both login branches compare the whole message for equality, one against a
                // literal string and one against the password_error resource, and neither calls
                // onResult, so the view gets no callback when a redirect happens.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                    MyApp.getInstance().gotoLoginActivity2(context);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(context);
                } else {
                    e.printStackTrace();
                    // ApiException messages are shown as they are; any other throwable, such as an
                    // I/O failure, falls back to the generic msg_network_error text.
                    Toast.makeText(context, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    if (getView() != null) {
                        getView().onResult(null);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }

}
