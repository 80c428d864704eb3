/*
 * Base for presenters that hold a nullable view from onAttachView until onDetachView or onDestroy.
 * The lifecycle hooks are empty for subclasses to override. The flush helpers forward to the view
 * only while it is attached, so calls made after detaching are ignored.
 */
package com.pelralia.coldchain.hiron.ui.base.mvp;

import android.support.annotation.Nullable;

public abstract class BasePresenter<V extends BaseView> {

    private V mView;


    public void onCreatePresenter() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onAttachView(@Nullable V view) {
        mView = view;
    }

    public void onDetachView() {
        mView = null;
    }

    public void onDestroy() {
        onDetachView();
    }

    public V getView() {
        return mView;
    }

    protected void showFlush() {
        if (mView != null)
            mView.showFlush();
    }

    protected void showFlush(String msg) {
        if (mView != null)
            mView.showFlush(msg);
    }

    protected void dismissFlush() {
        if (mView != null)
            mView.dismissFlush();
    }

}
