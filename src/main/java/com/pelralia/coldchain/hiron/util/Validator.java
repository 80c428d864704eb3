package com.pelralia.coldchain.hiron.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class Validator {

    /**
     * 6 to 16 digits or Latin letters, the characters a password field accepts.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");

    /**
     * A phone number: 6 to 15 digits, optionally after a "+".
     */
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
