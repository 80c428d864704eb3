/*
 * Loads the detail of one message, chosen by id, and hands the returned list to MessageDetailView,
 * or null on error. The request carries the id and the stored token. It runs on an io thread,
 * delivers on the main thread until the activity is destroyed, and keeps the loading indicator
 * visible while active. Errors whose message is either of two specific texts start a login screen;
 * all other errors show a toast and then call onLoad(null).
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.MessageDetailView;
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

public class MessageDetailPresenter extends BasePresenter<MessageDetailView> {

    /**
     * id is wrapped by MyRequest.basicRequestById, and the response is typed as a list of
     * MessageDetail even though only one message is requested.
     */
    public void loadData(BaseActivity context, String id) {
        RetrofitUtil.createService(MineService.class)
                .getMessageDetail(MyRequest.basicRequestById(id), UserInfoSp.getInstance().getToken())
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
                }).subscribe(new Observer<HttpResult<List<MessageDetail>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull HttpResult<List<MessageDetail>> result) {
                if (getView() != null) {
                    // The data is passed on without checking isSuccess(), so a response that
                    // reports failure still reaches onLoad with whatever data it holds.
                    getView().onLoad(result.getData());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The login redirects return without calling onLoad, so the view gets no callback
                // on those two paths.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                    MyApp.getInstance().gotoLoginActivity2(context);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(context);
                } else {
                    e.printStackTrace();
                    // The toast shows the ApiException text when there is one, otherwise the
                    // generic network error string, and then onLoad(null) tells the view there is
                    // nothing to show.
                    Toast.makeText(context, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    if (getView() != null) {
                        getView().onLoad(null);
                    }
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }
}
