/*
 * Sets up app folders on external storage and hands out fixed paths inside them. The constructor,
 * reached only through create(), makes temp, icon and catch folders under a folder named by
 * Constants.APP_NAME when storage is mounted. If storage is not mounted, all three stay null and
 * every getter returns null.
 */
package com.pelralia.coldchain.hiron.storage;

import android.os.Environment;

import com.pelralia.coldchain.hiron.app.Constants;

import java.io.File;

public class SdCardStorage {

    private File tempDir;

    private File iconDir;

    private File catchDir;

    public static SdCardStorage create() {
        return new SdCardStorage();
    }

    private SdCardStorage() {
        init();
    }

    private void init() {
        //判断sd卡是否存在
        String sdCardState = Environment.getExternalStorageState();
        // Unmounted storage leaves every directory field null for the life of this object.
        if (!Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            return;
        }
        //获取sd卡根目录
        File sdcard = Environment.getExternalStorageDirectory();
        tempDir = new File(sdcard, "/" + Constants.APP_NAME + "/temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        iconDir = new File(sdcard, "/" + Constants.APP_NAME + "/icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }

        catchDir = new File(sdcard, "/" + Constants.APP_NAME + "/catch");
        if (!catchDir.exists()) {
            catchDir.mkdirs();
        }
    }

    public File getTempImageFile() {
        // The name is fixed, so every call returns the same path.
        String fileName = Constants.APP_NAME + "_image.jpg";
        if (tempDir == null) {
            return null;
        }
        return new File(tempDir, fileName);
    }
    /**
     * Same folder as getTempImageFile, under a separate fixed name.
     */
    public File getTempNullImageFile() {
        String fileName = "null_image.jpg";
        if (tempDir == null) {
            return null;
        }
        return new File(tempDir, fileName);
    }

    public File getTempVideoFile() {
        String fileName = Constants.APP_NAME + "_video.mp4";
        if (tempDir == null) {
            return null;
        }
        return new File(tempDir, fileName);
    }

    /**
     * Creates catch/video on first use; returns null when storage was not mounted at construction.
     */
    public File getSmallVideoCatchDir() {
        if (catchDir == null) {
            return null;
        }
        File videoDir = new File(catchDir, "/video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    public File getTempDir() {
        return tempDir;
    }

    public File getIconDir() {
        return iconDir;
    }
}
