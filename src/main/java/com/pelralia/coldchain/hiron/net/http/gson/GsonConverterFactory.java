/*
 * Serves Retrofit as a converter factory for response bodies. For each type Retrofit asks about,
 * it pairs one shared Gson with that type's adapter. No request-body converter is overridden, so
 * this factory only converts responses.
 */
package com.pelralia.coldchain.hiron.net.http.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every response body through GsonResponseBodyConverter, which checks the HttpResult envelope.
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.get keeps the generic arguments, so a type such as HttpResult<List<X>> gets an
        // adapter for the whole parameterised type, not the raw class.
        return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
