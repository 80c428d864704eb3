package com.pelralia.coldchain.hiron.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

/**
 * Keeps lists (such as search histories) as JSON files named after their cache name in the app's
 * files folder.
 */
public class CacheManager {

    private static final Gson gson = new Gson();

    public static void saveToJson(Context context, String name, List list) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(getFile(context, name)), "UTF-8");
            gson.toJson(list, writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.safeClose(writer);
        }
    }

    /**
     * The saved list, or null when none was saved or the file cannot be read.
     */
    public static <T> List<T> readListJson(Context context, String name, Class<T> clazz) {
        File file = getFile(context, name);
        if (!file.exists()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return gson.fromJson(reader, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtil.safeClose(reader);
        }
    }

    private static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name + ".json");
    }
}
