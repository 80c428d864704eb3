/*
 * Converts a Retrofit response body into the requested type after first checking the server's
 * success envelope. The body is read once into a string and parsed as HttpResult to decide
 * success. It is then parsed again from that same string through the type adapter, because the
 * body stream cannot be read twice.
 */
package com.pelralia.coldchain.hiron.net.http.gson;

import android.util.Log;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        Log.i("ResponseBody","response length = "+response.length());
        HttpResult httpResult = gson.fromJson(response, HttpResult.class);
        // Google directions responses have no success flag and must not be treated as errors
        boolean isGoogleDRUrl = response.contains("\"routes\" :") && response.contains("\"status\" :");
        if(!httpResult.isSuccess() && !isGoogleDRUrl){
            value.close();
            // The server's message is mapped through MyApp's getManageMessage, then carried by
            // ApiException together with the server's error code.
            throw new ApiException(httpResult.getErrCode(), MyApp.getInstance().getManageMessage(httpResult.getErrorMsg()));
        }
        MediaType contentType = value.contentType();
        // Re-encodes the text with the charset declared in Content-Type, and falls back to UTF-8
        // when the type or its charset is absent.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

}
