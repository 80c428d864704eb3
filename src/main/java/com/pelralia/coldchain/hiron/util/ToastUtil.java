/*
 * Builds a toast and shows it at once; duration is a Toast length constant.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts.
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
