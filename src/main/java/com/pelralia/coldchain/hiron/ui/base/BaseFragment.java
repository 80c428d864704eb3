/*
 * Base for MVP fragments: onCreateView inflates the layout and builds the presenter, then
 * onActivityCreated attaches the view and calls initView. The presenter follows the fragment's
 * start and stop and is destroyed with the view. Progress calls are delegated to the host
 * activity, which must be a BaseActivity.
 */
package com.pelralia.coldchain.hiron.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.cloud.rxlifecycle.components.RxFragment;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public abstract class BaseFragment<P extends BasePresenter,V extends BaseView> extends RxFragment implements BaseView{

    protected P mPresenter;
    protected boolean reload;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Any exception from inflating or from initPresenter is logged and null is returned, so
        // the fragment has no view.
        try {
            view = inflater.inflate(getLayoutResId(), container, false);
            mPresenter = initPresenter(savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("BaseFragment",ex.toString());
            return null;
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (mPresenter != null) {
                // Attachment happens here, after the view exists, so the presenter can reach the
                // layout through getMyView.
                mPresenter.onAttachView(getMyView());
            }
            // Receives the view inflated in onCreateView; exceptions from attach or initView are
            // logged and swallowed.
            initView(getView(), savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("BaseFragment",ex.toString());
        }
    }

    protected abstract V getMyView();

    protected abstract P initPresenter(@Nullable Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected abstract void initView(View view, Bundle savedInstanceState);


    @Override
    public Context getContext() {
        Context context = super.getContext();
        // When the fragment is not attached to a host, this falls back to the application context,
        // so callers get a non-null Context as long as MyApp is initialised.
        if (context == null) {
            return MyApp.getInstance().getApplicationContext();
        } else {
            return context;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showFlush(String msg) {
        // Casts the host to BaseActivity, so a host of any other type fails here with a
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress(msg);
        }
    }

    @Override
    public void showFlush() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    @Override
    public void dismissFlush() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set true on every resume; nothing in this class resets it, so subclasses clear it
        // themselves.
        reload = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // The presenter is destroyed with the view but the field is not cleared; a recreated
            // view replaces it through initPresenter in onCreateView.
            mPresenter.onDestroy();
        }
    }

}
