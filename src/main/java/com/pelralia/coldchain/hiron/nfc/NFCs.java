package com.pelralia.coldchain.hiron.nfc;

import android.nfc.Tag;

import java.util.HashMap;

public class NFCs {

    /**
     * Returns the tag's id under "uid" as upper-case hex bytes joined by ':', e.g. "04:A2:3B:1C".
     * A null tag gives an empty map.
     */
    public static HashMap<String, String> dumpTag(Tag tag) {
        HashMap<String, String> map = new HashMap<>();
        if (tag == null) return map;
        StringBuilder uid = new StringBuilder();
        for (byte b : tag.getId()) {
            if (uid.length() > 0) uid.append(':');
            uid.append(String.format("%02X", b & 0xff));
        }
        map.put("uid", uid.toString());
        return map;
    }
}
