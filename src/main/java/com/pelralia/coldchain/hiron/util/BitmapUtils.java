/*
 * Turns a picked or captured photo into a stored, watermarked JPEG. getPhoto drives the pipeline.
 * getCompressedBitmap reads the EXIF rotation, decodes the file subsampled toward 600 by 800,
 * rotates it and stamps two text lines. getPhoto then lowers the JPEG quality until the data is
 * small enough and writes it into the storage icon directory. getRealFilePath converts a file or
 * content Uri into a path.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.storage.SdCardStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BitmapUtils {

    /**
     * File and scheme-less Uris yield their path. Content Uris are looked up in the MediaStore
     * data column. Any other scheme, a missing row or a missing column returns null.
     */
    public static String getRealFilePath(Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    //获取压缩后的原图
    public static Bitmap getCompressedBitmap(String filepath) {
        try {

            // Any failure is caught below and returns null, including a null decode that reaches
            // rotateBitmap or drawWater.
            int angle = getPicRotate(filepath);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size is chosen before any
            // pixels are allocated. RGB_565 uses two bytes per pixel and has no alpha.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            final int rotateSize = getRotateSize(options.outWidth, options.outHeight);
            options.inSampleSize = rotateSize;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
            if (Math.abs(angle) > 0) {
                bitmap = rotateBitmap(angle, bitmap);
            }
            bitmap = drawWater(bitmap);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Font size is one twentieth of the width, and both lines start one font size from the left
     * edge. Example: width 600 gives size 30, with baselines at height minus 65 and height minus
     * 30. The result is a new ARGB_8888 copy, and the input is not recycled here.
     */
    private static Bitmap drawWater(Bitmap bitmap) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = new Date();
        String str = format.format(date);
        int bitWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int fontHeight = bitWidth / 20;
        //设置所创建的位图的尺寸。
        Bitmap icon = Bitmap.createBitmap(bitWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setTextSize(fontHeight);
        paint.setAntiAlias(true);//去除锯齿 
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText("YAMS", fontHeight, bitmapHeight - (fontHeight * 2 + 5), paint);
        canvas.drawText(str, fontHeight, bitmapHeight - fontHeight, paint);
        canvas.save();
        canvas.restore();
        return icon;
    }

    public static Photo getPhoto(String filepath) {
        Bitmap bm = getCompressedBitmap(filepath);
        if (bm == null) {
            return null;
        }
        Photo p = null;
        File photoFile = null;
        FileOutputStream fos = null;
        try {
            File iconDir = SdCardStorage.create().getIconDir();
            if (iconDir == null || !iconDir.isDirectory()) {
                return null;
            }
            p = new Photo();
            String photoName = System.currentTimeMillis() + ".jpg";
            p.setName(photoName);
            photoFile = new File(iconDir, photoName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality starts at 100 and drops by 10 while the JPEG exceeds 150 KB, stopping at 10,
            // so the output can still be larger. Example: 400 KB at 100, 220 at 90, then 140 at 80
            // stops at 80.
            int options = 100;
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            while (baos.toByteArray().length / 1024 > 150 && options > 10) {
                baos.reset();
                options -= 10;
                bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            fos = new FileOutputStream(photoFile);
            byte[] pData = baos.toByteArray();
            fos.write(pData);
            fos.flush();
            p.setPhotoPath(photoFile.getAbsolutePath());
        } catch (Exception e) {
            // A failure removes any partial file and returns null.
            p = null;
            if (photoFile != null && photoFile.exists()) {
                photoFile.delete();
            }
            e.printStackTrace();
        } finally {
            try {
                // Recycled on every path after the decode, including the early return for a
                // missing directory. Callers receive only the Photo.
                bm.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            StreamUtil.safeClose(fos);
        }
        return p;
    }

    /**
     * 把Bitmap旋转特定角度 angle旋转角度
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Only the three pure rotation orientations map to angles. Mirrored or unknown values and read
     * errors give 0.
     */
    public static int getPicRotate(String filepath) {
        int angle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int origentation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (origentation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * Picks an integer decode step so that the long side lands near 600 for landscape or 800 for
     * portrait, rounded to the nearest step. Example: 4000 by 3000 gives 4000/600 = 6.67, plus
     * 0.5, so 7; 3000 by 4000 gives 5. Square images get 1.
     */
    private static int getRotateSize(int outWidth, int outHeight) {
        int rotateSize = 1;
        final int width = 600;
        final int height = 800;
        if (outWidth > outHeight && outWidth > width) {
            rotateSize = (int) (outWidth / (float) width + 0.5f);
        } else if (outWidth < outHeight && outHeight > height) {
            rotateSize = (int) (outHeight / (float) height + 0.5f);
        }
        if (rotateSize <= 0) {
            rotateSize = 1;
        }
        return rotateSize;
    }
}
