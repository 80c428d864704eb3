/*
 * Collects multipart form parts in order through chained calls that start at create(), and returns
 * them as a list for a multipart request.
 */
package com.pelralia.coldchain.hiron.net.http.base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultiBodyBuilder {

    private List<MultipartBody.Part> parts = new ArrayList<>();

    private MultiBodyBuilder(){
        //do nothing
    }

    public static MultiBodyBuilder create(){
        return new MultiBodyBuilder();
    }

    public MultiBodyBuilder addText(String key, String value){
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, value);
        parts.add(part);
        return this;
    }

    public MultiBodyBuilder addFile(String key, String fileName, File file){
        // Every file part is labelled image/png whatever the file holds; fileName is the name sent
        // to the server, not read from the file.
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileName,
                RequestBody.create(MediaType.parse("image/png"), file));
        parts.add(part);
        return this;
    }

    /**
     * Returns the builder's own list, not a copy, so parts added afterwards also show up in it.
     */
    public List<MultipartBody.Part> build(){
        return parts;
    }

}
