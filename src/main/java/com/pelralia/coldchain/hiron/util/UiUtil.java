package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.support.design.widget.TabLayout;

/**
 * View adjustments shared by screens.
 */
public class UiUtil {

    /**
     * Makes the tab indicator as wide as each tab's text rather than the whole tab.
     */
    public static void adjustmentTabLayout(Context context, TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
