/*
 * Keeps the screen width in a static field after the first read and converts dp to pixels from the
 * display density.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;

/**
 * Screen size and density.
 */
public class ScreenUtil {

    private static int screenWidth;

    /**
     * Reads and keeps the screen width in pixels.
     */
    public static void getScreenInfo(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        // A value of 0 means the width was never read, so the first call reads it; later size
        // changes are seen only if getScreenInfo runs again.
        if (screenWidth == 0) {
            getScreenInfo(context);
        }
        return screenWidth;
    }

    public static int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
