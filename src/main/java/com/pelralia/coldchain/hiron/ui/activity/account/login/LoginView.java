/*
 * Callback through which LoginPresenter reports whether a login or password reset succeeded.
 */
package com.pelralia.coldchain.hiron.ui.activity.account.login;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface LoginView extends BaseView {
    void onLoginResult(boolean success);
}
