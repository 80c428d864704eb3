/*
 * Launch screen that records screen metrics, waits two seconds after each start, then routes the
 * user by stored credentials. When both a saved username and a password hash are present, it runs
 * GetClients and opens the home screen once that calls back, whatever the success flag says;
 * otherwise it opens the login screen. Either path finishes this screen, and backing out of it
 * exits the whole app.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.android.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.GetClients;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.util.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FlushActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flush;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Screen information is gathered here, before any later screen opens.
        ScreenUtil.getScreenInfo(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer is bound to the STOP event, so leaving within two seconds cancels the
        // navigation; because the timer is set up in onStart, coming back restarts the full wait.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (!TextUtils.isEmpty(UserInfoSp.getInstance().getUsername()) && !TextUtils.isEmpty(UserInfoSp.getInstance().getPasswordMD5())) {
                            GetClients.INSTANCE.get(new GetClients.CallBack() {
                                @Override
                                public void onCallback(boolean success) {
                                    // The success flag is ignored, so the home screen opens even
                                    // when the client request failed.
                                    HomeActivity.show(FlushActivity.this, true);
                                    finish();
                                }
                            });
                        } else {
                            LoginActivity.show(FlushActivity.this);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Exits the whole app after the normal back handling, instead of only closing this screen.
        MyApp.getInstance().exitApp();
    }
}
