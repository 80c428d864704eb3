/*
 * Saves an inspection record to the local database and tells PollingLocalMsgView whether the save
 * worked. submitPolling first joins the photo paths into one string. Then, on an IO thread, it
 * builds a LocalPollingInfo from the stored username, the freezer's fields, that string and the
 * current time, and adds it through LocalPollingInfoDao. The outcome reaches the view on the main
 * thread through onCommit, with a loading indicator shown meanwhile.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.db.LocalPollingInfo;
import com.pelralia.coldchain.hiron.db.LocalPollingInfoDao;
import com.pelralia.coldchain.hiron.db.MyDataBase;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingLocalMsgView;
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

public class PollingLocalMsgPresenter extends BasePresenter<PollingLocalMsgView> {
    public void submitPolling(BaseActivity context, SubmitPollingInfo freezer, @Nullable List<Photo> photos) {
        // The DAO is obtained on the calling thread; only the insert itself runs on the IO
        // scheduler.
        final LocalPollingInfoDao dao = MyDataBase.Companion.getInstance().localPollingInfoDao();
        final StringBuffer photosStr = new StringBuffer();
        // Each path is followed by a comma, so "a.jpg" and "b.jpg" give "a.jpg,b.jpg,". Null or
        // empty photos give an empty string.
        if (photos != null) {
            for (Photo photo : photos) {
                photosStr.append(photo.getPhotoPath() + ",");
            }
        }
        // create wraps the blocking insert so that subscribeOn can move it off the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) {
                // Any exception from the insert is caught and emitted as false, so a failed save
                // arrives through onNext rather than onError. onComplete follows in both cases.
                try {
                    // freezer is read inside the try, so a null freezer ends as a false result.
                    // The time stamp is taken when the insert runs, not when submitPolling was
                    // called.
                    dao
                            .add(new LocalPollingInfo(
                                    UserInfoSp.getInstance().getUsername(),
                                    freezer.getAssetNumber(),
                                    freezer.getInspectionLongitude(),
                                    freezer.getInspectionLatitude(),
                                    freezer.isGoodsNormal(),
                                    freezer.isNeedReplenishment(),
                                    freezer.getAccessoriesList(),
                                    freezer.getAccessoryRemark(),
                                    freezer.getRemark(),
                                    photosStr.toString(),
                                    System.currentTimeMillis()
                            ));
                    e.onNext(true);
                } catch (Exception ex) {
                    e.onNext(false);
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Boolean status) {
                        if (getView() != null) {
                            // Both a successful save and a caught failure pass a null message;
                            // only onError supplies text.
                            getView().onCommit(status, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Only the token-expiry text triggers a login redirect here. Other errors
                        // report onCommit(false) with the ApiException message or the
                        // network-error text.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("授权token过期")) {
                            //重新登录
                            MyApp.getInstance().gotoLoginActivity2(context);
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().onCommit(false, e instanceof ApiException ?
                                        e.getMessage() : context.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
