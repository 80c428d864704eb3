package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelralia.coldchain.hiron.BuildConfig;
import com.pelralia.coldchain.hiron.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Assorted helpers: password hashing, keyboard, build variant, map icons and outlet categories.
 */
public class CommonUtil {

    /**
     * Version entries for this app: platform 1 is Android and type 1 is this app, the appType sent
     * at login.
     */
    private static final int PLATFORM_ANDROID = 1;
    private static final int APP_TYPE = 1;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * MD5 of the UTF-8 bytes as upper-case hex, the form UserInfoSp stores and the server expects.
     */
    public static String encodeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(TextUtil.notNull(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Whether a version entry of the update list is the one for this app.
     */
    public static boolean isNowApp(int platform, int type) {
        return platform == PLATFORM_ANDROID && type == APP_TYPE;
    }

    public static int dip2px(Context context, int dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    /**
     * Whole days since the given "yyyy-MM-dd HH:mm:ss" time, or -1 when there is no time.
     */
    public static int getUninspectedDay(String time) {
        if (TextUtil.isNull(time)) {
            return -1;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return (int) ((System.currentTimeMillis() - date.getTime()) / DAY_MILLIS);
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The marker icon for a device by its days without inspection: the plain location icon when
     * never inspected, green for 0 to 14 days, yellow for 15 to 29, red for 30 and more. small is the normal
     * marker, otherwise the enlarged one of a selected marker.
     */
    public static int getMapIcon(int uninspectedDay, boolean small) {
        if (uninspectedDay < 0) {
            return small ? R.mipmap.icon_map_location_small : R.mipmap.icon_map_location_big;
        } else if (uninspectedDay <= 14) {
            return small ? R.mipmap.icon_map_green_small : R.mipmap.icon_map_green_big;
        } else if (uninspectedDay <= 29) {
            return small ? R.mipmap.icon_map_yellow_small : R.mipmap.icon_map_yellow_big;
        }
        return small ? R.mipmap.icon_map_red_small : R.mipmap.icon_map_red_big;
    }

    /**
     * As getMapIcon(int, boolean) for a device in use ("IN USE"); a device with any other use
     * status gets the grey not-in-use icon. The outlet type does not change the icon.
     */
    public static int getMapIcon(int uninspectedDay, boolean small, int outletsType, String useStatus) {
        if (!"IN USE".equals(useStatus)) {
            return small ? R.mipmap.icon_map_unused_small : R.mipmap.icon_map_unused_big;
        }
        return getMapIcon(uninspectedDay, small);
    }

    /**
     * Reads the build flavor the same way ShadowView.hide() does.
     */
    public static boolean isYILI() {
        return BuildConfig.FLAVOR.equals("yili") || BuildConfig.FLAVOR.equals("yili_test");
    }

    public static boolean isIDN() {
        return BuildConfig.FLAVOR.equals("yili_en") || BuildConfig.FLAVOR.equals("yili_en_test");
    }

    /**
     * Outlet categories 1 to 4 by name; any other value gives "".
     */
    public static String decodeOutletsType(Context context, int type) {
        switch (type) {
            case 1:
                return context.getString(R.string.outlet_category_1);
            case 2:
                return context.getString(R.string.outlet_category_2);
            case 3:
                return context.getString(R.string.outlet_category_3);
            case 4:
                return context.getString(R.string.outlet_category_4);
            default:
                return "";
        }
    }
}
