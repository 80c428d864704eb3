/*
 * Callbacks a presenter uses to show or hide a flush indicator, optionally with a message.
 */
package com.pelralia.coldchain.hiron.ui.base.mvp;

public interface BaseView {

    void showFlush();

    void showFlush(String msg);

    void dismissFlush();
}
