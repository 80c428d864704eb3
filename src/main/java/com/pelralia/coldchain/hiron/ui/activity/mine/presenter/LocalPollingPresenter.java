/*
 * Pages through polling records stored on the device for the current username, and deletes single
 * records, for the LocalPollingView screen. Both operations wrap a blocking DAO call in
 * Observable.create so that it runs on an io thread. The results come back on the main thread,
 * bound to the activity's DESTROY event, with the loading indicator shown around each call.
 * loadData keeps a page counter between calls: isFirst restarts it at 1, and each page delivered
 * to the view moves it forward by one. The error handling uses the same login-redirect checks as
 * the network presenters, even though the work here is local.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.db.LocalPollingInfoDao;
import com.pelralia.coldchain.hiron.db.MyDataBase;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.mine.view.LocalPollingView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LocalPollingPresenter extends BasePresenter<LocalPollingView> {
    /**
     * The DAO is taken once from the MyDataBase singleton at construction and shared by loadData
     * and delete.
     */
    final LocalPollingInfoDao dao;

    public LocalPollingPresenter() {
        dao = MyDataBase.Companion.getInstance().localPollingInfoDao();
    }

    /**
     * This is the page number the next loadData call will request. It starts at 1, returns to 1 on
     * loadData(…, true), and goes up only after a page reaches an attached view. For example,
     * loadData(true) reads page 1 and leaves 2; a later loadData(false) reads page 2 and leaves 3.
     */
    private int page = 1;

    /**
     * Callers should wait for onLoad before calling again, because page changes only in onNext;
     * two overlapping calls would both read the same page number.
     */
    public void loadData(BaseActivity context, boolean isFirst) {
        if (isFirst) {
            page = 1;
        }
        Observable.create(new ObservableOnSubscribe<List<LocalPollingInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<LocalPollingInfo>> emitter) {
                // page and the username are read here on the io thread, at subscription time. If
                // getList throws, Observable.create passes the exception to onError instead of
                // crashing.
                emitter.onNext(dao.getList(page, UserInfoSp.getInstance().getUsername()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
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
                }).subscribe(new Observer<List<LocalPollingInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull List<LocalPollingInfo> list) {
                if (getView() != null) {
                    // The counter moves forward even when the list is empty. If no view is
                    // attached it does not move, so the next call asks for the same page again.
                    ++page;
                    // An empty message string marks a successful load for the view.
                    getView().onLoad(list, "", isFirst);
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
                        // On error the view gets a null list, a message and an isFirst of false,
                        // whatever the caller passed in.
                        getView().onLoad(null, e instanceof ApiException ? e.getMessage() : context.getResources().getString(R.string.msg_network_error), false);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void delete(BaseActivity context, LocalPollingInfo info, int position) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                // The DAO's delete result is compared with 1, the expected count for a single
                // removed record; any other result, such as 0 when the record was already gone, is
                // reported as false.
                emitter.onNext(dao.delete(info) == 1 ? true : false);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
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
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (getView() != null) {
                    // position is passed through unchanged so the view can update the matching
                    // row.
                    getView().onDelete(aBoolean, position);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("\u6388\u6743token\u8fc7\u671f")) {
                    MyApp.getInstance().gotoLoginActivity2(context);
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(context.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().gotoLoginActivity(context);
                } else {
                    e.printStackTrace();
                    if (getView() != null) {
                        // A failed delete reports false for the same position; no toast or message
                        // is shown on this path.
                        getView().onDelete(false, position);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
