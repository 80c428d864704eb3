/*
 * Single callback reporting whether a checked value was found unique.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface CheckUniqueView extends  BaseView {

    void checkUnique(boolean unique);
}
