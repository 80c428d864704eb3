/*
 * Helpers for reading scanned text. getScanType classifies a scan by keywords, getRowString pulls
 * the value that follows a key out of multi-line text, and replaceBlank strips tabs and line
 * breaks. Control and format characters (the \p{C} class) are removed from the scanned text before
 * matching, so invisible characters in the input do not break a match.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanUtil {

    public static final int CODE_TYPE_QR = 1;
    public static final int CODE_TYPE_RFID = 2;
    public static final int CODE_TYPE_MANUAL = 5;

    /**
     * Returns CODE_TYPE_QR as soon as the cleaned result contains any key of rfidList, and -1
     * otherwise. An empty result or an empty list also gives -1.
     */
    public static int getScanType(String result, List<String> rfidList) {
        int type = -1;
        for (String key : rfidList) {
            if (!TextUtils.isEmpty(result) && result.replaceAll("\\p{C}", "").contains(key)) {
                type = CODE_TYPE_QR;
                break;
            }
        }
        return type;
    }

    /**
     * Each row is cleaned and trimmed. If it starts with a key, the text after the key and one
     * separator character is taken; for example key "SN" and row "SN:123" give "123". Later
     * matching rows overwrite earlier ones, so the last match wins. No match gives "" and empty
     * input gives null.
     */
    public static String getRowString(String s, List<String> keyList) {
        if (!TextUtils.isEmpty(s)) {
            String[] rows = s.split("\\n");
            String result = "";
            for (int i = 0; i < rows.length; i++) {
                for (String key : keyList) {
                    String d = ScanUtil.replaceBlank(rows[i]).replaceAll("\\p{C}", "").trim();
                    if (d.startsWith(key.replaceAll("\\p{C}", ""))) {
                        result = d.substring(key.length() + 1);
                        break;
                    }
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Removes tabs, carriage returns and newlines. A null or empty input gives "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            Pattern p = Pattern.compile("\\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
