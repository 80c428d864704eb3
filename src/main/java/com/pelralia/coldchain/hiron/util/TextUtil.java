/*
 * String helpers that accept null and a clipboard copy.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * String helpers.
 */
public class TextUtil {

    /**
     * The text itself, or "" for null.
     */
    public static String notNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * True for null or "".
     */
    public static boolean isNull(String text) {
        return TextUtils.isEmpty(text);
    }

    public static void copyToClipboard(Context context, String text) {
        // When the clipboard service is not available, the manager is null and the copy does
        // nothing.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip carries only the plain text, with a null label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
