/*
 * Collects the multipart parts of a submission through a chain of calls: create, then addText for
 * each form field and images for the photo files, then build, which returns the parts gathered by
 * the wrapped MultiBodyBuilder.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.net.http.base.MultiBodyBuilder;
import com.pelralia.coldchain.hiron.util.TextUtil;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

public class SubmitRequest {

    private MultiBodyBuilder builder;

    public static SubmitRequest create() {
        return new SubmitRequest();
    }

    private SubmitRequest() {
        this.builder = MultiBodyBuilder.create();
    }

    public SubmitRequest addText(String key, String value) {
        // A pair with an empty or null key is dropped silently; otherwise the value passes through
        // TextUtil.notNull before it is added.
        if (!TextUtils.isEmpty(key)) {
            this.builder.addText(key, TextUtil.notNull(value));
        }
        return this;

    }

    public List<MultipartBody.Part> build() {
        return this.builder.build();
    }

    public SubmitRequest images(@Nullable List<Photo> photoList) {
        if (photoList != null) {
            for (Photo photo : photoList) {
                if (photo == null) {
                    continue;
                }
                File file = new File(photo.getPhotoPath());
                // Null photos and paths that are not an existing regular file are skipped; every
                // file that remains is added under the same part name, images.
                if (file.exists() && file.isFile()) {
                    Log.e("dfasdaf" + file.getName(), photo.getPhotoPath());
                    this.builder.addFile("images", file.getName(), file);
                }
            }
        }
        return this;
    }


}
