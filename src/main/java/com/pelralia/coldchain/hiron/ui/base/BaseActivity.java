/*
 * Base for MVP activities: onCreate registers the activity with MyApp, sets the layout, builds the
 * presenter and attaches the view before initView runs. Later lifecycle callbacks forward start,
 * stop and destroy to the presenter, and one lazily created LoadingDialog backs the showFlush and
 * dismissFlush view calls.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelralia.cloud.rxlifecycle.components.RxActivity;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.dialog.LoadingDialog;

public abstract class BaseActivity<P extends BasePresenter, V extends BaseView> extends RxActivity implements BaseView {

    protected P mPresenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the app's activity list holds this activity
        // for exactly its lifetime.
        MyApp.getInstance().addActivity(this);
        setContentView(getLayoutId());
        mPresenter = initPresenter(savedInstanceState);
        V view = getView();
        // Attachment is skipped if either subclass hook returns null, and initView still runs
        // afterwards in that case.
        if (view != null && mPresenter != null) {
            mPresenter.onAttachView(view);
        }
        initView(savedInstanceState);
    }


    protected abstract P initPresenter(@Nullable Bundle bundle);

    protected abstract V getView();

    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle bundle);

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog but keeps the instance, so the next showProgress reuses it, unlike
        // dismiss(), which discards it.
        if(loadingDialog!=null)
        loadingDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // Cleared after onDestroy so the null checks in other callbacks skip it from then on.
            mPresenter = null;
        }
        MyApp.getInstance().removeActivity(this);
    }

    public void showProgress() {
        // Passes a null message to LoadingDialog.show.
        showProgress(null);
    }

    public void showProgress(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(msg);
    }

    public void dismiss() {
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
        loadingDialog = null;
    }


    @Override
    public void showFlush(String msg) {
        showProgress(msg);
    }

    @Override
    public void showFlush() {
        showProgress();
    }

    @Override
    public void dismissFlush() {
        dismiss();
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void showTab(boolean value) {

    }
}
