package com.pelralia.coldchain.hiron.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelralia.coldchain.hiron.storage.SdCardStorage;

import java.io.File;

/**
 * Starts the camera or the gallery for a photo. Results come back to the activity's
 * onActivityResult with TAKE_PHOTO (4369) or FROM_ALBUM (4371).
 */
public class CameraManager {

    private static final int TAKE_PHOTO = 0x1111;
    private static final int FROM_ALBUM = 0x1113;

    /**
     * The camera writes the full-size photo to getCatchFilePath(). MyApp's VM policy lets the file
     * uri be handed to the camera app.
     */
    public static void startTakeAPhoto(Activity activity) {
        File file = new File(getCatchFilePath());
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * The file the camera writes to: the app's temp image on external storage.
     */
    public static String getCatchFilePath() {
        return SdCardStorage.create().getTempImageFile().getAbsolutePath();
    }

    public static void fromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, FROM_ALBUM);
    }

    /**
     * The file path of a picked image's uri, or null when it has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return BitmapUtils.getRealFilePath(context, uri);
    }
}
