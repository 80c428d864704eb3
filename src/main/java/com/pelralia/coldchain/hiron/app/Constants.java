package com.pelralia.coldchain.hiron.app;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * The app's display name, set by MyApp from R.string.app_name. It names the app's folder on
     * external storage.
     */
    public static String APP_NAME = "hiron";

    /**
     * Characters a password field accepts: digits and Latin letters.
     */
    public static final char[] NUMBER_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
